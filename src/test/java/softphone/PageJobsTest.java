/*
 * Covers what reaches the softphone from outside the button bar: the page's script calls, ARS
 * input and callback messages over UDP and TCP, the CTMP server stopping, and the popup forms for
 * answering, group transfer, agent lists, vacate, make-call and conference. Popups are driven on
 * the event thread through their buttons. assertClosed then checks, after a pause, that closing
 * them did not bring them back.
 */
package softphone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static softphone.MainPanel.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/** The page's script, UDP messages, the server going away and the popup screens. */
class PageJobsTest extends SoftphoneFixture {

	/** An outgoing call that the far end has answered. */
	private void connectedCall() throws Exception {
		login();
		// The script's makeCall returns 1 when accepted, then follows the same call states as the
		// Make Call button.
		assertEquals(1, applet.makeCall("01012345678"));
		awaitEnabled(FUNCTION_HANGUP);
		console("answer 901012345678");
		awaitEnabled(FUNCTION_HANGUP, FUNCTION_CONSULTATION, FUNCTION_HOLD);
	}

	@Test
	void pageScriptCalls() throws Exception {
		connectedCall();
		awaitPage("telNO=901012345678&", "status=OB_ESTABLISHED");
		assertEquals("99", applet.getBrnExtn("99"));
		assertEquals("99", applet.getBRNVDN("99"));
		assertEquals("99", applet.getVDNInfo()[0][0]);
		assertEquals("99", applet.getBrnExtnInfo()[0][2]);
		// The consultation call is answered below as 9992001, the number the server holds for it.
		assertEquals(1, applet.makeCallForConsultCD("99", "2001"));
		awaitEnabled(FUNCTION_RECONNECT);
		console("answer 9992001");
		awaitEnabled(FUNCTION_RECONNECT, FUNCTION_TRANSFER, FUNCTION_CONFERENCE);
		// SendUEIData is expected to produce a page for the incoming-call parameters with the same
		// status text an incoming call gets.
		assertEquals(1, applet.SendUEIData("8001011234567"));
		awaitPage("proc ", "softPhoneCTIParameter.do?", "status=콜인입");
		// SendData waits for its input dialog, so it runs on another thread while answer fills in
		// the value; it then returns 1.
		CompletableFuture<Integer> sendData = CompletableFuture.supplyAsync(applet::SendData);
		answer("8001011234567");
		assertEquals(1, sendData.get());
	}

	@Test
	void arsPasswordComesBackOverUdp() throws Exception {
		connectedCall();
		assertEquals(1, applet.conferenceARS("01"));
		assertEquals("01127.0.0.1", panel.ctmp.getUEI());
		awaitEnabled(FUNCTION_RECONNECT);
		console("answer 3961");
		awaitEnabled(FUNCTION_HANGUP);
		// The datagram is sent again on each poll because the UDP listener may not be bound yet.
		// The page must carry the agent's extension 1001 and the digits sent.
		await(() -> {
			try {
				datagram("4321", Manager.ARS_INPUTMESSAGE_PORT);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return host.pages.stream().anyMatch(page -> page.contains("status=password&agentDN=1001&password=4321"));
		}, () -> "no password page");
	}

	@Test
	void tcpMessageClosesItsConnection() throws Exception {
		SocketConnection connection = new SocketConnection("127.0.0.1", Manager.ARS_INPUTMESSAGE_PORT);
		// getMessageToSocket waits for a connection and a line, so it runs asynchronously while
		// the test connects.
		CompletableFuture<String> message = CompletableFuture.supplyAsync(() -> connection.getMessageToSocket("TCP"));
		Socket[] client = new Socket[1];
		// Connecting is retried until the listener is bound.
		await(() -> {
			try {
				client[0] = new Socket("127.0.0.1", Manager.ARS_INPUTMESSAGE_PORT);
				return true;
			} catch (Exception e) {
				return false;
			}
		}, () -> "no TCP listener");
		try (Socket link = client[0]) {
			link.getOutputStream().write("4321\n".getBytes());
			assertEquals("4321", message.get(5, TimeUnit.SECONDS));
			link.setSoTimeout(5000);
			// A read of -1 shows that the listening side closed the connection after returning the
			// line.
			assertEquals(-1, link.getInputStream().read());
		}
	}

	@Test
	void callbackDatagramOpensTheCallbackPage() throws Exception {
		open("1010009");
		// A longer datagram first checks that "callback" is still recognised after it. The count
		// below shows that only the callback opened a new window.
		datagram("a datagram longer than the next one", 9000);
		datagram("callback", 9000);
		awaitPage("_new http://127.0.0.1:8080/oc/jsp/contact/callback.jsp?");
		assertEquals(1, host.pages.stream().filter(page -> page.startsWith("_new")).count());
	}

	@Test
	void ctmpServerDownStopsTheSoftphone() throws Exception {
		login();
		// Stopping the server while logged in must bring up a message box, then disable every
		// button and end the event thread.
		ctmpServer.stop();
		assertEquals("CTMP서버의 동작상태를 확인하세요!\n소프트폰을 종료합니다.", answer(null));
		awaitEnabled();
		await(() -> !panel.getEvent.isAlive(), () -> "event thread still running");
	}

	/** The popups closed by their buttons are gone, also after the events that their closing caused. */
	private static void assertClosed(Window... popups) throws Exception {
		// The pause lets events caused by the closing run first, since they could show a popup
		// again; visibility is then read on the event thread.
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> {
			for (Window popup : popups) assertFalse(popup.isShowing(), popup.getClass().getSimpleName() + " shows again");
		});
	}

	@Test
	void answerPopupsAndGroupTransferPopup() throws Exception {
		login();
		ready();
		// The arguments follow readySeat's group then part order. Only this agent is ready there,
		// so the count is 1, with agent 1009 on extension 1001.
		panel.ActionReadyAgentCheck(501, 500);
		assertEquals(1, panel.ctmp.readyCount[0]);
		assertEquals(1009, panel.ctmp.readyAgent.agentId[0]);
		assertEquals("1001", panel.ctmp.readyAgent.deviceDN[0]);

		console("call 0212345678 1001");
		awaitEnabled(FUNCTION_ANSWER);
		SwingUtilities.invokeAndWait(panel::ActionAlteringPopup);
		SwingUtilities.invokeAndWait(() -> panel.alteringPopup.okButton.doClick());
		awaitEnabled(FUNCTION_HANGUP, FUNCTION_CONSULTATION, FUNCTION_HOLD);
		assertClosed(panel.alteringPopup);

		// The group list is opened with invokeLater and polled for, so the test thread is not tied
		// to the event thread while it shows.
		SwingUtilities.invokeLater(panel::ActionGroupTransferPopup);
		await(() -> panel.grouplistPopup != null && panel.grouplistPopup.isShowing(), () -> "no group list");
		assertClosed(panel.alteringPopup);
		SwingUtilities.invokeAndWait(() -> {
			GroupListForm form = panel.grouplistPopup;
			// The first leaf is the part node, labelled with its code in parentheses. Selecting it
			// and pressing OK transfers the call, which leaves the agent free.
			DefaultMutableTreeNode part = (DefaultMutableTreeNode) form.root.getFirstLeaf();
			assertEquals("주문파트(110)", part.toString());
			form.spAgentTree.setSelectionPath(new TreePath(part.getPath()));
			form.okButton.doClick();
		});
		awaitEnabled(FUNCTION_READY, FUNCTION_MAKECALL, FUNCTION_VACATE, FUNCTION_LOGOUT);
		assertClosed(panel.grouplistPopup);
		console("answer 3900");

		console("call 0298765432 1001");
		awaitEnabled(FUNCTION_ANSWER);
		SwingUtilities.invokeAndWait(panel::ActionAlteringPopupBlock);
		assertClosed(panel.grouplistPopup);
		SwingUtilities.invokeAndWait(() -> panel.alteringPopupBlock.okButton.doClick());
		awaitEnabled(FUNCTION_HANGUP, FUNCTION_CONSULTATION, FUNCTION_HOLD);
		assertClosed(panel.alteringPopupBlock);

		SwingUtilities.invokeAndWait(panel::ActionAlteringPopup);
		closeByTheCloseButton(panel.alteringPopup);
		SwingUtilities.invokeAndWait(panel::ActionAlteringPopupBlock);
		closeByTheCloseButton(panel.alteringPopupBlock);
	}

	/** The user clicks the window's close button: the popup is gone and stays gone. */
	private static void closeByTheCloseButton(Window popup) throws Exception {
		// Waiting until the popup is active makes sure it is shown before WINDOW_CLOSING is
		// dispatched to it as the close button would.
		await(popup::isActive, () -> popup.getClass().getSimpleName() + " not active");
		SwingUtilities.invokeAndWait(() -> popup.dispatchEvent(new WindowEvent(popup, WindowEvent.WINDOW_CLOSING)));
		assertClosed(popup);
	}

	/** Another agent's seat, logged in and ready in this group and part. */
	private static void readySeat(String device, String groupCd, String partCd, String agentId) {
		Ctmp seat = new Ctmp("Test", new String[] {device, groupCd, partCd, agentId, "", ""});
		assertEquals(1, seat.OpenServer("127.0.0.1", 9500, "TCPIP"));
		assertEquals(1, seat.SetAgentStatus(Ctmp.AGENT_LOGIN, 0));
		assertEquals(1, seat.SetAgentStatus(Ctmp.AGENT_READY, 0));
	}

	@Test
	void moreThanFiftyReadyAgentsAfterGoingReady() throws Exception {
		login();
		ready();
		// Sixty more seats on 2100 to 2159 with agents 3100 to 3159 join this agent, giving 61.
		// The last entry, index 60, is 2159, so entries past fifty are kept.
		for (int i = 0; i < 60; i++) readySeat(String.valueOf(2100 + i), "501", "500", String.valueOf(3100 + i));
		panel.ActionReadyAgentCheck(501, 500);
		assertEquals(61, panel.ctmp.readyCount[0]);
		assertEquals("2159", panel.ctmp.readyAgent.deviceDN[60]);
	}

	@Test
	void agentListSkipsAReadyAgentMissingFromTheAgentTable() throws Exception {
		open("1010009");
		readySeat("1002", "500", "501", "1099");
		readySeat("1003", "500", "501", "1098");
		// a part of group 500 and one of the two agents, as the database gives them
		Manager.tblPartInfo = new String[][] {{"500", "501", "주문"}};
		Manager.tblAgentInfo = new String[][] {{"500", "501", "1098", "박상담"}};
		SwingUtilities.invokeLater(panel::ActionConferencePopup);
		await(() -> panel.agentlistPopup != null && panel.agentlistPopup.isShowing(), () -> "no agent list");
		SwingUtilities.invokeAndWait(() -> {
			AgentListForm form = panel.agentlistPopup;
			DefaultMutableTreeNode part = (DefaultMutableTreeNode) form.root.getFirstLeaf();
			assertEquals("주문_501", part.toString());
			form.spAgentTree.setSelectionPath(new TreePath(part.getPath()));
			assertEquals("[박상담(1003)]", Collections.list(part.children()).toString());
			form.cancleButton.doClick();
		});
	}

	@Test
	void vacateMakeCallAndConsultationPopups() throws Exception {
		login();
		SwingUtilities.invokeLater(panel::ActionVacatePopup);
		await(() -> panel.vacatePopup != null && panel.vacatePopup.isShowing(), () -> "no vacate form");
		SwingUtilities.invokeAndWait(() -> {
			// Every reason button must lie inside selectView's inner area, so none is clipped.
			// Button index 2 gives reason code 3.
			Rectangle inside = SwingUtilities.calculateInnerArea(panel.vacatePopup.selectView, null);
			for (JRadioButton reason : panel.vacatePopup.reasonButton) {
				assertTrue(inside.contains(reason.getBounds()), reason.getText() + " is cut off");
			}
			panel.vacatePopup.reasonButton[2].doClick();
			panel.vacatePopup.okButton.doClick();
		});
		awaitEnabled(FUNCTION_VACATEOUT);
		assertEquals(3, panel.ctmp.eventData.reasonCode);
		click(FUNCTION_VACATEOUT);
		awaitEnabled(FUNCTION_READY, FUNCTION_MAKECALL, FUNCTION_VACATE, FUNCTION_LOGOUT);
		assertClosed(panel.vacatePopup);

		SwingUtilities.invokeLater(panel::ActionMakeCallPopup);
		await(() -> panel.makecallPopup != null && panel.makecallPopup.isShowing(), () -> "no make-call form");
		assertClosed(panel.vacatePopup);
		SwingUtilities.invokeAndWait(() -> {
			panel.makecallPopup.phoneTextField.setText("01012345678");
			panel.makecallPopup.okButton.doClick();
		});
		awaitEnabled(FUNCTION_HANGUP);
		// The console answers the number as typed in the popup, without the 9 prefix that the
		// other dial paths in these tests show.
		console("answer 01012345678");
		awaitEnabled(FUNCTION_HANGUP, FUNCTION_CONSULTATION, FUNCTION_HOLD);
		assertClosed(panel.makecallPopup);

		SwingUtilities.invokeLater(panel::ActionConferencePopup);
		await(() -> panel.agentlistPopup != null && panel.agentlistPopup.isShowing(), () -> "no agent list");
		assertClosed(panel.makecallPopup);
		SwingUtilities.invokeAndWait(() -> {
			panel.agentlistPopup.phoneTextField.setText("2001");
			panel.agentlistPopup.okButton.doClick();
		});
		awaitEnabled(FUNCTION_RECONNECT);
		console("answer 2001");
		awaitEnabled(FUNCTION_RECONNECT, FUNCTION_TRANSFER, FUNCTION_CONFERENCE);
		assertClosed(panel.agentlistPopup);

		SwingUtilities.invokeLater(panel::ActionVacatePopup);
		await(() -> panel.vacatePopup.isShowing(), () -> "no vacate form");
		// Opening the vacate form again must not bring back the make-call or agent-list popups.
		assertClosed(panel.makecallPopup, panel.agentlistPopup);
	}
}
