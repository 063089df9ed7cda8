package ctmp;

/** Stand-in for the CTI vendor's ctmp API (no vendor code): the ready agents that ctmpAgentReadyGet lists. */
public class ctmpReadyAgent {
	public int[] agentId;
	public String[] deviceDN;

	public ctmpReadyAgent(int size) {
		agentId = new int[size];
		deviceDN = new String[size];
	}
}
