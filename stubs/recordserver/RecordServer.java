package recordserver;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the call-recording server (a device) that usd.vlapi.VLCmd talks to; it records
 * nothing. It speaks VLCmd's byte protocol on the VLCmd port plus 4: a one-byte command code,
 * NUL-terminated strings, a one-byte result (1 accepted, 0 refused) and, after a refusal, a
 * NUL-terminated reason. It keeps the login, session and recording state that its answers come
 * from, returns that state's bits to the status command, and answers the string commands
 * STATUS, START and STOP.
 * Usage: java -cp target/classes recordserver.RecordServer [VLCmd port]   (default 7000)
 */
public class RecordServer {

	private final ServerSocket serverSocket;
	private final Thread acceptor;
	private String user;
	private boolean sessionOpened;
	private boolean recording;

	public RecordServer(int vlCmdPort) throws IOException {
		serverSocket = new ServerSocket(vlCmdPort + 4, 50, InetAddress.getByName("127.0.0.1"));
		acceptor = new Thread(() -> {
			while (!serverSocket.isClosed()) {
				try {
					Socket socket = serverSocket.accept();
					Thread worker = new Thread(() -> serve(socket), "record-link");
					worker.setDaemon(true);
					worker.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "record-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		System.out.println("recording stand-in server on 127.0.0.1:" + (vlCmdPort + 4) + " (VLCmd port " + vlCmdPort + ")");
	}

	public static void main(String[] args) throws Exception {
		new RecordServer(args.length > 0 ? Integer.parseInt(args[0]) : 7000);
		Thread.currentThread().join();
	}

	/** Returns once the port is free: the socket is released only when the blocked accept() has returned. */
	public void stop() throws IOException, InterruptedException {
		serverSocket.close();
		acceptor.join();
	}

	private void serve(Socket socket) {
		try (Socket link = socket) {
			InputStream in = link.getInputStream();
			OutputStream out = link.getOutputStream();
			for (int code; (code = in.read()) >= 0 && code != 0x02; ) {
				String refusal;
				synchronized (this) {
					switch (code) {
						case 0x10: // login without a result
							login(readString(in), readString(in));
							continue;
						case 0x50:
							out.write((user != null ? 1 : 0) | (sessionOpened ? 2 : 0) | (recording ? 4 : 0));
							continue;
						case 0x70:
							out.write(stringCommand(readString(in)).getBytes());
							out.write(0);
							continue;
						case 0x12: refusal = login(readString(in), readString(in)); break;
						case 0x13: refusal = logout(); break;
						case 0x23: refusal = sessionOpen(); break;
						case 0x24: refusal = sessionClose(); break;
						case 0x25: refusal = sessionCancel(); break;
						case 0x34: refusal = recStart(); break;
						case 0x35: refusal = recStop(); break;
						case 0x43: refusal = fieldUpdate(readString(in), readString(in)); break;
						default: refusal = "unknown command " + code;
					}
				}
				System.out.println("command 0x" + Integer.toHexString(code) + " -> " + (refusal == null ? "accepted" : refusal));
				out.write(refusal == null ? 1 : 0);
				if (refusal != null) {
					out.write(refusal.getBytes());
					out.write(0);
				}
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private static String readString(InputStream in) throws IOException {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != 0; ) {
			if (b < 0) throw new EOFException();
			text.write(b);
		}
		return text.toString();
	}

	// Each operation returns null when accepted, or the reason of the refusal.

	private String login(String userId, String password) {
		if (user != null) return "already logged in";
		if (userId.isEmpty()) return "user id required";
		user = userId;
		return null;
	}

	private String logout() {
		if (user == null) return "not logged in";
		if (recording) return "recording in progress";
		user = null;
		sessionOpened = false;
		return null;
	}

	private String sessionOpen() {
		if (user == null) return "not logged in";
		if (sessionOpened) return "session already open";
		sessionOpened = true;
		return null;
	}

	private String sessionClose() {
		if (!sessionOpened) return "no open session";
		if (recording) return "recording in progress";
		sessionOpened = false;
		return null;
	}

	private String sessionCancel() {
		if (!sessionOpened) return "no open session";
		recording = false;
		sessionOpened = false;
		return null;
	}

	private String recStart() {
		if (!sessionOpened) return "no open session";
		if (recording) return "already recording";
		recording = true;
		return null;
	}

	private String recStop() {
		if (!recording) return "not recording";
		recording = false;
		return null;
	}

	private String fieldUpdate(String name, String data) {
		if (!sessionOpened) return "no open session";
		if (name.isEmpty()) return "field name required";
		System.out.println("field " + name + " = " + data);
		return null;
	}

	private String stringCommand(String command) {
		String refusal;
		switch (command.trim().toUpperCase()) {
			case "STATUS":
				return "200 login=" + (user != null) + " session=" + sessionOpened + " recording=" + recording;
			case "START": refusal = recStart(); break;
			case "STOP": refusal = recStop(); break;
			default: return "500 unknown command " + command;
		}
		return refusal == null ? "200 " + command.trim().toUpperCase() + " accepted" : "409 " + refusal;
	}
}
