/*
 * Base for the softphone tests: a single H2 TCP database loaded from the schema and sample
 * scripts, a new CTMP server on port 9500 before each test, and the applet opened in its host by
 * open. Helpers click buttons the way the agent does, wait up to ten seconds for button sets,
 * pages and dialogs, and send console lines and datagrams. closeAll tears it all down so no window
 * or server outlives its test.
 */
package softphone;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Window;
import java.io.File;
import java.io.FileReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.h2.tools.RunScript;
import org.h2.tools.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import applethost.AppletHost;
import ctmp.CtmpServer;

/** Starts the database and CTMP stand-ins and the applet in its host, as start.sh does. */
abstract class SoftphoneFixture {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, so the
	 * data loaded once survives between the short connections of sql and execute.
	 */
	static final String DB_URL = "jdbc:h2:tcp://127.0.0.1:6351/mem:SOFTPHONE;MODE=Oracle;DB_CLOSE_DELAY=-1";
	static final File CODE_BASE = new File("target/classes");
	private static Server database;

	CtmpServer ctmpServer;
	AppletHost host;
	Softphone applet;
	MainPanel panel;

	@BeforeAll
	static void startDatabase() throws Exception {
		// database is static in this shared base, so the server starts and the scripts run only
		// for the first test class. Later classes reuse the loaded rows, which is why a test that
		// changes rows must put them back.
		if (database != null) return;
		database = Server.createTcpServer("-tcpPort", "6351", "-ifNotExists").start();
		sql("schema.sql");
		sql("sample-data.sql");
	}

	static void sql(String file) throws Exception {
		try (Connection connection = DriverManager.getConnection(DB_URL, "softphone", "softphone")) {
			RunScript.execute(connection, new FileReader("src/main/resources/db/" + file, StandardCharsets.UTF_8));
		}
	}

	static void execute(String statement) throws Exception {
		try (Connection connection = DriverManager.getConnection(DB_URL, "softphone", "softphone")) {
			connection.createStatement().execute(statement);
		}
	}

	@BeforeEach
	void startCtmpServer() throws Exception {
		ctmpServer = new CtmpServer(9500);
	}

	@AfterEach
	void closeAll() throws Exception {
		if (host != null) {
			// The empty invokeAndWait lets events already queued on the event thread run before
			// the host is closed.
			SwingUtilities.invokeAndWait(() -> { });
			host.close();
			if (panel != null) panel.Stop();
		}
		ctmpServer.stop();
		// Disposing every window keeps a leftover dialog from being found by answer in the next
		// test.
		for (Window window : Window.getWindows()) window.dispose();
	}

	/** The host loads the page: init() and start() with these parameters. */
	void open(File codeBase, String id) throws Exception {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("ID", id);
		parameters.put("DEBUG", "false");
		applet = new Softphone();
		host = new AppletHost(applet, codeBase.toURI().toURL(), parameters).open();
		panel = applet.mainPanel;
	}

	void open(String id) throws Exception {
		open(CODE_BASE, id);
	}

	/** Starts, logs agent 1010009 in and waits for the logged-on buttons. */
	void login() throws Exception {
		open("1010009");
		click(MainPanel.FUNCTION_LOGIN);
		awaitEnabled(MainPanel.FUNCTION_READY, MainPanel.FUNCTION_MAKECALL, MainPanel.FUNCTION_VACATE, MainPanel.FUNCTION_LOGOUT);
	}

	void ready() throws Exception {
		click(MainPanel.FUNCTION_READY);
		awaitEnabled(MainPanel.FUNCTION_NOTREADY);
	}

	/** A caller rings the agent's extension and the agent answers. */
	void answeredCall(String caller) throws Exception {
		console("call " + caller + " 1001");
		awaitEnabled(MainPanel.FUNCTION_ANSWER);
		click(MainPanel.FUNCTION_ANSWER);
		awaitEnabled(MainPanel.FUNCTION_HANGUP, MainPanel.FUNCTION_CONSULTATION, MainPanel.FUNCTION_HOLD);
	}

	/** An established call that the agent made, then a consultation call answered by 2001. */
	void consultationAnswered() throws Exception {
		login();
		click(MainPanel.FUNCTION_MAKECALL);
		answer("01012345678");
		awaitEnabled(MainPanel.FUNCTION_HANGUP);
		console("answer 901012345678");
		awaitEnabled(MainPanel.FUNCTION_HANGUP, MainPanel.FUNCTION_CONSULTATION, MainPanel.FUNCTION_HOLD);
		click(MainPanel.FUNCTION_CONSULTATION);
		answer("2001");
		awaitEnabled(MainPanel.FUNCTION_RECONNECT);
		console("answer 2001");
		awaitEnabled(MainPanel.FUNCTION_RECONNECT, MainPanel.FUNCTION_TRANSFER, MainPanel.FUNCTION_CONFERENCE);
	}

	String console(String line) {
		String result = ctmpServer.console(line);
		// A reply starting with "no" or "usage" means the console refused the line and fails the
		// test. Other replies are returned for tests that check their text.
		assertTrue(!result.startsWith("no") && !result.startsWith("usage"), result);
		return result;
	}

	/** Clicks the button that now shows this function, as the agent does. */
	void click(int function) throws Exception {
		// The empty invokeAndWait lets earlier events settle so functionList shows the current
		// buttons. The click itself goes through invokeLater because it may open a modal dialog,
		// which would block invokeAndWait until answer closes it.
		SwingUtilities.invokeAndWait(() -> { });
		// functionList[i] is the function that button i shows now; a function with no button fails
		// with its name.
		for (int i = 0; i < panel.functionList.length; i++) {
			if (panel.functionList[i] == function) {
				int index = i;
				SwingUtilities.invokeLater(() -> panel.buttonList[index].doClick());
				return;
			}
		}
		fail("no button for " + panel.stringForFunction(function));
	}

	Set<Integer> enabled() throws Exception {
		Set<Integer> enabled = new TreeSet<Integer>();
		// Button state is read on the event thread, and the TreeSet lets the result equal the
		// expected set whatever the order.
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < panel.functionList.length; i++) {
				if (panel.buttonList[i].isEnabled()) enabled.add(panel.functionList[i]);
			}
		});
		return enabled;
	}

	void awaitEnabled(Integer... functions) throws Exception {
		// The match is exact: an extra enabled button fails the wait, and no arguments means every
		// button must be disabled.
		Set<Integer> expected = new TreeSet<Integer>(Arrays.asList(functions));
		// last keeps the latest snapshot so the failure message shows what was enabled.
		AtomicReference<Set<Integer>> last = new AtomicReference<Set<Integer>>();
		await(() -> {
			try {
				last.set(enabled());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return last.get().equals(expected);
		}, () -> "enabled " + last.get() + ", expected " + expected);
	}

	/** Waits for a page asked for whose "target url" holds all these parts. */
	void awaitPage(String... parts) {
		// A single page must contain every part; parts spread over two pages do not count.
		await(() -> host.pages.stream().anyMatch(page -> Arrays.stream(parts).allMatch(page::contains)),
				() -> "no page with " + Arrays.toString(parts) + " in " + host.pages);
	}

	static void await(BooleanSupplier condition, java.util.function.Supplier<String> message) {
		// Polls every 50 ms for at most 10 seconds; the message supplier is called only on
		// failure.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail(message.get());
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				fail(e);
			}
		}
	}

	/** Waits for a JOptionPane, answers it with input (null for a message) and returns its message. */
	static String answer(String input) throws Exception {
		AtomicReference<JOptionPane> pane = new AtomicReference<JOptionPane>();
		await(() -> {
			// Any showing JDialog whose content pane starts with a JOptionPane is taken, so a
			// dialog left over from another test would be answered instead.
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()
						&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
					pane.set((JOptionPane) ((JDialog) window).getContentPane().getComponent(0));
					return true;
				}
			}
			return false;
		}, () -> "no dialog");
		SwingUtilities.invokeAndWait(() -> {
			// Setting the value to OK_OPTION closes the pane and ends the dialog the code under
			// test waits on; any input is set first so it is there when read.
			if (input != null) pane.get().setInputValue(input);
			pane.get().setValue(JOptionPane.OK_OPTION);
		});
		// The message is read after closing, and String.valueOf turns a null message into "null".
		return String.valueOf(pane.get().getMessage());
	}

	static void datagram(String text, int port) throws Exception {
		try (DatagramSocket socket = new DatagramSocket()) {
			byte[] data = text.getBytes(StandardCharsets.UTF_8);
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), port));
		}
	}
}
