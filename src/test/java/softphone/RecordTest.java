/*
 * Opens a recording session on a RecordServer at port 7000 through its own VLCmd. It then checks
 * that panel.ActionRecord with START and STOP turns that session's recording flag on and off. The
 * server is stopped in finally even when an assertion fails.
 */
package softphone;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import recordserver.RecordServer;
import usd.vlapi.VLCmd;

/** MainPanel.ActionRecord sends its command to the recording server of Softphone.ini. */
class RecordTest extends SoftphoneFixture {

	@Test
	void recordCommandReachesTheRecordingServer() throws Exception {
		RecordServer server = new RecordServer(7000);
		try {
			VLCmd session = new VLCmd();
			session.login("agent1009", "secret");
			session.sessionOpen();
			open("1010009");
			panel.ActionRecord("START");
			assertTrue(session.isRecording());
			panel.ActionRecord("STOP");
			assertFalse(session.isRecording());
			session.close();
		} finally {
			server.stop();
		}
	}
}
