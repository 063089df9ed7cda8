import usd.vlapi.VLCmd;

/**
 * One session with the recording server through usd.vlapi.VLCmd, printing each result.
 * Run against the stand-in (see README): java -cp target/classes examples/VLCmdExample.java [address] [port]
 */
public class VLCmdExample {

	public static void main(String[] args) {
		VLCmd recorder = new VLCmd();
		recorder.setAddress(args.length > 0 ? args[0] : "127.0.0.1");
		// A second argument that is not a whole number makes parseInt throw before any command is
		// sent.
		recorder.setPort(args.length > 1 ? Integer.parseInt(args[1]) : 7000);

		print("login", recorder.login("agent1009", "secret"), recorder);
		print("sessionOpen", recorder.sessionOpen(), recorder);
		print("recStart", recorder.recStart(), recorder);
		print("fieldUpdate", recorder.fieldUpdate("CUSTOMER_NO", "01012345678"), recorder);
		System.out.println("status: login=" + recorder.isLogin() + " session=" + recorder.isSessionOpened()
				+ " recording=" + recorder.isRecording());
		print("recStop", recorder.recStop(), recorder);
		print("sessionClose", recorder.sessionClose(), recorder);
		System.out.println("sendCmd STATUS: " + recorder.sendCmd("STATUS") + " " + recorder.getLastMsg());
		print("logout", recorder.logout(), recorder);
		recorder.close();
	}

	private static void print(String command, boolean accepted, VLCmd recorder) {
		System.out.println(command + ": " + accepted + (accepted ? "" : " (" + recorder.getLastMsg() + ")"));
	}
}
