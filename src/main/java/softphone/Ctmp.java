package softphone;

import ctmp.ctmpCI;
import ctmp.ctmpConnectionID;
import ctmp.ctmpConnectionList;
import ctmp.ctmpEventData;
import ctmp.ctmpJapi;
import ctmp.ctmpOpenData;
import ctmp.ctmpPrivateData;
import ctmp.ctmpReadyAgent;
import ctmp.ctmpUEI;

import softphone.util.Debug;

/**
 * [Ctmp Class] is Native method wrapper of Ctmp API
 */
public final class Ctmp {

	// [EventType] EventType data contant
	/** Agent Event Type : 0 */
	public static final int EVENT_NONE = 0; // ctmpEventData.eventType
	/** Agent Event Type : 1 */
	public static final int EVENT_CALLCLEARED = 1; // ctmpEventData.eventType
	/** Agent Event Type : 2 */
	public static final int EVENT_CONFERENCED = 2; // ctmpEventData.eventType
	/** Agent Event Type : 3 */
	public static final int EVENT_CONNECTIONCLEARED = 3; // ctmpEventData.eventType
	/** Agent Event Type : 4 */
	public static final int EVENT_DELIVERED = 4; // ctmpEventData.eventType
	/** Agent Event Type : 5 */
	public static final int EVENT_DIVERTED = 5; // ctmpEventData.eventType
	/** Agent Event Type : 6 */
	public static final int EVENT_ESTABLISHED = 6; // ctmpEventData.eventType
	/** Agent Event Type : 7 */
	public static final int EVENT_FAILED = 7; // ctmpEventData.eventType
	/** Agent Event Type : 8 */
	public static final int EVENT_HELD = 8; // ctmpEventData.eventType
	/** Agent Event Type : 9 */
	public static final int EVENT_NETWORKREACHED = 9; // ctmpEventData.eventType
	/** Agent Event Type : 10 */
	public static final int EVENT_ORIGINATED = 10; // ctmpEventData.eventType
	/** Agent Event Type : 11 */
	public static final int EVENT_QUEUED = 11; // ctmpEventData.eventType
	/** Agent Event Type : 12 */
	public static final int EVENT_RETRIEVED = 12; // ctmpEventData.eventType
	/** Agent Event Type : 13 */
	public static final int EVENT_SERVICEINITATED = 13; // ctmpEventData.eventType
	/** Agent Event Type : 14 */
	public static final int EVENT_TRANSFERRED = 14; // ctmpEventData.eventType
	/** Agent Event Type : 201 */
	public static final int EVENT_LOGGEDON = 201; // ctmpEventData.eventType
	/** Agent Event Type : 202 */
	public static final int EVENT_LOGGEDOFF = 202; // ctmpEventData.eventType
	/** Agent Event Type : 203 */
	public static final int EVENT_NOTREADY = 203; // ctmpEventData.eventType
	/** Agent Event Type : 204 */
	public static final int EVENT_READY = 204; // ctmpEventData.eventType
	/** Agent Event Type : 205 */
	public static final int EVENT_OTHERWORK = 205; // ctmpEventData.eventType
	/** Agent Event Type : 206 */
	public static final int EVENT_AFTERCALLWORK = 206; // ctmpEventData.eventType
	/** Agent Event Type : 999 */
	public static final int EVENT_CTMPDOWN = 999; // ctmpEventData.eventType

	// [Open] Protocol
	/** Open ProtocolType : 0 */
	public static final int PROTOCOL_NONE = 0;
	/** Open ProtocolType : 1 */
	public static final int PROTOCOL_ASAI = 1;
	/** Open ProtocolType : 2 */
	public static final int PROTOCOL_MERIDIAN = 2;
	/** Open ProtocolType : 3 */
	public static final int PROTOCOL_CSTA1 = 3;
	/** Open ProtocolType : 4 */
	public static final int PROTOCOL_CSTA2 = 4;
	/** Open ProtocolType : 5 */
	public static final int PROTOCOL_CSTA3 = 5;

	// [Open] Device type
	/** Open DeviceType : 0 */
	public static final int DEVICE_PHONE = 0;
	/** Open DeviceType : 1 */
	public static final int DEVICE_QUEUE = 1;
	/** Open DeviceType : 2 */
	public static final int DEVICE_MONITORG = 2;
	/** Open DeviceType : 9 */
	public static final int DEVICE_MANAGER = 9;

	// [Open] API version
	/** Open APIVersion : 0x20 */
	public static final byte API_CTMP20 = 0x20;
	/** Open APIVersion : 0x30 */
	public static final byte API_CTMP30 = 0x30;

	// [Open] API method
	/** Open APIMethod : 1 */
	public static final int METHOD_SYNC = 1;
	/** Open APIMethod : 2 */
	public static final int METHOD_ASYNC = 2;

	// [Open] API E-Mode
	/** Open EMODE : 0 */
	public static final byte EMODE_OFF = 0;
	/** Open EMODE : 1 */
	public static final byte EMODE_ON = 1;

	// [ConsultaionCall] ...
	/** 상담호 전용 */
	public static final int STATUS_VOICE = 0x0080;
	/** 상담호 전용 */
	public static final int STATUS_DATA = 0x0040;
	/** 상담호 전용 */
	public static final int STATUS_IMAGE = 0x0020;
	/** 상담호 전용 */
	public static final int STATUS_OTHER = 0x0010;
	/** 상담호 전용 */
	public static final int STATUS_AUDIO = 0x0008;

	// [QueryAgentStatusEx] AgentState constant...
	/** AgentState : LOGIN, 0 */
	public static final int AGENT_LOGIN = 0;
	/** AgentState : LOGOUT, 1 */
	public static final int AGENT_LOGOUT = 1;
	/** AgentState : NOTREADY, 2 */
	public static final int AGENT_NOTREADY = 2;
	/** AgentState : READY, 3 */
	public static final int AGENT_READY = 3;
	/** AgentState : BUSY, 4 */
	public static final int AGENT_BUSY = 4;
	/** AgentState : AFTERCALL, 5 */
	public static final int AGENT_AFTERCALL = 5;

	// [QueryAgentStatusEx] AgentInfo Type constant...
	/** Agent Infomation : Phone Number, 0 */
	public static final int AINFO_PHONENO = 0;
	/** Agent Infomation : Group Code, 1 */
	public static final int AINFO_GROUPCD = 1;
	/** Agent Infomation : Part Code, 2 */
	public static final int AINFO_PARTCD = 2;
	/** Agent Infomation : CTI Id, 3 */
	public static final int AINFO_CTIID = 3;
	/** Agent Infomation : Agent Name, 4 */
	public static final int AINFO_NAME = 4;
	/** Agent Infomation : Agent Number, 5 */
	public static final int AINFO_EMPNO = 5;
	
	
	//[EstablishedEvent] Answer/Originated constant...
	public static final int ESTABLISH_NULL = 0;
	public static final int ESTABLISH_INITIATE = 1;
	public static final int ESTABLISH_ALTERING = 2;
	public static final int ESTABLISH_CONNECT = 3;
	public static final int ESTABLISH_HOLD = 4;
	public static final int ESTABLISH_QUEUED = 5;
	public static final int ESTABLISH_FAIL = 6;
	
	
	//[사유코드]
	/** REASON_NONE, 0 */
	public static final int REASON_NONE = 0;
	/** REASON_TYPE1, 1 */
	public static final int REASON_TYPE1 = 1;
	/** REASON_TYPE2, 2 */
	public static final int REASON_TYPE2 = 2;
	/** REASON_TYPE3, 3 */
	public static final int REASON_TYPE3 = 3;
	/** REASON_TYPE4, 4 */
	public static final int REASON_TYPE4 = 4;
	/** REASON_TYPE5, 5 */
	public static final int REASON_TYPE5 = 5;
	/** REASON_TYPE6, 6 */
	public static final int REASON_TYPE6 = 6;
	/** REASON_TYPE7, 7 */
	public static final int REASON_TYPE7 = 7;
	/** REASON_TYPE8, 8 */
	public static final int REASON_TYPE8 = 8;
	/** REASON_TYPE9, 9 */
	public static final int REASON_TYPE9 = 9;
	
	//[사유명]
	/** REASON_NAME, String Array */
	public static final String [] REASON_NAME = {"사유없음","휴식","식사","교육","외출","업무","회의","면담","기타"};
	
	
	
	//[작업상태코드]
	/** WORK_NONE */
	public static final int WORK_NONE = 0;
	/** WORK_AUX */
	public static final int WORK_AUX = 1;
	/** WORK_AFTERCALL*/
	public static final int WORK_AFTERCALL = 2;
	/** WORK_READY */
	public static final int WORK_READY= 3;
	/** WORK_NOTREADY */
	public static final int WORK_NOTREADY = 4;

	// **************************************************************
	/** 성공을 나타낸다 */
	public static final int RUN_SUCCESS = 1; // for method result
	/** 사용되어진 클래스의 이름을 담아두기위한 변수 */
	private String runClass;

	// for QueryAgentStatusEx
	/** QueryAgentStatusEx 메소드 호출시 결과값을 변환하여 얻기위한 변수 */
	private int[] agentID = new int[1]; // out

	/** QueryAgentStatusEx 메소드 호출시 결과값을 변환하여 얻기위한 변수 */
	private int[] agentMode = new int[1]; // out

	/** QueryAgentStatusEx 메소드 호출시 결과값을 변환하여 얻기위한 변수 */
	private int[] agentDN = new int[1]; // out

	/** QueryAgentStatusEx 메소드 호출시 결과값을 변환하여 얻기위한 변수 */
	private int[] agentBlendMode = new int[1]; // out

	/** QueryAgentStatusEx 메소드 호출시 결과값을 변환하여 얻기위한 변수 */
	private int[] agentBlockMode = new int[1]; // out

	/** QueryAgentStatusEx 메소드 호출시 결과값을 변환하여 얻기위한 변수 */
	private int[] agentTime = new int[1]; // out

	/** QueryAgentStatusEx 메소드 호출시 결과값을 변환하여 얻기위한 변수 */
	private int[] agentType = new int[1]; //	out

	// Private Ctmp library components
	private ctmpJapi api; // Ctmp jni wrapper

	/** Ctmp 라이브러리의 컴포넌트가 각각의 기능을 수행하옵니다. */
	public ctmpCI ci; // Call Information struct

	/** Ctmp 라이브러리의 컴포넌트가 각각의 기능을 수행하옵니다. */
	private int[] gate; // ServerGate

	/** Ctmp 라이브러리의 컴포넌트가 각각의 기능을 수행하옵니다. */
	private int invokeID; // invoke ID

	/** Ctmp 라이브러리의 컴포넌트가 각각의 기능을 수행하옵니다. */
	private int[] newCall; // calledID

	/** Ctmp 라이브러리의 컴포넌트가 각각의 기능을 수행하옵니다. */
	private ctmpOpenData openData; // Opened Service struct

	/** Ctmp 라이브러리의 컴포넌트가 각각의 기능을 수행하옵니다. */
	private ctmpPrivateData privateData; // Private data struct

	// Public Ctmp library components
	/**
	 * Ctmp 라이브러리의 컴포넌트가 각각의 기능을 수행하옵니다.<br>
	 * <h6>GetEvent 메소드를 호출시 이전 이벤트 값을 얻어 올필요가 있을때 사용된다.</h6>
	 */
	public int beforeEvent; // before event

	/** Ctmp 라이브러리의 컴포넌트가 각각의 기능을 수행하옵니다. */
	public ctmpConnectionID connectionID1; // Held

	/** Ctmp 라이브러리의 컴포넌트가 각각의 기능을 수행하옵니다. */
	public ctmpConnectionID connectionID2; // New

	/** Ctmp 라이브러리의 컴포넌트가 각각의 기능을 수행하옵니다. */
	public ctmpConnectionID connectionID3; // Calling Result

	/** Ctmp 라이브러리의 컴포넌트가 각각의 기능을 수행하옵니다. */
	public ctmpConnectionID connectionID4; // Current

	/** Ctmp 라이브러리의 컴포넌트가 각각의 기능을 수행하옵니다. */
	public ctmpConnectionList connectionList; // ConnectionID Lsit struct

	/** Ctmp 라이브러리의 컴포넌트가 각각의 기능을 수행하옵니다. */
	public ctmpEventData eventData; // Event data struct

	/** 메소드 호출후에 결과값을 담아두기위한 변수 */
	public int methodResult;

	/** ReadyAgent에 필요한 담아두기 위한 변수 */
	public ctmpReadyAgent readyAgent;

	/** ReadyAgent에서 실질적인 카운트 데이터를 담아두기 위해 사용 */
	public int[] readyCount;

	/** CTMP 서버에 접속할때 사용하는 애플리케이션 이름이다.<br>
	 * 초기 데이터로는 "Softphone Package V1.1"가 부여된다. */
	private String appName = "Softphone Package V1.1"; // App name

	/** 애플리케이션 이름을 얻기위한 메소드 */
	public final String getAppName() {
		return this.appName;
	}

	/** 애플리케이션 이름을 지정하기 위한 메소드 */
	public final void setAppName(String appName) {
		this.appName = appName;
	}

	/** Agent information <br>
	 * [0] - 내선전화번호<br>[1] - 그룹코드<br>[2] - 파트코드<br>[3] - CTI ID
	 * <br>[4] - 상담원명<br>[5] - 사원번호<br>*/
	private String[] agentInfo = new String[6];

	/** 상담원 정보 배열을 반환하는 메소드 */
	public final String[] getAgentInfo() {
		// The internal array itself is returned, so changes by the caller change this object's
		// agent data.
		return agentInfo;
	}

	/** 특정한 항목만을 얻어내기 위해서 사용 */
	public final String getAgentInfo(int fieldIndex) {
		// fieldIndex must be 0..5 (the AINFO_ constants), or the array access throws.
		return this.agentInfo[fieldIndex];
	}

	/** 상담원 정보 배열을 지정하기 위한 메소드 */
	public final void setAgentInfo(String agentInfo[]) {
		// The array is stored as given. Index 0 and 3 are read by MakeCall, SetAgentFlag and
		// SetAgentStatus, so it needs at least 6 entries for all methods to work.
		this.agentInfo = agentInfo;
	}

	/** 특정한 위치에 데이터를 넣기위한 메소드 */
	public final void setAgentInfo(int fieldIndex, String fieldData) {
		this.agentInfo[fieldIndex] = fieldData;
	}

	/**
	 * 분배하고자 하는 레디Agent 카운트를 담아두기 위한 변수
	 * <h4>AgentReadyGet 호출시 short 로 전달된다</h4>
	 */
	private int maxReadyAgent = 100;

	/** 분배하고자 하는 레디Agent 카운트를 얻기위한 메소드 */
	public final int getMaxReadyAgent() {
		return this.maxReadyAgent;
	}

	/** maxReadyAgent 크기로 readyAgent 를 새로 생성한다. */
	public final void setMaxReadyAgent() {
		// readyAgent is re-created with the current maxReadyAgent, so earlier results stored in it
		// are discarded.
		this.readyAgent = new ctmpReadyAgent(this.maxReadyAgent);
	}

	/** 현재의 CTMP 서버로 접속를 하기 위한 네트워크 타입을 지정한다. */
	private String networkType = "TCPIP";

	/** network Type을 읽어오기 위한 메소드 */
	public final String getNetworkType() {
		return this.networkType;
	}

	/** CTMP 서버의 Network Type을 변경하기 위한 메소드 */
	public final void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	/** CTMP 서버에 접속할 TCP/IP Port 번호를 지정한다. */
	private int portNumber = 9500;

	/** Port 번호를 알아내기 위한 메소드 이다. */
	public final int getPortNumber() {
		return portNumber;
	}

	/** Port 번호를 지정하기 위한 메소드 이다. */
	public final void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	/** 외부망으로 나갈때 인식용 데이터를 세팅한다. */
	String pstnCode = "9";

	/** PSTN Code 값을 얻기위한 메소드 */
	public final String getPSTNCode() {
		return pstnCode;
	}

	/** PSTN Code 값을 설정하기 위한 메소드 */
	public final void setPSTNCode(String PSTNCode) {
		pstnCode = PSTNCode;
	}

	/** CTMP 서버의 IP 주소를 지정한다. */
	String serverIP = "";

	/** CTMP 서버의 IP반환하기 위한 메소드 */
	public final String getServerIP() {
		return this.serverIP;
	}

	/** CTMP 서버의 IP를 지정하기 위한 메소드 */
	public final void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	/** 호 처리에 필요한 UEI 데이터를 담아두기 위한 변수 */
	private ctmpUEI uei = new ctmpUEI();

	/** UEI 데이터를 반환하기 위한 메소드 */
	public final String getUEI() {
		return this.uei.UEIData;
	}

	/** UEI 데이터와 그 바이트 길이를 지정하기 위한 메소드 */
	public final void setUEI(String uei) {
		this.uei.UEIData = uei;
		// The length counts bytes in the platform default charset, not characters: "ab" gives 2,
		// while Hangul text usually gives more bytes than characters. A null argument throws.
		this.uei.UEILen = uei.getBytes().length;
	}

	/** 통신시 필요한 데이터를 담아두기 위한 변수 */
	private String uui = "";

	/** UUI 데이터를 얻기 위한 메소드 */
	public final String getUUI() {
		return this.uui;
	}

	/** UUI 데이터를 지정하기 위한 메소드 */
	public final void setUUI(String uui) {
		this.uui = uui;
	}

	/** constructor. initializes the CTMP library components */
	public Ctmp() {
		try {
			this.runClass = this.getClass().getName();

			this.api = new ctmpJapi();
			this.ci = new ctmpCI();
			this.gate = new int[1];
			// invokeID is set only here and in no shown method changes it, so every request below
			// sends invokeID + 1, which is always 2.
			this.invokeID = 1;
			this.newCall = new int[1];
			this.openData = new ctmpOpenData();
			this.privateData = new ctmpPrivateData();
			this.beforeEvent = -1;
			this.connectionID1 = new ctmpConnectionID();
			this.connectionID2 = new ctmpConnectionID();
			this.connectionID3 = new ctmpConnectionID();
			this.connectionID4 = new ctmpConnectionID();
			this.connectionList = new ctmpConnectionList();
			this.eventData = new ctmpEventData();
			this.methodResult = -1;
			this.readyAgent = new ctmpReadyAgent(this.maxReadyAgent);
			this.readyCount = new int[1];
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass+".Ctmp() constructor exception! -> " + t1);
		}
	}

	/**
	 * Constructs a Ctmp with the client application name and the agent
	 * information, and sets up the device with the agent's phone number.
	 * 
	 * @param AppName
	 *            application name
	 * @param AgentInfo
	 *            agent information array which size is 6
	 */
	public Ctmp(String AppName, String[] AgentInfo) {

		this();
		try {
			// The caller's name goes in front of the default, so "Agent" becomes "Agent Softphone
			// Package V1.1".
			this.appName = AppName + " " + this.appName;
			this.agentInfo = AgentInfo;
			this.networkType = "TCPIP";
			this.portNumber = 9500;
			this.pstnCode = "9";
			this.uei.UEIData = "";
			this.uei.UEILen = uei.UEIData.getBytes().length;
			this.uui = "";

			// Setup requires agentInfo[0] to be exactly 4 characters. A null or short array throws
			// here, is logged, and leaves openData unfilled, so a later OpenServer goes out
			// without a device.
			Setup(DEVICE_PHONE, API_CTMP30, PROTOCOL_ASAI, agentInfo[0]);
		}
		catch (Throwable t1) {
			Debug.write("[Exception]" +this.runClass + ".Ctmp(String,String[]) constructor exception! -> " + t1);
		}
	}

	/** ctmpAgentReadyGet method wrapper */
	public final int AgentReadyGet(int GroupCD, int PartCD) {
		try {
			// The group, part and maximum counts are narrowed to short, so values outside
			// -32768..32767 wrap (40000 becomes -25536). The server fills readyAgent and writes
			// the number found into readyCount[0].
			this.methodResult = api.ctmpAgentReadyGet(this.gate[0], this.invokeID + 1,
					(short) GroupCD, (short) PartCD,
					(short) this.maxReadyAgent, this.readyAgent,
					this.readyCount);
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".AgentReadyGet(int,int) method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/** ctmpAnswerCall method wrapper */
	public final int AnswerCall() {
		try {
			// The call to answer is taken from the last event read by GetEvent, so GetEvent must
			// run first and eventData must still hold the alerting call.
			this.connectionID1.callID = this.eventData.callRefId;
			this.connectionID1.deviceID = this.eventData.monitorParty;

			this.methodResult = api.ctmpAnswerCall(this.gate[0], this.invokeID + 1,
					this.connectionID1, this.privateData);
			// connectionID4 tracks the current call for ClearConnection. It is updated only on
			// success, so a failed answer keeps the previous call there.
			if (this.methodResult == RUN_SUCCESS) {
				this.connectionID4.callID = this.connectionID1.callID;
				this.connectionID4.deviceID = this.connectionID1.deviceID;
			}
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".AnswerCall() method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/** ctmpClearConnection method wrapper */
	public final int ClearConnection(int ConnectType) {
		try {
			Debug.print(gate[0] + "");
			Debug.print("" + (invokeID + 1));
			Debug.print(connectionID4.callID + "");
			Debug.print(connectionID4.deviceID + "");
			Debug.print(privateData + "");
			// This clears whatever connectionID4 points at, which is the connection set by the
			// last successful MakeCall, AnswerCall, ConsultationCall, ConferenceCall,
			// ReconnectCall or RetrieveCall.
			this.methodResult = api.ctmpClearConnection(this.gate[0],
					this.invokeID + 1, this.connectionID4, this.privateData);
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".ClearConnection(int) method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/** ctmpCloseServer method wrapper */
	public final int CloseServer() {
		try {
			// api can be null only if the no-argument constructor failed before creating it. In
			// that case methodResult keeps its previous value.
			if (api != null) {
				this.methodResult = api.ctmpCloseServer(this.gate[0],
						this.invokeID + 1);
			}
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".CloseServer() method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/** ctmpConferenceCall method wrapper */
	public final int ConferenceCall() {
		try {
			this.methodResult = api.ctmpConferenceCall(this.gate[0],
					this.invokeID + 1, this.connectionID1, this.connectionID2,
					this.connectionID3, this.connectionList, this.privateData);

			// On success the resulting conference connection returned in connectionID3 replaces
			// both the held and the current connection, so later hold, transfer and clear calls
			// act on the conference.
			if (this.methodResult == RUN_SUCCESS) {
				this.connectionID1.callID = this.connectionID3.callID;
				this.connectionID1.deviceID = this.connectionID3.deviceID;
				this.connectionID4.callID = this.connectionID3.callID;
				this.connectionID4.deviceID = this.connectionID3.deviceID;
			}
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".ConferenceCall() method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/** Consultation Call method wrapper */
	public final int ConsultationCall(String TargetDN) {
		try {
			// connectionID1 must already hold the active call, which is placed on hold by the
			// consultation. newCall[0] receives the new call's id.
			this.methodResult = api.ctmpConsultationCall(this.gate[0],
					this.invokeID + 1, this.connectionID1, TargetDN,
					STATUS_VOICE, this.uui, null, null, this.newCall,
					this.uei, this.ci, this.privateData);

			// connectionID2 names the consulted party and connectionID4 the agent's own leg of the
			// new call, which ReconnectCall and TransferCall rely on.
			if (this.methodResult == RUN_SUCCESS) {
				this.connectionID2.callID = this.newCall[0];
				this.connectionID2.deviceID = TargetDN;
				this.connectionID4.callID = this.newCall[0];
				this.connectionID4.deviceID = this.connectionID1.deviceID;
			}
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".ConsultationCall(String) method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/** ctmpGetEvent method wrapper */
	public final int GetEvent() {
		try {
			// eventData is filled in place, so any reference to its fields is overwritten by the
			// next GetEvent.
			this.methodResult = api.ctmpGetEvent(this.gate[0], this.eventData, 0);
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".GetEvent() method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/**
	 * Get event argument extension.<br>
	 * 
	 * @return ownerType( 1:monitored party itself , 2:four-digit number starting with "1" , 3:other )
	 */
	public final int GetEventOwner() {
		try {
			// Classification example: with monitorParty and otherParty both "1234" the result is
			// 1; with otherParty "1500" and a different monitorParty it is 2; with "01012345678"
			// it is 3. A null or empty otherParty throws, is logged, and leaves the previous
			// methodResult in place.
			if (this.eventData.monitorParty.equals(this.eventData.otherParty))
				this.methodResult = 1;
			else if (this.eventData.otherParty.substring(0, 1).equals("1")
					&& this.eventData.otherParty.length() == 4)
				this.methodResult = 2;
			else
				this.methodResult = 3;
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".GetEventOwner() method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/** ctmpHoldCall method wrapper */
	public final int HoldCall() {
		try {
			// This holds connectionID1, the call set by MakeCall or AnswerCall.
			this.methodResult = api.ctmpHoldCall(this.gate[0], this.invokeID + 1,
					this.connectionID1, 0, this.privateData);
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".HoldCall() method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/** ctmpMakeCall method wrapper */
	public final int MakeCall(String CalledNumber) {
		try {
			this.methodResult = api.ctmpMakeCall(this.gate[0], this.invokeID + 1,
					this.agentInfo[0], CalledNumber, this.uui, null, null,
					this.connectionID1, this.uei, this.ci, this.privateData);
			// The originating device is agentInfo[0]. connectionID1 is filled by the server with
			// the new call.
			if (this.methodResult == RUN_SUCCESS) {
				this.connectionID4.callID = this.connectionID1.callID;
				this.connectionID4.deviceID = this.agentInfo[0];
			}
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".MakeCall(String) method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/** ctmpMonitorStart method wrapper */
	public final int MonitorStart() {
		try {
			this.methodResult = api.ctmpMonitorStart(this.gate[0], this.invokeID + 1);
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".MonitorStart() method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/** ctmpMonitorStop method wrapper */
	public final int MonitorStop() {
		try {
			this.methodResult = api.ctmpMonitorStop(this.gate[0], this.invokeID + 1);
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".MonitorStop() method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/**
	 * 원스텝기능으로 통화 전환시키는 메소드
	 * 
	 * @param TargetDN
	 *            통화를 전환할 대상 번호
	 * @return ctmpOneStepTransfer 의 결과값
	 */
	public final int OneStepTransfer(String TargetDN) {
		try {
			// connectionID4 is not updated here, so it still names the transferred call
			// afterwards.
			this.methodResult = api.ctmpOneStepTransfer(this.gate[0],
					this.invokeID + 1, this.connectionID1, TargetDN, this.uui,
					this.newCall, this.uei, this.ci, this.privateData);
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".OneStepTransfer(String) method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/**  ctmpOpenServer method wrapper */
	public final int OpenServer() {
		try {
			// gate is passed as an array so the server can write the opened gate handle into
			// gate[0], which every other call uses. openData must have been filled by Setup first.
			this.methodResult = api.ctmpOpenServer(this.gate, this.invokeID + 1,
					this.openData, this.serverIP, this.portNumber,
					this.networkType, this.appName, METHOD_ASYNC, EMODE_OFF);
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".OpenServer() method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/**
	 * OpenServer method wrapper<br>
	 * 지정한 서버 주소, 포트, 네트워크 타입으로 CTMP 서버에 접속한다.
	 * 
	 * @param ServerIP
	 *            접속하려는 CTMP 서버의 IP주소값
	 * @param PortNumber
	 *            접속하려는 Port 번호
	 * @param NetworkType
	 *            접속하고자 하는 네트워크 타입
	 * 
	 * @return ctmpOpenServer 의 결과값
	 */
	public final int OpenServer(String ServerIP, int PortNumber,
			String NetworkType) {
		try {
			// The given address, port and network type are used only for this call and do not
			// replace the stored serverIP, portNumber and networkType.
			this.methodResult = api.ctmpOpenServer(this.gate, this.invokeID + 1,
					this.openData, ServerIP, PortNumber, NetworkType,
					this.appName, METHOD_ASYNC, EMODE_OFF);
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".OpenServer(String,int,String) method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/** ctmpQueryAgentStatusEx method wrapper */
	public final int QueryAgentStatusEx(int Type, int SearchData) {
		try {
			// Type 0 searches by extension number and, on success, returns agentDN[0] instead of
			// RUN_SUCCESS. Type 1 searches by agent id and returns agentID[0]. Any other Type
			// makes no call and returns the previous methodResult.
			if (Type == AINFO_PHONENO) {
				this.methodResult = api.ctmpQueryAgentStatusEx(this.gate[0],
						this.invokeID + 1, // Invoked ID
						SearchData, // Agent DN
						0, // Agent ID
						this.agentID, this.agentMode, this.agentDN,
						this.agentBlendMode, this.agentBlockMode,
						this.agentTime, this.agentType);

				// A returned value of 1 cannot be told apart from RUN_SUCCESS by the caller.
				if (this.methodResult == RUN_SUCCESS)
					this.methodResult = this.agentDN[0];
			}
			else if (Type == 1) {
				this.methodResult = api.ctmpQueryAgentStatusEx(this.gate[0],
						this.invokeID + 1, // Invoked ID
						0, // Agent DN
						SearchData, // Agent ID
						this.agentID, this.agentMode, this.agentDN,
						this.agentBlendMode, this.agentBlockMode,
						this.agentTime, this.agentType);
				if (this.methodResult == RUN_SUCCESS)
					this.methodResult = this.agentID[0];
			}
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".QueryAgentStatusEx(int,int) method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/** ctmpReconnectCall method wrapper */
	public final int ReconnectCall() {
		try {
			this.methodResult = api.ctmpReconnectCall(this.gate[0],
					this.invokeID + 1, this.connectionID1, this.connectionID2,
					this.privateData);

			// connectionID1 and connectionID2 must be the held call and the consultation call set
			// by ConsultationCall. On success the held call becomes current again.
			if (this.methodResult == RUN_SUCCESS) {
				this.connectionID4.callID = this.connectionID1.callID;
			}
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".ReconnectCall() method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/** ctmpRetrieveCall method wrapper */
	public final int RetrieveCall() {
		try {
			this.methodResult = api.ctmpRetrieveCall(this.gate[0], this.invokeID + 1,
					this.connectionID1, this.privateData);

			// Only callID is moved into connectionID4. Its deviceID stays as it was.
			if (this.methodResult == RUN_SUCCESS) {
				this.connectionID4.callID = this.connectionID1.callID;
			}
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".RetrieveCall() method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/** ctmpSendDTMF method wrapper */
	public final int SendDTMF(String Digit) {
		try {
			this.methodResult = api.ctmpSendDTMF(this.gate[0], this.invokeID + 1,
					this.connectionID1, Digit, 0, 0);
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".SendDTMF(String) method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/** ctmpSetAgentFlag method wrapper */
	public final int SetAgentFlag(int WaitTime) {
		try {
			// agentInfo[3] must be a decimal number. Otherwise parseInt throws, the exception is
			// logged, and the previous methodResult is returned.
			this.methodResult = api.ctmpSetAgentFlag(this.gate[0], this.invokeID + 1,
					Integer.parseInt(this.agentInfo[3]), WaitTime);
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".SetAgentFlag(int) method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/**
	 * SetAgentStatus method wrapper<BR>
	 * Feature Agent Status
	 */
	public final int SetAgentStatus(int AgentMode, int ReasonCode) {
		try {
			// The agent fields are passed in the order extension [0], CTI id [3], part code [2],
			// group code [1]. ReasonCode is one of the REASON_ constants.
			this.methodResult = api.ctmpSetFeatureAgentStatus(this.gate[0],
					this.invokeID + 1, this.agentInfo[0], AgentMode,
					this.agentInfo[3], this.agentInfo[2], this.agentInfo[1],
					ReasonCode, Ctmp.METHOD_ASYNC, this.privateData);
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".SetAgentStatus(int,int) method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/**
	 * Network Setup method.<br>
	 * 
	 * @param DeviceType
	 *            the number of DeviceTypes.
	 * @param APIVersion
	 *            the number of APIVersions.
	 * @param ProtocolType
	 *            the number of ProtocolTypes.
	 * @param DeviceNumber
	 *            device number, which must be 4 characters long.
	 */
	public final void Setup(int DeviceType, byte APIVersion,
			int ProtocolType, String DeviceNumber) {
		try {
			// A device number that is not 4 characters long leaves openData untouched and only
			// logs the exception. A null DeviceNumber throws a NullPointerException that is logged
			// the same way.
			if (DeviceNumber.length() != 4)
				throw new Throwable("Don't use this DeviceNumber!");

			this.openData.deviceType = DeviceType;
			this.openData.APIversion = APIVersion;
			this.openData.APIextensions = ProtocolType;
			this.openData.deviceDn = DeviceNumber;
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".Setup(int,byte,int,String) method exception! -> " + t1);
		}
	}

	/**
	 * Single step transfer, which is not supported.
	 * 
	 * @param TargetDN
	 *            통화를 전환시키고자 하는 상대방의 번호
	 * @return always 0
	 */
	public final int SingleStepTransfer(String TargetDN) {
		try {

			// No server call is made, so the result is always 0, which differs from RUN_SUCCESS.
			this.methodResult = 0;
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".SingleStepTransfer(String) method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/** ctmpTransferCall method wrapper */
	public final int TransferCall() {
		try {
			this.methodResult = api.ctmpTransferCall(this.gate[0], this.invokeID + 1,
					this.connectionID1, this.connectionID2, this.connectionID3, this.connectionList,
					this.privateData);

			// On success the result in connectionID3 becomes connectionID1.
			if (this.methodResult == RUN_SUCCESS) {
				this.connectionID1.callID = this.connectionID3.callID;
				this.connectionID1.deviceID = this.connectionID3.deviceID;
			}
			else {
				// retry with the second connection pointing at the first connection's device
				connectionID2.deviceID = this.connectionID1.deviceID;
				// The second attempt's result is what is returned. Even if it succeeds,
				// connectionID1 is not updated from connectionID3.
				this.methodResult = api.ctmpTransferCall(this.gate[0],
						this.invokeID + 1, this.connectionID1,
						this.connectionID2, this.connectionID3,
						this.connectionList, this.privateData);
			}
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".TransferCall() method exception! -> " + t1);
		}
		return this.methodResult;
	}

	/** Event 를 문자열로 반환하기 위한 메소드 */
	public final String stringForEvent(int val) {
		String temp = "";
		try {
			switch (val) {
				case EVENT_NONE:
					temp = "EVENT_NONE";
					break;

				case EVENT_CALLCLEARED:
					temp = "EVENT_CALLCLEARED";
					break;

				case EVENT_CONFERENCED:
					temp = "EVENT_CONFERENCED";
					break;

				case EVENT_CONNECTIONCLEARED:
					temp = "EVENT_CONNECTIONCLEARED";
					break;

				case EVENT_DELIVERED:
					temp = "EVENT_DELIVERED";
					break;

				case EVENT_DIVERTED:
					temp = "EVENT_DIVERTED";
					break;

				case EVENT_ESTABLISHED:
					temp = "EVENT_ESTABLISHED";
					break;

				case EVENT_FAILED:
					temp = "EVENT_FAILED";
					break;

				case EVENT_HELD:
					temp = "EVENT_HELD";
					break;

				case EVENT_NETWORKREACHED:
					temp = "EVENT_NETWORKREACHED";
					break;

				case EVENT_ORIGINATED:
					temp = "EVENT_ORIGINATED";
					break;

				case EVENT_QUEUED:
					temp = "EVENT_QUEUED";
					break;

				case EVENT_RETRIEVED:
					temp = "EVENT_RETRIEVED";
					break;

				case EVENT_SERVICEINITATED:
					temp = "EVENT_SERVICEINITATED";
					break;

				case EVENT_TRANSFERRED:
					temp = "EVENT_TRANSFERRED";
					break;

				case EVENT_LOGGEDON:
					temp = "EVENT_LOGGEDON";
					break;

				case EVENT_LOGGEDOFF:
					temp = "EVENT_LOGGEDOFF";
					break;

				case EVENT_NOTREADY:
					temp = "EVENT_NOTREADY";
					break;

				case EVENT_READY:
					temp = "EVENT_READY";
					break;

				case EVENT_OTHERWORK:
					temp = "EVENT_OTHERWORK";
					break;

				case EVENT_AFTERCALLWORK:
					temp = "EVENT_AFTERCALLWORK";
					break;

				case EVENT_CTMPDOWN:
					temp = "EVENT_CTMPDOWN";
					break;

				default:
					break;
			}
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".stringForEvent() method exception! -> " + t1);
		}
		// Values with no case, including those between 14 and 201, give an empty string.
		return temp;
	}
	
	/** Established Event 를 문자열로 반환하기 위한 메소드 */
	public final String stringForEstablish(int val) {
		String temp = "";
		try {
			switch (val) {
			case ESTABLISH_NULL:
				temp = "ESTABLISH_NULL";
				break;
			case ESTABLISH_INITIATE:
				temp = "ESTABLISH_INITIATE";
				break;
			case ESTABLISH_ALTERING:
				temp = "ESTABLISH_ALTERING";
				break;
			case ESTABLISH_CONNECT:
				temp = "ESTABLISH_CONNECT";
				break;
			case ESTABLISH_HOLD:
				temp = "ESTABLISH_HOLD";
				break;
			case ESTABLISH_QUEUED:
				temp = "ESTABLISH_QUEUED";
				break;
			case ESTABLISH_FAIL:
				temp = "ESTABLISH_FAIL";
				break;
			default:
				break;
			}
			}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".stringForEstablish() method exception! -> " + t1);
		}
		// Values with no case give an empty string.
		return temp;
	}

	/** resetting Ctmp library data components */
	public final void reset() {
		try {
			// gate is not reset, so the open server gate survives and CloseServer still works
			// afterwards.
			this.ci = new ctmpCI();
			this.eventData = new ctmpEventData();
			this.connectionID1 = new ctmpConnectionID();
			this.connectionID2 = new ctmpConnectionID();
			this.connectionID3 = new ctmpConnectionID();
			this.connectionID4 = new ctmpConnectionID();
			this.connectionList = new ctmpConnectionList();
			this.methodResult = -1;
			this.newCall = new int[1];
			// openData is emptied, so Setup must be called again before the next OpenServer.
			this.openData = new ctmpOpenData();
			this.privateData = new ctmpPrivateData();
			// readyAgent is sized to maxReadyAgent, the limit that AgentReadyGet sends.
			this.readyAgent = new ctmpReadyAgent(this.maxReadyAgent);
			this.readyCount = new int[1];
			// The new UEI object replaces the one set by setUEI, so UEI data must be set again
			// after a reset.
			this.uei = new ctmpUEI();
			this.uui = "";
		}
		catch (Throwable t1) {
			Debug.write("[Exception]"+this.runClass + ".reset() method exception! -> " + t1);
		}
	}

}
