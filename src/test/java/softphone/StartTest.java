/*
 * Starts the applet and checks the result. A good start enables only Login over ten buttons and
 * opens the CTMP connection. A missing ini file, an unknown agent or a missing seat row each stop
 * the start with a message and leave panel.ctmp null. A home-work agent is sent to another server
 * address.
 */
package softphone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/** The start, and the home-work agent. */
class StartTest extends SoftphoneFixture {

	@Test
	void startOpensTheCtmpServerAndEnablesOnlyLogin() throws Exception {
		open("1010009");
		awaitEnabled(MainPanel.FUNCTION_LOGIN);
		assertEquals("127.0.0.1", Manager.CTI_SERVER_ADDR);
		assertEquals(10, panel.buttonList.length);
		assertEquals("로그인", panel.buttonList[9].getText());
	}

	@Test
	void startStopsWithAMessageWithoutIniSeatOrAgent() throws Exception {
		// An empty temporary directory as code base has no Softphone.ini to read.
		File empty = Files.createTempDirectory("codebase").toFile();
		assertEquals("Softphone.ini 파일을 읽는도중 오류가 발생했습니다.\n시스템관리자에게 문의하시기 바랍니다.", refusedStart(empty, "1010009"));
		assertTrue(refusedStart(CODE_BASE, "9999999").startsWith("상담원 계정이 등록되지 않았거나"));
		execute("DELETE FROM TAD_CTI");
		try {
			assertTrue(refusedStart(CODE_BASE, "1010009").startsWith("상담좌석이 등록되지 않았거나"));
		} finally {
			execute("INSERT INTO TAD_CTI (IP_ADDR, EXT_NO) VALUES ('127.0.0.1', '1001')");
		}
	}

	private String refusedStart(File codeBase, String id) throws Exception {
		// open runs on another thread because the refused start waits on a message box that answer
		// must close.
		CompletableFuture<Void> start = CompletableFuture.runAsync(() -> {
			try {
				open(codeBase, id);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		String message = answer(null);
		start.get();
		assertNull(panel.ctmp, "the CTMP server must not be opened");
		host.frame.dispose();
		// Disposing the frame and clearing host makes closeAll skip closing the host and stopping
		// the panel.
		host = null;
		return message;
	}

	@Test
	void homeWorkAgentOpensTheCtmpServerAtItsPublicAddress() throws Exception {
		open("1010010");
		awaitEnabled(MainPanel.FUNCTION_LOGIN);
		assertEquals("localhost", Manager.CTI_SERVER_ADDR);
	}
}
