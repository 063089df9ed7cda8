package ctmp;

/** Stand-in for the CTI vendor's ctmp API (no vendor code): an opaque structure that the stand-in fills with nothing. */
public class ctmpPrivateData {
}
