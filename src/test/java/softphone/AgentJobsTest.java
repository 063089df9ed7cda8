/*
 * Drives the button bar through login, ready, vacate, outgoing and incoming calls, hold,
 * consultation, transfer and conference. Each test starts from the fixture's login or
 * consultationAnswered. Clicks go through the fixture's click, and the other parties act through
 * console lines sent to the CTMP server. Every step then waits for the exact set of enabled
 * buttons and for the pages the host was asked to load.
 */
package softphone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static softphone.MainPanel.*;

import org.junit.jupiter.api.Test;

/** The button bar, with the CTMP stand-in's console playing the other parties. */
class AgentJobsTest extends SoftphoneFixture {

	@Test
	void loginAndLogout() throws Exception {
		login();
		awaitPage("status=Login");
		click(FUNCTION_LOGOUT);
		awaitEnabled(FUNCTION_LOGIN);
		awaitPage("status=Logout");
		click(FUNCTION_LOGIN);
		awaitEnabled(FUNCTION_READY, FUNCTION_MAKECALL, FUNCTION_VACATE, FUNCTION_LOGOUT);
		// The agent is logged in again here, so closing the host must log it out; that is the
		// second status=Logout page after the one from the Logout click.
		host.close();
		await(() -> host.pages.stream().filter(page -> page.contains("status=Logout")).count() == 2, () -> "destroy() did not log out");
	}

	@Test
	void readyAndNotReady() throws Exception {
		login();
		ready();
		awaitPage("status=Ready");
		awaitPage("view http://127.0.0.1:8080/oc/contact/listContact.do?action=Begin");
		click(FUNCTION_NOTREADY);
		awaitEnabled(FUNCTION_READY, FUNCTION_MAKECALL, FUNCTION_VACATE, FUNCTION_LOGOUT);
		awaitPage("/jsp/contact/setContactEnd.jsp?");
		awaitPage("status=AfterCallWork");
	}

	@Test
	void vacateAndBack() throws Exception {
		login();
		click(FUNCTION_VACATE);
		// The value typed into the vacate dialog becomes the reason code checked below: "3" gives
		// 3.
		answer("3");
		awaitEnabled(FUNCTION_VACATEOUT);
		assertEquals(3, panel.ctmp.eventData.reasonCode);
		click(FUNCTION_VACATEOUT);
		awaitEnabled(FUNCTION_READY, FUNCTION_MAKECALL, FUNCTION_VACATE, FUNCTION_LOGOUT);
	}

	@Test
	void makeCallAnsweredByTheFarEnd() throws Exception {
		login();
		click(FUNCTION_MAKECALL);
		answer("010-1234-5678");
		awaitEnabled(FUNCTION_HANGUP);
		// The dialled 010-1234-5678 reaches the page as telNO=901012345678: separators removed and
		// 9 put in front.
		awaitPage("proc ", "telNO=901012345678&", "status=통화연결(OUT)");
		// The console answers under the number as the server holds it, with the 9 prefix.
		console("answer 901012345678");
		awaitEnabled(FUNCTION_HANGUP, FUNCTION_CONSULTATION, FUNCTION_HOLD);
		awaitPage("telNO=901012345678&", "status=OB_ESTABLISHED");
	}

	@Test
	void incomingCallAnswered() throws Exception {
		login();
		ready();
		console("call 0212345678 1001");
		awaitEnabled(FUNCTION_ANSWER);
		// The incoming call's page carries callRefId=1000, and the caller's number is passed
		// through unchanged.
		awaitPage("proc http://127.0.0.1:8080/oc/common/softPhoneCTIParameter.do?callRefId=1000&telNO=0212345678&", "status=콜인입");
		click(FUNCTION_ANSWER);
		awaitEnabled(FUNCTION_HANGUP, FUNCTION_CONSULTATION, FUNCTION_HOLD);
		awaitPage("status=Call_ESTABLISHED(IN)");
	}

	@Test
	void consultationCallTypeIsNotOfferedTheAnswerButton() throws Exception {
		login();
		ready();
		// A second seat on extension 1002 calls this agent with UUI "08". The page shows the call
		// delivered, but no button is enabled, so the Answer button is not offered.
		Ctmp otherSeat = new Ctmp("Test", new String[] {"1002", "501", "500", "1099", "", ""});
		assertEquals(1, otherSeat.OpenServer("127.0.0.1", 9500, "TCPIP"));
		otherSeat.setUUI("08");
		assertEquals(1, otherSeat.MakeCall("1001"));
		awaitPage("telNO=1002&", "status=Call_Delivered(IN)");
		awaitEnabled();
	}

	@Test
	void hangUpLeadsToAfterCallWork() throws Exception {
		login();
		ready();
		answeredCall("0212345678");
		click(FUNCTION_HANGUP);
		awaitPage("status=CONNECTIONCLEARED");
		awaitEnabled(FUNCTION_READY, FUNCTION_MAKECALL, FUNCTION_VACATE, FUNCTION_LOGOUT);
		awaitPage("status=AfterCallWork");
	}

	@Test
	void holdRecoverAndCallerHangsUpWhileHeld() throws Exception {
		login();
		ready();
		answeredCall("0212345678");
		click(FUNCTION_HOLD);
		awaitEnabled(FUNCTION_RECOVER);
		click(FUNCTION_RECOVER);
		awaitEnabled(FUNCTION_HANGUP, FUNCTION_CONSULTATION, FUNCTION_HOLD);
		click(FUNCTION_HOLD);
		awaitEnabled(FUNCTION_RECOVER);
		console("hangup 0212345678");
		// answer(null) dismisses the message box shown when the held caller hangs up and returns
		// its text.
		assertEquals("고객이 전화를 끊었습니다.", answer(null));
		awaitEnabled(FUNCTION_READY, FUNCTION_MAKECALL, FUNCTION_VACATE, FUNCTION_LOGOUT);
	}

	@Test
	void consultationAndReconnect() throws Exception {
		consultationAnswered();
		click(FUNCTION_RECONNECT);
		awaitPage("status=CONNECTIONCLEARED");
		// Reconnect ends the consultation leg and must then retrieve the held first call, which
		// lastAction records as FUNCTION_RETRIEVE.
		await(() -> panel.lastAction == FUNCTION_RETRIEVE, () -> "first call not retrieved");
		awaitEnabled(FUNCTION_HANGUP, FUNCTION_CONSULTATION, FUNCTION_HOLD);
		click(FUNCTION_HANGUP);
		awaitEnabled(FUNCTION_READY, FUNCTION_MAKECALL, FUNCTION_VACATE, FUNCTION_LOGOUT);
	}

	@Test
	void transferJoinsCustomerAndConsultedParty() throws Exception {
		consultationAnswered();
		click(FUNCTION_TRANSFER);
		awaitEnabled(FUNCTION_READY, FUNCTION_MAKECALL, FUNCTION_VACATE, FUNCTION_LOGOUT);
		// After the transfer the agent is free, and the console reply names call 1000 for 2001. So
		// the consulted party now sits on the customer's call.
		assertEquals("call 1000: 2001 hung up", console("hangup 2001"));
	}

	@Test
	void conferenceOfThree() throws Exception {
		consultationAnswered();
		click(FUNCTION_CONFERENCE);
		awaitEnabled(FUNCTION_HANGUP);
		click(FUNCTION_HANGUP);
		awaitEnabled(FUNCTION_READY, FUNCTION_MAKECALL, FUNCTION_VACATE, FUNCTION_LOGOUT);
		// As with transfer, 2001 is still on call 1000 after the agent hangs up the conference.
		assertEquals("call 1000: 2001 hung up", console("hangup 2001"));
	}
}
