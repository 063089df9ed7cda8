/*
 * Receives one text message per call on a local listen port, over UDP or TCP. getMessageToSocket
 * picks the protocol. Each attempt opens a fresh socket on listenPortNo, waits for one datagram or
 * one connection, stores the text in the shared message field and releases the socket before
 * returning. UDP is tried once. TCP attempts repeat until a non-empty line arrives, socketClose is
 * set, or the retry limit is reached.
 */
package softphone;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;

import softphone.util.Debug;

/*************************************************************************************/
/****  Socket Connection					      
/*************************************************************************************/

public final class SocketConnection {
	
	/* ------------------------------------  Class Variable -------------------------------- */
	private String runClass;
	/**
	 * Kept as a field so the catch in serverSocketOpenTCP can close it after a failure; it is null
	 * between attempts.
	 */
	private ServerSocket serverSocketTCP = null;
	private InputStreamReader inputStream = null;
	private BufferedReader readBuffer = null;
	
	private DatagramSocket serverSocketUDP = null;
	private DatagramPacket packet = null;
	
	private String         localIPAddress     = "";
	public  final String   getLocalIPAddress(){return localIPAddress;}
	public  final void     setLocalIPAddress(String IPAddress){localIPAddress = IPAddress;}

	private int            listenPortNo       = 0;
	public  final int      getListenPortNo(){return listenPortNo;}
	public  final void     setListenPortNo(int PortNo){listenPortNo = PortNo;};
	
	private int            connPortNo       = 0;
	public  final int      getConnPortNo(){return connPortNo;}
	public  final void     setConnPortNo(int PortNo){connPortNo = PortNo;};
	
	private String         message        = "";
	public  final String   getMessage(){return message;}
	public  final void     setMessage(String Msg){message = Msg;}
	
	/**
	 * The TCP retry loop checks this after each failed attempt. Setting it stops later attempts
	 * but does not interrupt an accept that is already waiting.
	 */
	private boolean        socketClose        = false;
	public  final boolean  getSocketClose(){return socketClose;}
	public  final void     setSocketClose(boolean Sock){socketClose = Sock;}
	/* ------------------------------------------------------------------------------------------- */	
	
	/**
     * Description : Default Constructure
     */
	public SocketConnection (String	IPAddress, int portNo){
	   try{
	      this.runClass = getClass().getName();
	      this.setListenPortNo(portNo);
	      this.setLocalIPAddress(IPAddress);
	   }  catch (Throwable t) {
		   Debug.write(this.runClass+".SocketConnection() constructor exception! -> "+t);
	   }
	}

	
	/**
	 * Waits for a message on the listen port ("UDP" or "TCP").
	 * @param socketType "UDP" or "TCP"
	 * @return the received message, or "" if none
	 */
	public String getMessageToSocket(String socketType){
		try{
			int cnt = 0;		
			Debug.print(" ▶ ▶ ▶ DEBUG getMessageToSocket  : socketType --> "+socketType);
			
			// A null socketType throws here and the catch returns the empty string. A type other
			// than UDP or TCP skips both branches and returns whatever message the last attempt
			// left.
			if (socketType.equals("UDP"))
			{
				if(this.serverSocketOpenUDP()){
					Debug.print(" ▶ ▶ ▶ [DEBUG]"+this.runClass + " SOCKET RETURN TRUE. ");
					return this.message;
				}else{ // if False Return
					Debug.print(" ▶ ▶ ▶ [DEBUG]"+this.runClass + " SOCKET RETURN FALSE. ");
					return "";
				}
			}
			else if (socketType.equals("TCP"))
			{
				// cnt is incremented after each failure, so with the limit below at most 1001
				// attempts are made: the 1001st failure leaves cnt at 1001 and returns empty.
				while ( !this.serverSocketOpenTCP() ){
				    Debug.print("[DEBUG]"+this.runClass+".getMessageToSocket(): Method serverSocketOpenTCP Call = "+ cnt++);
				    if (this.socketClose)
				    	return "";
				    if (cnt > 1000)
				    	return "";
				}
			}
			return this.message;
		}catch (Throwable t) {
		   Debug.write(this.runClass+".getMessageToSocket() constructor exception! -> "+t);
		   return "";
		}
	}
	
	/** 
	 * Socket 통신 OPEN[UDP]
	 */
	public boolean serverSocketOpenUDP(){
		try {
			this.message = "";
			
			Debug.print("[\u25B6 \u25B6 \u25B6 DEBUG] listenPortNo --> : "+this.listenPortNo);
			if (this.serverSocketUDP != null)	this.serverSocketUDP	= null;
				// A new socket is bound on each call, so the port is listened on only while an
				// attempt is running; datagrams sent between attempts are not received.
				this.serverSocketUDP =  new DatagramSocket(this.listenPortNo);
			
			byte[] buffer = new byte[256];
			this.packet  = new DatagramPacket(buffer, buffer.length);
			Debug.print("[\u25B6 \u25B6 \u25B6 \u25B6 \u25B6 DEBUG] DatagramPacket Method NEXT ");
			// SOCKET 받는 부분
			this.serverSocketUDP.receive(this.packet);
			// A datagram longer than 256 bytes is cut to the buffer size. The whole buffer is
			// decoded, so unused bytes become NUL characters, which trim removes because they sort
			// below space. For example, a 2-byte datagram "OK" decodes to "OK" plus 254 NULs and
			// is trimmed to "OK".
			this.message = new String(this.packet.getData()).trim();
			
		    Debug.print("[DEBUG]"+this.runClass+".serverSocketOpenUDP(): message = "+ this.message);
		    
		    this.serverSocketUDP.close();
		    this.serverSocketUDP = null;
		    this.packet = null;
		    
		    if ( !this.message.equals(""))
		    {
		    	Debug.write("[▶▶▶][Socket Return] : T R U E ");
				return true;
		    }
		    else
		    {
		    	Debug.write("[▶▶▶][Socket Return] : F A L S E ");
				return false;
		    }
		} catch (Throwable t) {
			Debug.write(this.runClass+".serverSocketOpenUDP() exception! -> "+t);
			if (this.serverSocketUDP != null) this.serverSocketUDP.close();
		    this.serverSocketUDP = null;
		    this.packet = null;
			return false;
		}
	}
	
	/** 
	 * Socket 통신 OPEN[TCP]
	 */
	public boolean serverSocketOpenTCP(){
		try {
			this.message = "";
			// A new ServerSocket is bound on each attempt and closed afterwards, so each attempt
			// serves one client connection.
			this.serverSocketTCP					= new ServerSocket(this.listenPortNo);
			// the client's connection is closed once its line is read, or reading fails
			try (Socket client = serverSocketTCP.accept()) {
			    this.inputStream =  new InputStreamReader(client.getInputStream());
			    this.readBuffer = new BufferedReader(this.inputStream);
			    // Only the first line is kept. If the client closes before sending a line,
			    // readLine returns null, the comparison below throws, and the catch turns that
			    // into false.
			    this.message = this.readBuffer.readLine();
			}
		    
		    this.serverSocketTCP.close();
		    this.inputStream = null;
		    this.readBuffer = null;
		    this.serverSocketTCP = null;
		    
		    if (this.message.equals(""))
		    {
				return false;
		    }
		    else
		    {
				return true;
		    }
		} catch (Throwable t) {
			Debug.write(this.runClass+".serverSocketOpenTCP() exception! -> "+t);
			// release the listen port so the next attempt can bind again
			if (this.serverSocketTCP != null) {
				try {
					this.serverSocketTCP.close();
				} catch (IOException e) {
					Debug.write(this.runClass+".serverSocketOpenTCP() close exception! -> "+e);
				}
			}
			this.inputStream = null;
		    this.readBuffer = null;
		    this.serverSocketTCP = null;
			return false;
		}
	}
}
