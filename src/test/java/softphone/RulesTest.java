/*
 * Checks the button states for event codes and connection states set directly on the panel,
 * dialling rules for extensions and badly formed numbers, and refusals. These refusals come from
 * script calls made in the wrong call state, from a login by an agent already logged in on another
 * seat, and from a call to the agent's own extension.
 */
package softphone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static softphone.MainPanel.*;

import java.util.concurrent.CompletableFuture;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The rules that the button bar and the page calls rest on: button states, the 9 prefix, refusals. */
class RulesTest extends SoftphoneFixture {

	@Test
	void buttonStatesForEventsTheOtherTestsDoNotReach() throws Exception {
		login();
		// The event data is set directly before each ChangeButtonStatus so the button states for
		// these codes are checked without a server event.
		panel.ctmp.eventData.reasonCode = 0;
		panel.ChangeButtonStatus(203, FUNCTION_NONE);
		awaitEnabled(FUNCTION_READY, FUNCTION_MAKECALL, FUNCTION_VACATE, FUNCTION_LOGOUT);
		panel.ctmp.eventData.localConnState = 2;
		panel.ChangeButtonStatus(4, FUNCTION_CONSULTATION);
		// awaitEnabled() with no arguments means every button must be disabled.
		awaitEnabled();
		panel.ChangeButtonStatus(4, FUNCTION_NONE);
		awaitEnabled(FUNCTION_ANSWER);
		panel.ChangeButtonStatus(8, FUNCTION_CONSULTATION);
		awaitEnabled();
		panel.ChangeButtonStatus(205, FUNCTION_NONE);
		awaitEnabled(FUNCTION_READY, FUNCTION_MAKECALL, FUNCTION_VACATE, FUNCTION_LOGOUT);
	}

	@Test
	void anExtensionIsDialledWithoutThe9Prefix() throws Exception {
		login();
		click(FUNCTION_MAKECALL);
		// A four-digit extension is dialled as typed, so the page shows telNO=2002 with no 9 in
		// front.
		answer("2002");
		awaitEnabled(FUNCTION_HANGUP);
		awaitPage("telNO=2002&", "status=통화연결(OUT)");
	}

	@Test
	void lettersAndUnknownArsCodesGiveTheirMessages() throws Exception {
		login();
		click(FUNCTION_MAKECALL);
		// Letters in the number give the message returned by answer, and the agent stays logged on
		// with no call.
		answer("02-12AB");
		assertEquals("전화번호 형식이 올바르지 않습니다.", answer(null));
		awaitEnabled(FUNCTION_READY, FUNCTION_MAKECALL, FUNCTION_VACATE, FUNCTION_LOGOUT);

		assertEquals(1, applet.makeCall("01012345678"));
		awaitEnabled(FUNCTION_HANGUP);
		console("answer 901012345678");
		awaitEnabled(FUNCTION_HANGUP, FUNCTION_CONSULTATION, FUNCTION_HOLD);
		click(FUNCTION_CONSULTATION);
		// The letter O in place of zero makes the extension invalid.
		answer("20O1");
		assertEquals("내선번호 형식이 올바르지 않습니다.", answer(null));
		// conferenceARS waits for its message box, so it runs on another thread. An unknown code
		// "03" shows the message, and the call still returns 1.
		CompletableFuture<Integer> ars = CompletableFuture.supplyAsync(() -> applet.conferenceARS("03"));
		assertEquals("Undefined ARS Service Code", answer(null));
		assertEquals(1, ars.get());
	}

	@Test
	void scriptCallsInTheWrongCallStateReturnMinusOne() throws Exception {
		login();
		assertEquals(-1, applet.conferenceARS("01"));
		assertEquals(1, applet.makeCall("01012345678"));
		awaitEnabled(FUNCTION_HANGUP);
		console("answer 901012345678");
		awaitEnabled(FUNCTION_HANGUP, FUNCTION_CONSULTATION, FUNCTION_HOLD);
		// A second makeCall during an established call returns -1, and the server holds no call to
		// that number.
		assertEquals(-1, applet.makeCall("0311112222"));
		assertTrue(ctmpServer.console("answer 90311112222").startsWith("no call"));
	}

	@Test
	void refusedRequestsLeaveTheAgentWhereItWas() throws Exception {
		// Another seat logs in with the same agent ID first, so this agent's login is refused and
		// only Login stays enabled.
		Ctmp otherSeat = new Ctmp("Test", new String[] {"1002", "501", "500", "1009", "", ""});
		assertEquals(1, otherSeat.OpenServer("127.0.0.1", 9500, "TCPIP"));
		assertEquals(1, otherSeat.SetAgentStatus(Ctmp.AGENT_LOGIN, 0));
		open("1010009");
		click(FUNCTION_LOGIN);
		// Flushing the event queue makes sure the click has been handled before the wait;
		// otherwise the unchanged Login state would match at once.
		SwingUtilities.invokeAndWait(() -> { });
		awaitEnabled(FUNCTION_LOGIN);
		otherSeat.SetAgentStatus(Ctmp.AGENT_LOGOUT, 0);
		otherSeat.CloseServer();
		click(FUNCTION_LOGIN);
		awaitEnabled(FUNCTION_READY, FUNCTION_MAKECALL, FUNCTION_VACATE, FUNCTION_LOGOUT);

		click(FUNCTION_MAKECALL);
		// Dialling the agent's own extension is refused and leaves the logged-on buttons as they
		// were.
		answer("1001");
		awaitEnabled(FUNCTION_READY, FUNCTION_MAKECALL, FUNCTION_VACATE, FUNCTION_LOGOUT);
	}
}
