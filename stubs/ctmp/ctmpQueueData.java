package ctmp;

/** Stand-in for the CTI vendor's ctmp API (no vendor code): the queue a call came through. */
public class ctmpQueueData {
	public int queueDN;
}
