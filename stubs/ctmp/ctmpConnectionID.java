package ctmp;

/** Stand-in for the CTI vendor's ctmp API (no vendor code): one device's connection in one call. */
public class ctmpConnectionID {
	public int callID;
	public String deviceID = "";
}
