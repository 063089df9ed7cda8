package ctmp;

/** Stand-in for the CTI vendor's ctmp API (no vendor code): what ctmpOpenServer opens. */
public class ctmpOpenData {
	public int deviceType;
	public byte APIversion;
	public int APIextensions;
	public String deviceDn = "";
}
