package softphone;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Socket;
import java.net.URL;

import softphone.util.Debug;

public final class Callback extends Thread {
	private static String runClass;
	DatagramSocket server;
	
	public Socket socket; 
	public boolean status;

	
	public Callback() {
		try {
			runClass = getClass().getName();
			// This binds the UDP port Callback_Port of Softphone.ini. If the bind fails, the
			// exception is logged and server stays null, so run() fails on its first receive.
			this.server = new DatagramSocket(Integer.parseInt(Manager.CALLBACK_PORT));
			Debug.print("callback create");
			this.socket = null;
			this.status = false;
		} catch (Throwable E) {
			Debug.write("[Exception]"+runClass+".Callback() constructor exception! -> "+E);
		}
	}

	public void run() {
		Debug.print(runClass+".run() -> Thread Start...!");
		byte[] buffer = new byte[1000];
		try {
			while(true) {
				DatagramPacket request = new DatagramPacket(buffer, buffer.length);
				this.server.receive(request);
				// Only the bytes of this packet are decoded; the reused buffer may still hold the
				// tail of an earlier, longer packet.
				String receiveData = new String(request.getData(), 0, request.getLength());
				if (receiveData!=null)
				{
					receiveData = receiveData.trim();
					Debug.print("data -> "+receiveData+"-"+receiveData.length());
				}
				if (receiveData.equals("callback"))
				{
					String url = "";
					try {
						
						url = "http://"+Manager.APP_SERVER_ADDR+"/jsp/contact/callback.jsp?";
						Manager.mainApplet.getAppletContext().showDocument(new URL(url),"_new");
						Debug.print("callback "+url);
					} catch(Throwable E) {
						Debug.write("[Exception]MainPanel -> ActionShowCustomerInfo method execption\n"+E);
					}
				}
				else
				{					
					Debug.print("sleep step");
					// Any payload other than "callback" pauses the loop 500 ms before it listens
					// again.
					Callback.sleep(500);
				}
			}
		} catch(Throwable E) {
			Debug.write("[Exception]"+runClass+".Callback() constructor exception! -> "+E);
		}

	}

}
