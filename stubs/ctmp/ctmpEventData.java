package ctmp;

/** Stand-in for the CTI vendor's ctmp API (no vendor code): one event, as ctmpGetEvent fills it. */
public class ctmpEventData {
	public int event;
	public int callRefId;
	public int localConnState;
	public int reasonCode;
	public int priOldCallRefId;
	public int secOldCallRefId;
	public int eventCause;
	public int type;
	public int otherPartyType;
	public int otherPartyCause;
	public int thirdPartyCause;
	public int calledPartyCause;
	public String monitorParty = "";
	public String otherParty = "";
	public String thirdParty = "";
	public String calledParty = "";
	public String originatingParty = "";
	public String otherPartyTrunk = "";
	public String otherPartyGroup = "";
	public String UUI = "";
	public String accountCode = "";
	public String authorisationCode = "";
	public ctmpCI CI = new ctmpCI();
	public ctmpUEI UEI = new ctmpUEI();
	public ctmpQueueData queueData = new ctmpQueueData();
}
