/*
 * Drives VLCmd against a RecordServer that each test starts on port 7000 and stops afterwards. It
 * checks the boolean session commands, the status flags, and the numeric reply codes that sendCmd
 * returns for string commands. It also checks the text getLastMsg keeps: a refusal carries the
 * server's reason after "Received error message : ", a refused connection gets a "503 Error : "
 * prefix, and a link that drops after the request gets a plain "Error : " prefix.
 */
package usd.vlapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import recordserver.RecordServer;

/** VLCmd against the recording stand-in on 127.0.0.1, VLCmd port 7000. */
class VLCmdTest {

	private RecordServer server;
	private final VLCmd recorder = new VLCmd();

	@BeforeEach
	void startServer() throws Exception {
		// A fresh server for every test means login and session state do not carry over from one
		// test to the next.
		server = new RecordServer(7000);
	}

	@AfterEach
	void stopServer() throws Exception {
		recorder.close();
		server.stop();
	}

	@Test
	void sessionCommandsAreAccepted() {
		assertTrue(recorder.login("agent1009", "secret"));
		assertTrue(recorder.sessionOpen());
		assertTrue(recorder.recStart());
		assertTrue(recorder.fieldUpdate("CUSTOMER_NO", "01012345678"));
		assertTrue(recorder.recStop());
		assertTrue(recorder.sessionClose());
		assertTrue(recorder.sessionOpen());
		assertTrue(recorder.sessionCancel());
		assertTrue(recorder.logout());
	}

	@Test
	void refusalsCarryTheServersReason() {
		assertFalse(recorder.sessionOpen());
		assertEquals("Received error message : not logged in", recorder.getLastMsg());
		assertTrue(recorder.login("agent1009", "secret"));
		assertFalse(recorder.recStart());
		assertEquals("Received error message : no open session", recorder.getLastMsg());
		// Nothing in this test listens on 7100, so the connection itself is refused and the
		// message starts with 503 instead of carrying a server reason.
		recorder.setPort(7100);
		assertFalse(recorder.logout());
		assertTrue(recorder.getLastMsg().startsWith("503 Error : java.net.ConnectException"), recorder.getLastMsg());
	}

	@Test
	void connectionLostBeforeTheResultIsAnErrorNotARefusal() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
			Socket[] links = new Socket[2];
			Thread peer = new Thread(() -> {
				try {
					links[0] = server.accept();
					links[0].getInputStream().read();
					// Linger on with a zero timeout makes close() send a TCP reset once the
					// request byte has been read, so the client sees a SocketException rather than
					// a clean end of stream.
					links[0].setSoLinger(true, 0);
					links[0].close();
					links[1] = server.accept();
				} catch (IOException e) {
					// the test is over
				}
			});
			peer.setDaemon(true);
			peer.start();
			recorder.setPort(server.getLocalPort() - 4);
			// assertTimeoutPreemptively runs sessionOpen on another thread and fails after five
			// seconds, so a client that waits forever for a reply fails the test instead of
			// hanging the run.
			assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(5), recorder::sessionOpen));
			assertTrue(recorder.getLastMsg().startsWith("Error : java.net.SocketException"), recorder.getLastMsg());
		}
	}

	@Test
	void statusBitsFollowTheServersState() {
		assertFalse(recorder.isLogin());
		recorder.login("agent1009", "secret");
		recorder.sessionOpen();
		assertTrue(recorder.isLogin());
		assertTrue(recorder.isSessionOpened());
		assertFalse(recorder.isRecording());
		recorder.recStart();
		assertTrue(recorder.isRecording());
	}

	@Test
	void stringCommandReturnsTheServersStatusCode() {
		assertEquals(409, recorder.sendCmd("START"));
		assertEquals("409 no open session", recorder.getLastMsg());
		assertEquals(200, recorder.sendCmd("STATUS"));
		assertEquals("200 login=false session=false recording=false", recorder.getLastMsg());
	}

	@Test
	void addrAndPortOnlyChangeLocalSettings() {
		assertEquals(200, recorder.sendCmd("ADDR 127.0.0.2"));
		assertEquals("127.0.0.2", recorder.getAddress());
		assertEquals(200, recorder.sendCmd("port 7100"));
		assertEquals("200 Success. set 7100", recorder.getLastMsg());
		assertEquals(7100, recorder.getPort());
		// A port that is not a number gets 501 and leaves the previous port, 7100, in place.
		assertEquals(501, recorder.sendCmd("PORT x"));
		assertEquals(7100, recorder.getPort());
		assertEquals(501, recorder.sendCmd("ADDR"));
	}
}
