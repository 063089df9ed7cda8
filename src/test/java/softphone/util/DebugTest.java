/*
 * Checks that a debug line still reaches the console when the daily log file cannot be written.
 * The log file is moved aside and a directory takes its name, so writing fails. The console output
 * is captured, and the file is restored in finally.
 */
package softphone.util;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/** Debug lines go to the console and to the daily log file. */
class DebugTest {

	@Test
	void lineStillReachesTheConsoleWhenTheLogFileCannotBeWritten() throws Exception {
		File logFile = new File("C:\\CTMP\\RetailClient_" + DateTime.GetDateTime("yyyyMMdd") + ".log");
		File kept = new File(logFile.getPath() + ".kept");
		boolean existed = logFile.renameTo(kept);
		// A directory under the log file's name makes writing to the file fail.
		assertTrue(logFile.mkdir());
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// The write must finish within five seconds even though the file write fails.
			assertTimeoutPreemptively(Duration.ofSeconds(5), () -> Debug.write("[ACTION]MainPanel.ActionLogin START"));
		} finally {
			System.setOut(console);
			logFile.delete();
			if (existed) kept.renameTo(logFile);
		}
		assertTrue(printed.toString("UTF-8").contains("[ACTION]MainPanel.ActionLogin START"));
		assertTrue(printed.toString("UTF-8").contains("[Exception]Debug -> WriteFile method execption"));
	}
}
