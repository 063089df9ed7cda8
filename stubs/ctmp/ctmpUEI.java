package ctmp;

/** Stand-in for the CTI vendor's ctmp API (no vendor code): user-entered information and its byte length. */
public class ctmpUEI {
	public String UEIData = "";
	public int UEILen;
}
