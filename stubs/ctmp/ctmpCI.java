package ctmp;

/** Stand-in for the CTI vendor's ctmp API (no vendor code): call information. */
public class ctmpCI {
	public String CIData = "";
}
