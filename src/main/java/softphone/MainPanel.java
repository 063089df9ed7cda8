/*
 * Runs a call-center softphone as a Swing button bar over a Ctmp telephony client. Button clicks
 * go through actionPerformed to the Action* methods, which send Ctmp requests and set provisional
 * button states. A polling thread in run reads Ctmp events every 50 ms and, for each event type,
 * rebuilds the button set through ChangeButtonStatus and the setButtonStatus variants. It also
 * reports call status to the web application through the applet context's showDocument. Each
 * button slot is identified only by the function code it currently holds in functionList. The UI
 * thread and the polling thread share lastAction, callType and the ctmp connection IDs. Start must
 * follow construction, and Stop ends the session.
 */
package softphone;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import softphone.util.DateTime;
import softphone.util.Debug;
import softphone.util.Util;
import usd.vlapi.VLCmd;

/**
 * The constructor stores each new instance in the static mainPanel and its frame in ownerWindow,
 * so those statics always point at the most recently constructed panel.
 */
public final class MainPanel extends JPanel implements ActionListener, Runnable{
	
	/**
	 * Column indexes into a FUNCTION_INFO row: 1 is the Korean button label, 2 the rollover image,
	 * 3 the image loaded onto buttons, 4 the off image. Column 0 holds the code as text. Only
	 * DISPLAY_TEXT and DISPLAY_ENABLE are read in this class.
	 */
	public static final int	DISPLAY_TEXT			= 1;
	public static final int	DISPLAY_ROLLOVER		= 2;
	public static final int	DISPLAY_ENABLE			= 3;
	public static final int	DISPLAY_DISABLE			= 4;
	/**
	 * Function codes are also row indexes into FUNCTION_INFO, because row 0 is a header row. For
	 * example FUNCTION_HOLD = 14 selects the row whose images start with "Hold_". Code 0 would
	 * select the header, so FUNCTION_NONE never labels a button.
	 */
	public static final int	FUNCTION_NONE			= 0;
	public static final int	FUNCTION_LOGIN			= 1;
	public static final int	FUNCTION_LOGOUT			= 2;
	public static final int	FUNCTION_READY			= 3;
	public static final int	FUNCTION_NOTREADY		= 4;
	public static final int	FUNCTION_MAKECALL		= 5;
	public static final int	FUNCTION_ANSWER			= 6;
	public static final int	FUNCTION_HANGUP			= 7;
	public static final int	FUNCTION_CONSULTATION	= 8;
	public static final int	FUNCTION_RECONNECT		= 9;
	public static final int	FUNCTION_TRANSFER		= 10;
	public static final int	FUNCTION_CONFERENCE		= 11;
	public static final int	FUNCTION_ONESTEPTRANSFER= 12;
	public static final int	FUNCTION_GROUPTRANSFER	= 13;
	public static final int	FUNCTION_HOLD			= 14;
	public static final int	FUNCTION_RETRIEVE		= 15;
	public static final int	FUNCTION_VACATE			= 16;
	public static final int	FUNCTION_VACATEOUT		= 17;
	public static final int	FUNCTION_SENDDIGIT		= 18;
	public static final int	FUNCTION_PICKUP			= 19;
	public static final int	FUNCTION_RECOVER		= 20;
	
	/**
	 * Row n must describe code n, so a new function needs both a constant and a row appended at
	 * the matching position. The login image name embeds Manager.Version.
	 */
	public static final String[][]	FUNCTION_INFO	= new String[][] {
	/*		code,	name,	over, 	on,	off		*/
	{ "CODE",	"NAME",	"OVER", "ON",	"OFF"	}, 
	{ "1",		"로그인",	"Login_OVER.gif",	"Login_ON_"+Manager.Version+".gif",	"Login_OFF.gif",	}, 
	{ "2",		"로그아웃",	"Logout_OVER.gif",	"Logout_ON.gif",	"Logout_OFF.gif",	}, 
	{ "3",		"상담대기",	"Ready_OVER.gif",	"Ready_ON.gif",	"Ready_OFF.gif",	}, 
	{ "4",		"대기해제",	"NotReady_OVER.gif",	"NotReady_ON.gif",	"NotReady_OFF.gif",	}, 
	{ "5",		"전화걸기",	"MakeCall_OVER.gif",	"MakeCall_ON.gif",	"MakeCall_OFF.gif",	}, 
	{ "6",		"전화받기",	"Answer_OVER.gif",	"Answer_ON.gif",	"Answer_OFF.gif",	}, 
	{ "7",		"전화끊기",	"HangUp_OVER.gif",	"HangUp_ON.gif",	"HangUp_OFF.gif",	}, 
	{ "8",		"협의",	"Consultation_OVER.gif",	"Consultation_ON.gif",	"Consultation_OFF.gif",	}, 
	{ "9",		"협의끊기",	"Reconnect_OVER.gif",	"Reconnect_ON.gif",	"Reconnect_OFF.gif",	}, 
	{ "10",		"호전환",	"Transfer_OVER.gif",	"Transfer_ON.gif",	"Transfer_OFF.gif",	}, 
	{ "11",		"3자통화",	"Conference_OVER.gif",	"Conference_ON.gif",	"Conference_OFF.gif",	}, 
	{ "12",		"바로전환",	"OneStepTransfer_OVER.gif",	"OneStepTransfer_ON.gif",	"OneStepTransfer_OFF.gif",	}, 
	{ "13",		"그룹전환",	"GroupTransfer_OVER.gif",	"GroupTransfer_ON.gif",	"GroupTransfer_OFF.gif",	},
	{ "14",		"보류",	"Hold_OVER.gif",	"Hold_ON.gif",	"Hold_OFF.gif",	},
	{ "15",		"보류해제",	"Retrieve_OVER.gif",	"Retrieve_ON.gif",	"Retrieve_OFF.gif",	},
	{ "16",		"이석",	"Vacate_OVER.gif",	"Vacate_ON.gif",	"Vacate_OFF.gif",	},
	{ "17",		"이석해제",	"VacateOut_OVER.gif",	"VacateOut_ON.gif",	"VacateOut_OFF.gif",	},
	{ "18",		"입력전송",	"SendDigit_OVER.gif",	"SendDigit_ON.gif",	"SendDigit_OFF.gif",	},
	{ "19",		"당겨받기",	"PickUp_OVER.gif",	"PickUp_ON.gif",	"PickUp_OFF.gif",	},
	{ "20",		"복구",	"Recover_OVER.gif",	"Recover_ON.gif",	"Recover_OFF.gif",	}	};
	/**
	 * Prefix joined directly to the image file names by buttonIcon, so it must end with a slash.
	 */
	public static String IMAGE_PATH = "http://image.retailco.example/images/cc/softphone/";
	
	/**
	 * Fully qualified class name, set in the constructor and used as a prefix in log lines.
	 */
	private static String				runClass;
	public	static Frame				ownerWindow;
	public	static MainPanel			mainPanel;
	/**
	 * Popup forms are created on first use, reused afterwards, and hidden again by
	 * ActionClearPopup.
	 */
	MakeCallForm		makecallPopup;
	VacateForm			vacatePopup;
	AgentListForm		agentlistPopup;
	GroupListForm		grouplistPopup;
	AlteringForm		alteringPopup;
	AlteringFormBlock	alteringPopupBlock;
	
	public Ctmp					ctmp;
	int					recordSocketStatus;
	int					ctmpSocketStatus;
	/**
	 * Slot i holds the function code currently shown on buttonList[i]. The setButtonStatus
	 * variants rewrite entries, and lookups take the first slot with a matching code. A code held
	 * by no slot is silently ignored. For example, FUNCTION_LOGOUT is absent until
	 * setButtonStatus(FUNCTION_LOGIN, FUNCTION_LOGOUT, true) turns the last slot into the logout
	 * button.
	 */
	int					functionList[]	=	{FUNCTION_READY, FUNCTION_MAKECALL, FUNCTION_ANSWER, FUNCTION_CONSULTATION, FUNCTION_TRANSFER, FUNCTION_CONFERENCE, FUNCTION_HOLD, FUNCTION_RECOVER, FUNCTION_VACATE, FUNCTION_LOGIN};
	JButton				buttonList[];
	/**
	 * Polling thread, created in the constructor but started only in Start. A Thread starts at
	 * most once, so a second Start call fails at getEvent.start() and the failure ends up in
	 * Start's catch log.
	 */
	Thread   			getEvent;			
	/**
	 * The last call-control function issued. The Hold, Retrieve, Transfer, Conference and ARS
	 * methods compare against it to ignore repeats, and run reads it to interpret cleared,
	 * established and held events. Both threads write it.
	 */
	public int    			lastAction;
	/**
	 * -1 means no special call type. The DELIVERED handler sets it to 8 when the UUI starts with
	 * "08". Because 8 equals FUNCTION_CONSULTATION, later checks compare it against that constant.
	 * AFTERCALLWORK and ActionConferenceHangUp reset it to -1.
	 */
	int					callType;
											
	/**
	 * Other-party number of the last ringing inbound call. It is sent in status URLs and checked
	 * by compBlockCust.
	 */
	String	call_id;
	/**
	 * Trimmed CI data of the last inbound call, or the queue DN as text when the CI data is
	 * "0111". It is used as the VDN key for getBrnVdn.
	 */
	String	receiveData	= "";
	int		queueDN;
	/**
	 * Sent as "ConferenceDN:ConferenceYN" by ActionSaveContactEndTime and cleared afterwards.
	 * ConferenceYN becomes "Y" when a consultation call connects.
	 */
	public String 	ConferenceDN	= "";
	public String 	ConferenceYN	= "";

	/**
	 * Open only while an ARS result is awaited. getARSMessage replaces and drops it, and a
	 * consultation clear closes it.
	 */
	SocketConnection		socketConnection;
	String					callRefId;
	String					callRefIdConf;	// 3자통화 callRefId
	/**
	 * Agent DN in normalized integer form, set at login and sent with every status URL.
	 */
	String					strAgentDN;
	/**
	 * Rows passed to Start. agentInfo[0] and agentInfo[1] are parsed as ints (login and
	 * after-call), and agentInfo[2] is only logged. vdnInfo rows are matched on column 0 and
	 * return column 2. blockCustInfo rows are matched on column 1.
	 */
	String[] 				agentInfo;
	String[][] 				vdnInfo;
	String[][] 				blockCustInfo;
	
	public String getLocalIPAddress() {	return localIPAddress; }
	public void setLocalIPAddress(String localIPAddress) { this.localIPAddress = localIPAddress; }
	/**
	 * Host for the ARS result socket; also appended to the ARS service code in the UEI.
	 */
	public String localIPAddress;
	public String ARSMessage;
	/**
	 * "Y" only between a successful ARS consultation call and the read of its result. While "Y",
	 * an established event merges the call through ActionThree and a conferenced event fetches the
	 * result. getARSMessage sets it back to "N" on every path.
	 */
	public	String consultationARSYN	= "N";
	public	String arsServiceCode;

		public String          callTypeIO;
		public	String         callID;
		public String          calledID;
	    public String          outPhoneNo;
	    public String          outPhoneNo_9;
	    public  String 		strAgentVacate;


	/**
	 * Order matters here: buttonList is sized from functionList before Initinalize fills it, and
	 * the thread is created but not started. Any failure is only logged, leaving a partly built
	 * panel.
	 */
	public MainPanel(Frame OwnerWindow){
		
		try{

			runClass	=	this.getClass().getName();
			lastAction	=	FUNCTION_NONE;
			callType	=	-1;
			ownerWindow	=	OwnerWindow;			
			mainPanel	=	this;	
			buttonList	=	new JButton[functionList.length];			
			
			Initinalize();
			
			getEvent	=	new Thread(this);
			
		}	 catch(Throwable t){
			Debug.write("[Exception]MainPanel -> MainPanel(frame) constructor execption\n"+t);
		}			
		
	}	
	
	/**
	 * Builds one button per functionList slot. Each button starts disabled with the default
	 * cursor, because setEnabled(false) runs just before the cursor check. The image is loaded
	 * from the DISPLAY_ENABLE column, and the label text is used when loading fails. Whichever
	 * branch runs, slot 0 replaces the two-column grid with a single row of functionList.length
	 * cells.
	 */
	public final void Initinalize(){
		
		try{			
			
			// Provisional layout only; the loop resets it at i == 0. With 10 functions, the 5x2
			// grid becomes 1x10.
			setLayout(new GridLayout((functionList.length/2), 2));			
			
			for(int i=0;i<functionList.length;i++){
				
				buttonList[i]	=	new JButton();			
				buttonList[i].setEnabled(false);
				
				if(buttonList[i].isEnabled())	buttonList[i].setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				else							buttonList[i].setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				try{					
					buttonList[i].setIcon(buttonIcon(FUNCTION_INFO[functionList[i]][DISPLAY_ENABLE]));		/** 이미지를 넣을 때	*/
					buttonList[i].setBorder(null);					
					if(i==0)
						setLayout(new GridLayout(1, functionList.length, 0, 0));
				} catch(Exception e){
					buttonList[i].setText(FUNCTION_INFO[functionList[i]][DISPLAY_TEXT]);		/** 이미지를 넣지않을 때	*/
					if(i==0)
						setLayout(new GridLayout(1, functionList.length, 0, 0));
				}
				
				buttonList[i].addActionListener(this);				
				add(buttonList[i]);				
				
			}
			
			Debug.write(runClass + "Initinalize() -> MainPanel initinalize success!");
			
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> Initinalize method execption\n"+t);
		}		
		
	}
	
	// new ImageIcon(URL)은 이미지를 읽지 못해도 예외가 없으므로, 읽지 못하면 예외를 던져 버튼에 기능명을 쓰게 한다.
	private static ImageIcon buttonIcon(String ImageFile) throws Exception {
		ImageIcon icon = new ImageIcon(new URL(IMAGE_PATH+ImageFile));
		// Only MediaTracker.COMPLETE counts as loaded; ERRORED or ABORTED status raises the
		// exception that triggers the text fallback.
		if(icon.getImageLoadStatus() != MediaTracker.COMPLETE) throw new Exception("image load fail -> "+ImageFile);
		return icon;
	}
	
	/**
	 * Enables or disables the first slot whose current code is CurrentFunction and matches its
	 * cursor. When no slot holds the code, nothing changes and no error is raised.
	 */
	public final void setButtonStatus(int CurrentFunction, boolean ChangeFunctionStatus){
		
		try{			
			for(int i=0;i<functionList.length;i++){			
				if(functionList[i]==CurrentFunction){				
					buttonList[i].setEnabled(ChangeFunctionStatus);				
					if(buttonList[i].isEnabled()){
						buttonList[i].setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					} else {				
						buttonList[i].setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
					break;				
				}
				
			}
			
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> setButtonStatus(int, boolean) method execption\n"+t);
		}		
		
	}
		
	/**
	 * Relabels the first slot holding CurrentFunction as ChangeFunction, with a new icon or text
	 * and a new code, but keeps its enabled state. ActionAnswer, for example, turns a VACATEOUT
	 * slot back into VACATE without enabling it.
	 */
	public final void setButtonStatus(int CurrentFunction, int ChangeFunction){
		
		try{		
						
			for(int i=0;i<functionList.length;i++){
							
				if(functionList[i]==CurrentFunction){
					
					try{
						buttonList[i].setIcon(buttonIcon(FUNCTION_INFO[ChangeFunction][DISPLAY_ENABLE])); 			/** 이미지를 넣을 때	*/
					}catch(Exception e){
						buttonList[i].setText(FUNCTION_INFO[ChangeFunction][DISPLAY_TEXT]);
					}					
					
					functionList[i]	=	ChangeFunction;					
					
					if(buttonList[i].isEnabled()){
						buttonList[i].setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					}else{			
						buttonList[i].setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}				
					
					break;
					
				}
				
			}			
			
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> SetButtonStatus(int, int) method execption\n"+t);
		}		
		
	}
		
	/**
	 * Relabels the first slot holding CurrentFunction as ChangeFunction and sets its enabled
	 * state. The call after the loop then applies the same state to the first slot holding
	 * ChangeFunction.
	 */
	public final void setButtonStatus(int CurrentFunction, int ChangeFunction, boolean ChangeFunctionStatus){
		
		int i	= 	0;
		
		try{					
			
			for(i=0;i<functionList.length;i++){
				
				if(functionList[i]==CurrentFunction){
					
					try{
						buttonList[i].setIcon(buttonIcon(FUNCTION_INFO[ChangeFunction][DISPLAY_ENABLE]));		/** 이미지를 넣을 때	*/

					}catch(Exception e){
						buttonList[i].setText(FUNCTION_INFO[ChangeFunction][DISPLAY_TEXT]);		/** 이미지를 넣지 않을 때 	*/
					}					
					
					buttonList[i].setEnabled(ChangeFunctionStatus);
					functionList[i]	=	ChangeFunction;	
					
					if(buttonList[i].isEnabled()){
						buttonList[i].setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					}else{
						buttonList[i].setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}				
					
					break;
					
				}
			}
			// This call also covers a missing CurrentFunction. On EVENT_LOGGEDOFF, if the last
			// slot still reads LOGIN (no LOGOUT slot exists), the loop matches nothing, and this
			// line finds the LOGIN slot and enables it.
			this.setButtonStatus(ChangeFunction, ChangeFunctionStatus);
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> SetButtonStatus(int, int, boolean) method execption\n"+t);
		}		
		
	}
		
	/**
	 * Every slot gets the same state and matching cursor. Most handlers call this with false
	 * first, then enable the buttons allowed for the new state.
	 */
	public final void setButtonStatusAll(boolean ChangeFunctionStatus){
		
		try{			
			for(int i=0;i<functionList.length;i++){
				
				buttonList[i].setEnabled(ChangeFunctionStatus);				
				
				if(buttonList[i].isEnabled()){
					buttonList[i].setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}else{
					buttonList[i].setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
			
		}catch(Throwable t){			
			Debug.write("[Exception]MainPanel -> setButtonStatusAll method execption\n"+t);
		}		
		
	}
		
	/**
	 * Returns false both for a disabled slot and for a code that no slot holds.
	 */
	public final boolean getButtonStatus(int CurrentFunction){
		
		try{
			for(int i=0;i<functionList.length;i++){				
				if(functionList[i]==CurrentFunction){
					return buttonList[i].isEnabled();
				}
			}
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> getButtonStatus method execption\n"+t);
		}		
		return false;
		
	}
	
	/**
	 * Swaps the array reference only; buttons keep their icons. Lookups index buttonList by
	 * position, so the new array must not be longer than buttonList.
	 */
	public final void setFunctionList(int[] FunctionList){
		
		try{
			functionList	=	FunctionList;			
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> setFunctionList method execption\n"+t);
		}		
		
	}
	
	/**
	 * Copies the current event's CI data, other party, call reference and queue DN into fields.
	 * Called only for a ringing inbound call, before the customer page is opened. For example, CI
	 * data "0111" with queueDN 5000 leaves receiveData "5000".
	 */
	public final void getReceieveData(){
		
		String _callType= "";
		
		_callType = ctmp.eventData.CI.CIData.trim();
		call_id		= ctmp.eventData.otherParty;
		callRefId	= String.valueOf(ctmp.eventData.callRefId);
		
		receiveData 		= _callType;
		
		queueDN  = ctmp.eventData.queueData.queueDN;
		
		if( _callType.equals("0111")) {
			receiveData = String.valueOf(queueDN);
			
		}		
		Debug.print("[CALL FUNC]MainPanel.getReceieveData -> CIData(" + _callType.length() + ") : " + _callType);
		Debug.print("[CALL FUNC]MainPanel.getReceieveData -> queueDN : " + queueDN);
		Debug.print("[CALL FUNC]MainPanel.getReceieveData -> receiveData(" + receiveData.length() + ") : " + receiveData);
		Debug.print("[CALL FUNC]MainPanel.getReceieveData -> CID(" + call_id.length() + ") : " + call_id);
		
	}
	
	public final void setSendData(String CUSTOMERINFO, String CARD){
		
	}
	
	/**
	 * Stores the configuration, creates the Ctmp client only once (a later Start reuses it) and
	 * opens the server connection. OpenServer must return 1. Otherwise a dialog is shown, and the
	 * throw skips the thread start and button setup. A non-numeric port lands in the same catch.
	 */
	public final void Start(String CTMPServerIP, String CTMPServerPort, String[] AgentInfo, String[][] VdnInfo, String[][] BlockCustInfo){
		
			agentInfo	=	AgentInfo;
			vdnInfo	=	VdnInfo;
			blockCustInfo	=	BlockCustInfo;
				try{
					if (ctmp==null)
					ctmp = new Ctmp("RetailCo",AgentInfo);
					
					if(ctmp.OpenServer(CTMPServerIP, Integer.parseInt(CTMPServerPort), "TCPIP") != 1)	{
						JOptionPane.showMessageDialog(this, "CTMP서버의 동작상태를 확인하세요!");
						throw new Throwable("CTMP Open Server false!");
					}
					
				getEvent.start();
				// EVENT_NONE leaves only the login button enabled.
				ChangeButtonStatus(Ctmp.EVENT_NONE, FUNCTION_NONE);
			  }catch(Throwable t){
				Debug.write("[Exception]MainPanel -> Start method execption\n"+t);
			}
	}
	
	/**
	 * Disables all buttons, stops monitoring and closes the server before interrupting the polling
	 * thread. The interrupt ends run when its sleep throws InterruptedException.
	 */
	public final void Stop(){
		
		try{
			setButtonStatusAll(false);
			ctmp.MonitorStop();
			ctmp.CloseServer();
			getEvent.interrupt();
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> Stop method execption\n"+t);
		}
		
	}
	
	/**
	 * Every call starts from all buttons disabled, so each case lists the complete set allowed
	 * afterwards. Enabling works only on codes some slot already holds, and relabeling moves slots
	 * between paired functions (MAKECALL/HANGUP, READY/NOTREADY, VACATE/VACATEOUT, LOGIN/LOGOUT,
	 * CONSULTATION/RECONNECT).
	 */
	public final void ChangeButtonStatus(int Event, int CallType){
		String	runEvent     = "";
	
		try{
			
			setButtonStatusAll(false);			
			
			switch(Event) {
				case Ctmp.EVENT_NONE:
					runEvent = "EVENT_NONE";
					setButtonStatus(FUNCTION_LOGIN, true);					
					break;
				case Ctmp.EVENT_LOGGEDOFF:
					runEvent = "EVENT_LOGGEDOFF";
					setButtonStatus(FUNCTION_LOGOUT, FUNCTION_LOGIN, true);
					break;
				case Ctmp.EVENT_LOGGEDON:
					runEvent = "EVENT_LOGGEDON";
					setButtonStatus(FUNCTION_READY, true);
					setButtonStatus(FUNCTION_MAKECALL, true);
					setButtonStatus(FUNCTION_VACATE, true);
					setButtonStatus(FUNCTION_LOGIN, FUNCTION_LOGOUT, true);
					break;
				case Ctmp.EVENT_DELIVERED:
					runEvent = "EVENT_DELIVERED";
					// While ringing, only ANSWER is enabled, and not even that for a
					// consultation-type call. In any other state, such as an outbound call or a
					// hang-up request, the make-call slot becomes HANGUP.
					if(ctmp.eventData.localConnState == Ctmp.ESTABLISH_ALTERING) {	// 콜 수신시..
						if(CallType != FUNCTION_CONSULTATION)
							setButtonStatus(FUNCTION_ANSWER, true);
					} else {
						setButtonStatus( FUNCTION_MAKECALL,	FUNCTION_HANGUP, true );
					}
					break;
				case Ctmp.EVENT_NOTREADY:
					runEvent = "EVENT_NOTREADY";
					// REASON_NONE means a plain not-ready state with the idle set offered. Any
					// other reason code turns the vacate slot into VACATEOUT and enables only that
					// slot.
					if(ctmp.eventData.reasonCode == Ctmp.REASON_NONE) {
						setButtonStatus( FUNCTION_NOTREADY,	FUNCTION_READY, true);
						setButtonStatus( FUNCTION_MAKECALL, true);
						setButtonStatus( FUNCTION_VACATE, true);
						setButtonStatus( FUNCTION_LOGOUT, true);
					} else {
						setButtonStatus( FUNCTION_VACATE, FUNCTION_VACATEOUT, true);
					}
					break;
				case Ctmp.EVENT_READY:
					runEvent = "EVENT_READY";
					setButtonStatus(FUNCTION_READY, FUNCTION_NOTREADY, true);
					break;
				case Ctmp.EVENT_HELD:
					runEvent = "EVENT_HELD";										
					if(CallType != FUNCTION_CONSULTATION){						
						setButtonStatus(FUNCTION_RECOVER, true);					
					}					
					break;
				case Ctmp.EVENT_RETRIEVED:
					runEvent = "EVENT_RETRIEVED";											
					setButtonStatus( FUNCTION_MAKECALL, FUNCTION_HANGUP, true );
					setButtonStatus( FUNCTION_CONSULTATION, true);
					setButtonStatus( FUNCTION_HOLD, true);
					break;
				case Ctmp.EVENT_ESTABLISHED:
					// Both branches turn make-call into hang-up. A normal call also swaps
					// reconnect back to consultation and enables hold; a consultation-type call
					// gets hang-up only.
					runEvent = "EVENT_ESTABLISHED";					
					
					if(CallType == FUNCTION_CONSULTATION) {
						setButtonStatus( FUNCTION_MAKECALL, FUNCTION_HANGUP, true );
					} else {
						setButtonStatus( FUNCTION_MAKECALL, FUNCTION_HANGUP, true );						
						setButtonStatus( FUNCTION_RECONNECT, FUNCTION_CONSULTATION, true );
						setButtonStatus( FUNCTION_HOLD, true );
					}
					break;
				case Ctmp.EVENT_AFTERCALLWORK:
					// Puts each relabeled slot back to its idle function and enables the
					// after-call set: ready, make call, vacate and logout.
					runEvent = "EVENT_AFTERCALLWORK";										
					setButtonStatus(FUNCTION_NOTREADY, FUNCTION_READY, true);
					setButtonStatus(FUNCTION_HANGUP, FUNCTION_MAKECALL, true);
					setButtonStatus(FUNCTION_VACATEOUT, FUNCTION_VACATE, true);
					setButtonStatus(FUNCTION_LOGOUT, true);
					break;
				default:
					// For any other event, the idle set is enabled, with no relabeling.
					runEvent = "DEFAULT";					
					setButtonStatus(FUNCTION_READY, true);
					setButtonStatus(FUNCTION_MAKECALL, true);
					setButtonStatus(FUNCTION_VACATE, true);
					setButtonStatus(FUNCTION_LOGOUT, true);
					break;
			}			
			
		} catch(Throwable t) {
			Debug.write("[Exception]MainPanel -> ChangeButtonStatus method execption\n"+t);
		}
		
	}
	
	/**
	 * Type 1 to 6 selects which event and connection fields go to the debug log: 3 and 4 are the
	 * before/after views around an action, 6 only the UEI. Other values print nothing.
	 */
	public void logstart(int Type) {

		switch(Type) {
			case 1:		// simple
				Debug.print("[STATE]"+ctmp.eventData.priOldCallRefId);
				Debug.print("[STATE]"+ctmp.eventData.secOldCallRefId);
				Debug.print("[STATE]"+ctmp.eventData.localConnState);
				Debug.print("[STATE]"+ctmp.eventData.eventCause);
				Debug.print("[STATE]"+ctmp.eventData.type);
				Debug.print("[STATE]"+ctmp.eventData.monitorParty);
				Debug.print("[STATE]"+ctmp.eventData.UUI);
				Debug.print("[STATE]"+ctmp.eventData.accountCode);
				Debug.print("[STATE]"+ctmp.eventData.authorisationCode);
				Debug.print("[STATE]"+ctmp.eventData.otherPartyType);
				Debug.print("[STATE]"+ctmp.eventData.otherPartyCause);
				Debug.print("[STATE]"+ctmp.eventData.otherParty);
				Debug.print("[STATE]"+ctmp.eventData.otherPartyTrunk);
				Debug.print("[STATE]"+ctmp.eventData.otherPartyGroup);
				break;
			case 2:		// simple
				Debug.print("[STATE]이벤트="+ctmp.stringForEvent(ctmp.eventData.event)+", "+"콜ID="+ctmp.connectionID1.callID+", "+"콜참조ID="+ctmp.eventData.callRefId);
				Debug.print("[STATE]Monitor["+ctmp.eventData.monitorParty+"]");
				Debug.print("[STATE]Other=["+ctmp.eventData.otherParty+"]");
				Debug.print("[STATE]Third=["+ctmp.eventData.thirdParty+"]");
				Debug.print("[STATE]Called=["+ctmp.eventData.calledParty+"]");
				Debug.print("[STATE]Originating=["+ctmp.eventData.originatingParty+"]");
				break;
			case 3:
				if(ctmp.eventData.event == Ctmp.EVENT_READY) Debug.print("////////////////////");
				Debug.print("\n");
				Debug.print("[STATE][[Before]이벤트종류] "+ctmp.stringForEvent(ctmp.eventData.event));
				Debug.print("[STATE][[Before]이전실행명령] "+stringForFunction(lastAction));
				Debug.print("[STATE][[Before]전화연결상태] "+ctmp.eventData.localConnState);
				Debug.print("[STATE][[Before]모니터파티] "+ctmp.eventData.monitorParty+", "+ctmp.eventData.eventCause);
				Debug.print("[STATE][[Before]아더파티] "+ctmp.eventData.otherParty+", "+ctmp.eventData.otherPartyCause);
				Debug.print("[STATE][[Before]써드파티] "+ctmp.eventData.thirdParty+", "+ctmp.eventData.thirdPartyCause);
				Debug.print("[STATE][[Before]콜디드파티] "+ctmp.eventData.calledParty+", "+ctmp.eventData.calledPartyCause);
				Debug.print("[STATE][Event UEIData] UEIData="+ctmp.eventData.UEI.UEIData+", UEILen="+ctmp.eventData.UEI.UEILen);
				Debug.print("[STATE][[Before]CID1] callID="+ctmp.connectionID1.callID+", deviceID="+ctmp.connectionID1.deviceID);
				Debug.print("[STATE][[Before]CID2] callID="+ctmp.connectionID2.callID+", deviceID="+ctmp.connectionID2.deviceID);
				Debug.print("[STATE][[Before]CID3] callID="+ctmp.connectionID3.callID+", deviceID="+ctmp.connectionID3.deviceID);
				Debug.print("[STATE][[Before]CID4] callID="+ctmp.connectionID4.callID+", deviceID="+ctmp.connectionID4.deviceID);
				break;
			case 4:
				Debug.print("[STATE][[After]이벤트종류] "+ctmp.stringForEvent(ctmp.eventData.event));
				Debug.print("[STATE][[After]CID1] callID="+ctmp.connectionID1.callID+", deviceID="+ctmp.connectionID1.deviceID);
				Debug.print("[STATE][[After]CID2] callID="+ctmp.connectionID2.callID+", deviceID="+ctmp.connectionID2.deviceID);
				Debug.print("[STATE][[After]CID3] callID="+ctmp.connectionID3.callID+", deviceID="+ctmp.connectionID3.deviceID);
				Debug.print("[STATE][[After]CID4] callID="+ctmp.connectionID4.callID+", deviceID="+ctmp.connectionID4.deviceID);
				break;
			case 5:
				Debug.print("[STATE][이벤트종류] "+ctmp.stringForEvent(ctmp.eventData.event));
				break;
			case 6:
				Debug.print("[STATE][UEI]" + ctmp.eventData.UEI);
				break;
		}
	}

	/**
	 * Polls forever: GetEvent returning 1 means eventData holds a new event to dispatch. Each pass
	 * then sleeps 50 ms. Only InterruptedException is caught, so any other exception escaping a
	 * case ends the loop.
	 */
	public void run(){
		String _callType	="";

		try {
			                                    
			while(true) {
				if(ctmp.GetEvent() == 1) {
					/***	run event type		***/
					switch(ctmp.eventData.event)	{

						case Ctmp.EVENT_CALLCLEARED:
							ActionShowStatusInfo("CallCleared");
							break;

						// 3자 통화
						case Ctmp.EVENT_CONFERENCED:

							Debug.print("[▶▶▶ DEBUG] CONFERENCE ----------------------------------------");
							// Monitor equal to other party: the conference included this agent, so
							// only hang-up stays enabled, and a pending ARS consultation now
							// fetches its result. Otherwise the conference reference is kept in
							// connectionID1 for later clear events.
							if(ctmp.eventData.monitorParty.equals(ctmp.eventData.otherParty)) {
								setButtonStatusAll(false);
								setButtonStatus(FUNCTION_HANGUP, true);
								Debug.print("[DEBUG] getARSMessage() consultationARSYN --> :  "+consultationARSYN);
								if (consultationARSYN.equals("Y")) {
									ARSMessage  ="";
									getARSMessage();
								}
							}
							else	{
								Debug.print("[DEBUG] getARSMessage() ctmp.eventData.monitorParty --> :  "+ctmp.eventData.monitorParty);
								ctmp.connectionID1.callID	= ctmp.eventData.callRefId;				// 처리해야 될 callRefId를 보관해 놓는다..
								ctmp.connectionID1.deviceID	= ctmp.eventData.monitorParty;
							}
							break;

						case Ctmp.EVENT_CONNECTIONCLEARED:
							// Popups close on every connection clear. A null local connection
							// disables all buttons before the lastAction branches decide what to
							// re-enable.
							ActionClearPopup();
							if(ctmp.eventData.localConnState == Ctmp.ESTABLISH_NULL) {
								setButtonStatusAll(false);
							}
							if(ctmp.eventData.localConnState != Ctmp.ESTABLISH_CONNECT) {
								// Consultation, local side no longer connected. When the cleared
								// call is not the stored one and the parties differ, the agent is
								// reconnected to the held call. When GetEventOwner reports 2, the
								// held call is retrieved instead.
								if (lastAction == FUNCTION_CONSULTATION) {
									if (ctmp.eventData.callRefId != ctmp.connectionID1.callID
											&& !ctmp.eventData.monitorParty.equals(ctmp.eventData.otherParty)) {
										ActionConferenceHangUp();
									} else if (ctmp.GetEventOwner() != 1) {
										if (ctmp.GetEventOwner() == 2) {
											ActionRetrieve();
										} else {
											ctmp.GetEventOwner();
										}
									}
								} else if(lastAction == FUNCTION_RECONNECT && ctmp.eventData.localConnState == Ctmp.ESTABLISH_NULL) {
									setButtonStatusAll(false);
									setButtonStatus(FUNCTION_HANGUP, true);
									setButtonStatus(FUNCTION_RECONNECT, FUNCTION_CONSULTATION, true);
									setButtonStatus(FUNCTION_HOLD, true);
									lastAction	=	FUNCTION_NONE;
								} else if( lastAction == FUNCTION_RETRIEVE && ctmp.eventData.localConnState == Ctmp.ESTABLISH_NULL) {
									if (ctmp.eventData.callRefId == ctmp.connectionID1.callID) {
										if (lastAction == FUNCTION_RETRIEVE) {
											if (ctmp.GetEventOwner() == 1) {
												ActionWaitOut();
												ctmp.reset();
											} else if (ctmp.GetEventOwner() != 2) {
												ctmp.GetEventOwner();
											}
											if (ctmp.eventData.thirdParty.equals("")) {
												ActionWaitOut();
												ctmp.reset();
											}
										} else {
											ActionWaitOut();
											ctmp.reset();
										}
									} else if (ctmp.eventData.localConnState == Ctmp.ESTABLISH_NULL) {
										if ((lastAction != FUNCTION_RETRIEVE || ctmp.GetEventOwner() != 1)
												&& (lastAction != FUNCTION_RETRIEVE || ctmp.GetEventOwner() != 2)) {
											ActionWaitOut();
										}
									} else {
										setButtonStatusAll(false);
										setButtonStatus(FUNCTION_HANGUP, true);
									}
								} else {
									ActionWaitOut();
									ctmp.reset();
									if (lastAction == FUNCTION_HOLD) {
										JOptionPane.showMessageDialog(this, "고객이 전화를 끊었습니다.");
									}
								}
							} else if (lastAction == FUNCTION_CONSULTATION) {
								if (ctmp.eventData.callRefId == ctmp.connectionID1.callID) {
									if (ctmp.GetEventOwner() != 1) {
										if (ctmp.GetEventOwner() == 2) {
											setButtonStatusAll(false);
											setButtonStatus(FUNCTION_HANGUP, true);
											setButtonStatus(FUNCTION_CONSULTATION, true);
											setButtonStatus(FUNCTION_HOLD, true);
										}
										else if (ctmp.GetEventOwner() == 3) {
											JOptionPane.showMessageDialog(this, "고객이 전화를 끊었습니다.");
											setButtonStatusAll(false);
											setButtonStatus(FUNCTION_RECONNECT, true);
											lastAction	=	FUNCTION_RECONNECT;
										}
									}
									if (socketConnection != null) {
										socketConnection.setSocketClose(true);
										logstart(6);
									}
								}
								else {
									ActionRetrieve();
								}
							} else if (ctmp.eventData.localConnState == Ctmp.ESTABLISH_NULL) {
								ActionWaitOut();
								ctmp.reset();
							}

							ActionShowStatusInfo("CONNECTIONCLEARED");
							break;

						// Stores the event UUI in Ctmp. A UUI starting with "08" sets callType to
						// 8, which later checks treat as a consultation call. Other prefixes leave
						// callType unchanged.
						case Ctmp.EVENT_DELIVERED:
							ActionClearPopup();
							ctmp.setUUI(ctmp.eventData.UUI);
							Debug.print("[●●●][DEBUG][DELIVERED EVENT 1][ctmp.getUEI]"+ctmp.getUEI());				 
							ctmp.setUEI(ctmp.getUEI());
							Debug.print("[●●●][DEBUG][DELIVERED EVENT 2][ctmp.getUEI]"+ctmp.getUEI());															
							if( ctmp.getUUI().length() >= 2 ) {
								_callType = ctmp.getUUI().substring(0, 2);
								if( _callType.equals("08") ){
									callType = Integer.parseInt(_callType);
								}									
							}														
							// Ringing (ALTERING) means inbound: capture the call data, open the
							// customer and general pages, then offer answer. Any other state is
							// our own outgoing call, whose buttons are set here unless it is a
							// consultation leg.
							if(ctmp.eventData.localConnState == Ctmp.ESTABLISH_ALTERING) {	// 콜 수신시..
								getReceieveData();
								ActionShowCustomerInfo();
								ActionShowGenaralInfo();								
								ChangeButtonStatus(Ctmp.EVENT_DELIVERED, callType);			
								ActionShowStatusInfo("Call_Delivered(IN)");
							} else {
								Debug.print("[DEBUG]Make Call: " + stringForFunction(lastAction));
								if(lastAction!=FUNCTION_CONSULTATION) ChangeButtonStatus(Ctmp.EVENT_DELIVERED, FUNCTION_NONE);
								ActionShowStatusInfoOut("통화연결(OUT)");
							}

							String recTelNo = ctmp.eventData.otherParty;
							if( !recTelNo.startsWith("0") ){
								recTelNo ="0"+recTelNo ;
							}
							break;

						case Ctmp.EVENT_ESTABLISHED:
							// Monitor equal to third party: a call placed by this agent was
							// answered. During a consultation, a connected leg offers reconnect,
							// transfer and conference and marks the conference flag. A pending ARS
							// consultation is merged at once through ActionThree. Otherwise it is
							// an outbound customer call.
							if(ctmp.eventData.monitorParty.equals(ctmp.eventData.thirdParty)) {
								if (lastAction == FUNCTION_CONSULTATION) {
									setButtonStatusAll(false);
									if(ctmp.eventData.localConnState == Ctmp.ESTABLISH_CONNECT) {
										setButtonStatus(FUNCTION_RECONNECT, true);
										setButtonStatus(FUNCTION_TRANSFER, true);
										setButtonStatus(FUNCTION_CONFERENCE, true);

										ConferenceYN = "Y";
										logstart(6);
									}else {
										setButtonStatus(FUNCTION_RECONNECT, true);
									}
									Debug.print("[▶▶▶ DEBUG] consultationARSYN / getUEI() --> "+consultationARSYN+" / "+ctmp.getUEI());
									ctmp.setUEI(ctmp.getUEI());
									if (consultationARSYN.equals("Y")) ActionThree();
								} else {
									Debug.print("고객이 받음");
									ActionShowStatusInfoOut("OB_ESTABLISHED");
									setButtonStatusAll(false);
									setButtonStatus( FUNCTION_HANGUP,								true );
									setButtonStatus( FUNCTION_RECONNECT, FUNCTION_CONSULTATION,		true );
									setButtonStatus( FUNCTION_HOLD,									true );
								}
							} else {
								// Inbound call answered: the call reference is stored in
								// connectionID1 and connectionID4 so later clear and transfer
								// handling can compare against it.
								ActionClearPopup();
								ctmp.connectionID1.callID	= ctmp.eventData.callRefId;				// 처리해야 될 callRefId를 보관해 놓는다..
								ctmp.connectionID1.deviceID	= ctmp.eventData.monitorParty;
								ctmp.connectionID4.callID	= ctmp.eventData.callRefId;				// 처리해야 될 callRefId를 보관해 놓는다..
								ctmp.connectionID4.deviceID	= ctmp.eventData.monitorParty;
								if (callType == FUNCTION_CONSULTATION )	{
									ChangeButtonStatus(Ctmp.EVENT_ESTABLISHED, FUNCTION_CONSULTATION);
								} else {
									ChangeButtonStatus(Ctmp.EVENT_ESTABLISHED, FUNCTION_NONE);
								}								
								ActionShowStatusInfo("Call_ESTABLISHED(IN)");
							}
							break;

						case Ctmp.EVENT_FAILED:	// make call failed
							// Only outgoing attempts are handled. ChangeButtonStatus with
							// EVENT_DELIVERED, outside ringing, leaves just the hang-up button.
							// Consultation failures keep their current buttons.
							if (ctmp.eventData.localConnState != Ctmp.ESTABLISH_ALTERING)	{
								Debug.print("[DEBUG]Make Call Fail: " + stringForFunction(lastAction) );
								if(lastAction!=FUNCTION_CONSULTATION) ChangeButtonStatus(Ctmp.EVENT_DELIVERED, FUNCTION_NONE);
							}
							break;

						case Ctmp.EVENT_HELD:
							// Held events from other causes are ignored; only a hold this agent
							// requested enables recover.
							if (lastAction == FUNCTION_HOLD) {
								ChangeButtonStatus(Ctmp.EVENT_HELD, FUNCTION_NONE);
							}
							break;

						case Ctmp.EVENT_NETWORKREACHED:
							if (lastAction == FUNCTION_CONSULTATION) {
								setButtonStatusAll(false);
								if(ctmp.eventData.localConnState == Ctmp.ESTABLISH_CONNECT) {
									setButtonStatus(FUNCTION_RECONNECT, true);
									setButtonStatus(FUNCTION_TRANSFER, true);
									setButtonStatus(FUNCTION_CONFERENCE, true);
								}
							}
							break;

						case Ctmp.EVENT_RETRIEVED:
							// A retrieve on a live connection is recorded in lastAction, so a
							// later connection clear takes the retrieve branch.
							if (ctmp.eventData.localConnState != Ctmp.ESTABLISH_NULL) {
								lastAction = FUNCTION_RETRIEVE;
								ChangeButtonStatus(Ctmp.EVENT_RETRIEVED, FUNCTION_NONE);
							}
							break;

						case Ctmp.EVENT_TRANSFERRED:
							// Monitor equal to called party: a transferred call arrived here, so
							// its reference is stored and consultation and hold are offered.
							// Otherwise this agent transferred the call away and goes to
							// after-call work.
							if (ctmp.eventData.monitorParty.equals(ctmp.eventData.calledParty)) {
								ctmp.connectionID1.callID	= ctmp.eventData.callRefId;
								ctmp.connectionID1.deviceID	= ctmp.eventData.monitorParty;
								setButtonStatus(FUNCTION_CONSULTATION, true);
								setButtonStatus(FUNCTION_HOLD, true);
							} else {
								ActionWaitOut();
							}
							break;

						case Ctmp.EVENT_LOGGEDON:
							ChangeButtonStatus(Ctmp.EVENT_LOGGEDON, FUNCTION_NONE);
							ActionShowStatusInfo("Login");
							break;

						case Ctmp.EVENT_LOGGEDOFF:
							ChangeButtonStatus(Ctmp.EVENT_LOGGEDOFF, FUNCTION_NONE);
							ActionShowStatusInfo("Logout");
							break;

						case Ctmp.EVENT_NOTREADY:
							ChangeButtonStatus(Ctmp.EVENT_NOTREADY, FUNCTION_NONE);
							ActionShowStatusInfo("NotReady");
							break;

						case Ctmp.EVENT_READY:
							// Both READY and AFTERCALLWORK reset Ctmp before the buttons change,
							// so no connection state carries into the next call.
							ctmp.reset();
							ChangeButtonStatus(Ctmp.EVENT_READY, FUNCTION_NONE);
							ActionShowStatusInfo("Ready");
							break;

						case Ctmp.EVENT_AFTERCALLWORK:
							ctmp.reset();
							ChangeButtonStatus(Ctmp.EVENT_AFTERCALLWORK, FUNCTION_NONE);
							callType	=	-1;
							ActionShowStatusInfo("AfterCallWork");
							break;

						case Ctmp.EVENT_CTMPDOWN:
							ActionCTMPDown();
							break;

						default:
							break;
					} /** switch case end **/


				}
					// Runs on every pass, even without a new event, so beforeEvent always trails
					// the last event seen.
					if(ctmp.beforeEvent != ctmp.eventData.event){
						ctmp.beforeEvent = ctmp.eventData.event;
					}

				Thread.sleep(50);
			}

		}catch(InterruptedException ie){
			Debug.write("MainPanel->Thread End\n : "+ie);
		}

	}
	
	/**
	 * Finds the clicked slot, then dispatches on the code that slot currently holds. The same
	 * button therefore acts differently after a relabel: slot 1 starts as MAKECALL and calls
	 * ActionHangUp once it has been turned into HANGUP.
	 */
	public void actionPerformed(ActionEvent AE){
		
		int indexNumber	=	-1;
		
		try{
			
			for(int i=0;i<functionList.length;i++){				
				if(buttonList[i]==AE.getSource()){
					indexNumber	=	i;
					break;
				}				
			}
			
			if(indexNumber==-1){
				throw new Throwable("Don't define function!");
			}
			
		}catch(Throwable t){			
			Debug.write("[Exception]MainPanel -> actionPerformed method execption\n"+t);			
		}	
		
		Debug.write("[ACTION]MainPanel.ActionPerform : "+stringForFunction(functionList[indexNumber]));
		
		switch(functionList[indexNumber]){
			
			case FUNCTION_LOGIN:
					ActionLogin();
					break;
				
			case FUNCTION_LOGOUT:
					ActionLogout();
					break;
				
			case FUNCTION_READY:
					ActionWait();
					break;
				
			case FUNCTION_NOTREADY:
					ActionWaitOut();
					break;
				
			case FUNCTION_MAKECALL:
				try{
					
					outPhoneNo = JOptionPane.showInputDialog(this, "전화번호를 입력하세요!");
					outPhoneNo = Util.StringReplace(outPhoneNo);
					ctmp.setUUI("");
					ctmp.setUEI("");
					
					// Input of four characters or fewer is dialed as an internal extension. Longer
					// input gets Manager.CALLINGNO prefixed: "1234" is dialed as is, a ten-digit
					// number as CALLINGNO followed by it.
					if (outPhoneNo.length()<=4) {
						ActionMakeCall(outPhoneNo);
					} else {
						ActionMakeCall(Manager.CALLINGNO+outPhoneNo);
					}
					
				} catch (NumberFormatException numberFormatException) {
					JOptionPane.showMessageDialog(this, "전화번호 형식이 올바르지 않습니다.");
					break;
				}
					
				break;
					
			case FUNCTION_ANSWER:
					ActionAnswer();
					break;
					
			case FUNCTION_HANGUP:
					ActionHangUp();
					break;
				
			case FUNCTION_CONSULTATION:
					
				try{					
					// Long.parseLong rejects non-digit input and the null from Cancel with
					// NumberFormatException, so both show the format dialog. Leading zeros are
					// dropped: "0123" is dialed as "123".
					Long phoneNoTemp = Long.parseLong(JOptionPane.showInputDialog(this, "내선번호를 입력하세요."));
					ctmp.setUUI("");
					ctmp.setUEI("");
					
					ActionConference(phoneNoTemp.toString());
				} catch (NumberFormatException numberFormatException) {
					JOptionPane.showMessageDialog(this, "내선번호 형식이 올바르지 않습니다.");
					break;
				}					
				break;
				
			case FUNCTION_RECONNECT:					
					
					ActionConferenceHangUp();
					break;
				
			case FUNCTION_TRANSFER:
					ActionTransfer();					
					break;
				
			case FUNCTION_CONFERENCE:

					ActionThree();
					break;
					
			case FUNCTION_GROUPTRANSFER:
					ActionGroupTransferPopup();					
					break;
			case FUNCTION_HOLD:
					ActionHold();						
					break;
			case FUNCTION_RETRIEVE:					
					ActionRetrieve();
					break;
			case FUNCTION_VACATE:
				try{
					// Cancel returns null, and Integer.parseInt(null) throws
					// NumberFormatException, so cancelling or typing a non-number quietly skips
					// the vacate.
					strAgentVacate = JOptionPane.showInputDialog(this, "이석사유. 1:휴식, 2:업무, 3:교육, 4:외출, 5:업무, 6:회의, 7:면담, 8:기타");
					ActionVacate(Integer.parseInt(strAgentVacate));
				} catch (NumberFormatException numberFormatException) {
					// 취소했거나 숫자가 아니면 이석하지 않는다.
				}
					break;
			case FUNCTION_VACATEOUT:
					ActionVacateOut();
					break;
			// Recover is a retrieve of the held call.
			case FUNCTION_RECOVER:
                    ActionRetrieve(); 
                    break;
			default:
				break;
				
		}
		
		
	}

	/**
	 * Starts monitoring, then logs in. If login does not return 1, it forces one logout and a
	 * second login. Buttons stay disabled on success until the LOGGEDON event arrives. On failure,
	 * QueryAgentStatusEx returning a nonzero phone number means the agent is logged in elsewhere:
	 * monitoring stops, a dialog names that phone, and only login is re-enabled.
	 */
	public final void ActionLogin(){

		Debug.print("[ACTION]MainPanel.ActionLogin START");

		int result = 0, agentDN=0;

			try{
					ctmp.MonitorStart();
					setButtonStatusAll(false);
					if( (result = ctmp.SetAgentStatus(Ctmp.AGENT_LOGIN, agentDN)) != 1) {
						 result = ctmp.SetAgentStatus(Ctmp.AGENT_LOGOUT, agentDN);
						 result = ctmp.SetAgentStatus(Ctmp.AGENT_LOGIN, agentDN);
					}

					// Parsing and reprinting normalizes the DN, so "07001" becomes "7001". A
					// non-numeric agentInfo[0] throws and skips the failure handling below.
					strAgentDN		=	Integer.toString(Integer.parseInt(agentInfo[0]));
					Debug.print("☞☞☞  ActionLogin strAgentDN -----> "+ strAgentDN);
	
					if(result != 1){						
					    if( (agentDN = ctmp.QueryAgentStatusEx(Ctmp.AINFO_PHONENO,Integer.parseInt(agentInfo[0])) ) != 0){
							strAgentDN		=	Integer.toString(agentDN);
					    	ctmp.MonitorStop();
							JOptionPane.showMessageDialog(this, "내선번호 " + agentDN + "번에 로그인 되어있습니다.\n");
					    }
						
						ChangeButtonStatus(Ctmp.EVENT_NONE, FUNCTION_NONE);
					}
					
			}catch(Throwable t){
					Debug.write("[Exception]MainPanel -> ActionLogin method execption\n"+t);
			}	
			logstart(4);
			Debug.print("[ACTION]MainPanel.ActionLogin END");


	}

	/**
	 * Buttons stay disabled while the call is placed. A result other than 1 restores the idle set
	 * through the after-call configuration; success waits for DELIVERED.
	 */
	public final void ActionMakeCall(String PhoneNumber){
		
		Debug.print("[ACTION]MainPanel.ActionMakeCall START");
		
		try{
			setButtonStatusAll(false);
			if(ctmp.MakeCall(PhoneNumber) != 1){
				ChangeButtonStatus(Ctmp.EVENT_AFTERCALLWORK, FUNCTION_NONE);
			}
			
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionMakeCall method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionMakeCall END");
		
	}

	/**
	 * Restores the idle button set through the after-call configuration without changing agent
	 * state.
	 */
	public final void ActionMakeCallCancle(){
		
		Debug.print("[ACTION]MainPanel.ActionMakeCallCancle START");
		
		try{
				ChangeButtonStatus(Ctmp.EVENT_AFTERCALLWORK, FUNCTION_NONE);
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionMakeCallCancle method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionMakeCallCancle END");
		
	}

	public final void ActionMakeCallPopup(){
	
		Debug.print("[ACTION]MainPanel.ActionMakeCallPopup START");
	
		try{
			setButtonStatusAll(false);
	
			if(makecallPopup==null)	{
				makecallPopup	=	new MakeCallForm(ownerWindow);
			}
			
			Dimension	dimension	=	Toolkit.getDefaultToolkit().getScreenSize();
			Dimension	formSize	=	makecallPopup.getSize();			
			
			// Centers the form on screen: with a 1920x1080 screen and a 400x300 form, the location
			// is (760, 390).
			makecallPopup.setLocation((dimension.width - formSize.width)/2, (dimension.height - formSize.height)/2);
			makecallPopup.setVisible(true);
			
		}catch(Throwable t){		
			
			Debug.write("[Exception]MainPanel -> ActionMakeCallPopup method execption\n"+t);
			
		}		
		
		Debug.print("[ACTION]MainPanel.ActionMakeCallPopup END");
		
	}

	/**
	 * Shows the same make-call form as ActionMakeCallPopup and disables every button while it is
	 * open.
	 */
	public final void ActionMakeCallExtPopup(){
	
		Debug.print("[ACTION]MainPanel.ActionMakeCallExtPopup START");
	
		try{
			setButtonStatusAll(false);
	
			if(makecallPopup==null)	{
				makecallPopup	=	new MakeCallForm(ownerWindow);
			}
			
			Dimension	dimension	=	Toolkit.getDefaultToolkit().getScreenSize();
			Dimension	formSize	=	makecallPopup.getSize();			
			
			makecallPopup.setLocation((dimension.width - formSize.width)/2, (dimension.height - formSize.height)/2);
			makecallPopup.setVisible(true);
			
		}catch(Throwable t){		
			
			Debug.write("[Exception]MainPanel -> ActionMakeCallExtPopup method execption\n"+t);
			
		}		
		
		Debug.print("[ACTION]MainPanel.ActionMakeCallExtPopup END");
		
	}

	/**
	 * Re-enables ready, make call and vacate, but not logout.
	 */
	public final void ActionMakeCallExtCancle(){
		
		Debug.print("[ACTION]MainPanel.ActionMakeCallExtCancle START");
		
		try{
				
			setButtonStatusAll(false);
			setButtonStatus(FUNCTION_READY, true);
			setButtonStatus(FUNCTION_MAKECALL, true);
			setButtonStatus(FUNCTION_VACATE, true);

		}catch(Throwable t){
			
			Debug.write("[Exception]MainPanel -> ActionMakeCallExtCancle method execption\n"+t);
			
		}
		
		Debug.print("[ACTION]MainPanel.ActionMakeCallExtCancle END");
		
	}

	/**
	 * Delegates the ready-agent query for a group and part to Ctmp; the result is not used here.
	 */
	public final void ActionAgentReadyGet(short GroupCD, short PartCD){
		
		Debug.print("[ACTION]MainPanel.ActionConferenceHangUp START");
		
		try{			
			ctmp.AgentReadyGet(GroupCD, PartCD);			
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionAgentReadyGet method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionConferenceHangUp END");
		
	}

	/**
	 * Disables all buttons before the blocked-customer alert form is shown, centered like the
	 * other popups.
	 */
	public final void ActionAlteringPopupBlock(){
		
		Debug.print("[ACTION]MainPanel.ActionAlteringPopupBlock START");
		
		setButtonStatusAll(false);
		
		try{
			if(alteringPopupBlock==null)	{
				alteringPopupBlock	=	new AlteringFormBlock(ownerWindow);
			}
			
			Dimension	dimension	=	Toolkit.getDefaultToolkit().getScreenSize();
			Dimension	formSize	=	alteringPopupBlock.getSize();			
			
			alteringPopupBlock.setLocation((dimension.width - formSize.width)/2, (dimension.height - formSize.height)/2);
			alteringPopupBlock.setVisible(true);			
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionAlteringPopupBlock method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionAlteringPopupBlock END");
		
	}

	
	public final void ActionAlteringPopup(){
		
		Debug.print("[ACTION]MainPanel.ActionAlteringPopup START");
		
		setButtonStatusAll(false);
		
		try{
			if(alteringPopup==null)	{
				alteringPopup	=	new AlteringForm(ownerWindow);
			}
			
			Dimension	dimension	=	Toolkit.getDefaultToolkit().getScreenSize();
			Dimension	formSize	=	alteringPopup.getSize();			
			
			alteringPopup.setLocation((dimension.width - formSize.width)/2, (dimension.height - formSize.height)/2);
			alteringPopup.setVisible(true);			
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionAlteringPopup method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionAlteringPopup END");
		
	}	
	/**
	 * On success, the hang-up, consultation and hold slots are enabled and the vacate slot gets
	 * back its VACATE code without being enabled. Enabling affects only codes some slot already
	 * holds.
	 */
	public final void ActionAnswer(){
		
		Debug.print("[ACTION]MainPanel.ActionAnswer START");
		
		setButtonStatusAll(false);
		
		try{
			if(ctmp.AnswerCall() == 1){
				lastAction	=	FUNCTION_ANSWER;
				setButtonStatus(FUNCTION_HANGUP, true);
				setButtonStatus(FUNCTION_CONSULTATION, true);
				setButtonStatus(FUNCTION_HOLD, true);
				setButtonStatus(FUNCTION_VACATEOUT, FUNCTION_VACATE);
			}
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionAnswer method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionAnswer END");
		
	}
	
	/**
	 * Only visible forms are disposed. The objects are kept, so the next popup call reuses and
	 * reshows them.
	 */
	public final void ActionClearPopup(){
		
		Debug.print("[ACTION]MainPanel.ActionClearPopup START");
		
		try{
				
			if(alteringPopup!=null){
				if(alteringPopup.isVisible()){
					alteringPopup.dispose();
				}
			}
	
			if(makecallPopup!=null){
				if(makecallPopup.isVisible()){
					makecallPopup.dispose();
				}
			}
			
			if(grouplistPopup!=null){
				if(grouplistPopup.isVisible()){
					grouplistPopup.dispose();
				}
			}
	
			if(agentlistPopup!=null){
				if(agentlistPopup.isVisible()){
					agentlistPopup.dispose();
				}
			}
	
			if(vacatePopup!=null){
				if(vacatePopup.isVisible()){
					vacatePopup.dispose();
				}
			}
			
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionClearPopup method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionClearPopup END");
		
	}

	/**
	 * Ignored while a consultation is already recorded. lastAction is set before the request so
	 * events that arrive during it are read as consultation. The consultation slot becomes
	 * reconnect whatever the result, and a failure is only logged.
	 */
	public final void ActionConference(String TargetDN){
		
		int rslt	= 0;
		Debug.write("[ACTION]MainPanel.ActionConference START -> TargetDN[" + TargetDN + "]");
		setButtonStatusAll(false);
		
		try{
			
			if(lastAction !=FUNCTION_CONSULTATION){
				lastAction	=	FUNCTION_CONSULTATION;
				rslt =	ctmp.ConsultationCall(TargetDN);
				setButtonStatus(FUNCTION_CONSULTATION, FUNCTION_RECONNECT, true);
				if(rslt!=1){
					Debug.print("[Exception]MainPanel -> ActionConferenceHangUp method Fail:ctmp.ReconnectCall() = "+rslt);
				}

			}
				
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionConference method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionConference END");
		
	}

	/**
	 * Restores the in-call set when the local connection is still up; otherwise leaves only ready
	 * enabled.
	 */
	public final void ActionConferenceCancle(){
		
		Debug.print("[ACTION]MainPanel.ActionConferenceCancle START");
		
		setButtonStatusAll(false);
		
		try{
			if(ctmp.eventData.localConnState == Ctmp.ESTABLISH_CONNECT){
				setButtonStatus(FUNCTION_HANGUP, true);
				setButtonStatus(FUNCTION_CONSULTATION, true);
				setButtonStatus(FUNCTION_HOLD, true);
			}else{
				setButtonStatusAll(false);
				setButtonStatus(FUNCTION_READY, true);
			}
			
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionConferenceCancle method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionConferenceCancle END");
		
	}

	/**
	 * Ends the consultation leg and returns to the held call. callType is cleared, and the
	 * reconnect slot goes back to consultation without being enabled. The CONNECTIONCLEARED
	 * reconnect branch re-enables the in-call buttons.
	 */
	public final void ActionConferenceHangUp(){
		
		Debug.print("[ACTION]MainPanel.ActionConferenceHangUp START");
		int rslt = 0;
		setButtonStatusAll(false);
		
		try{
			lastAction	=	FUNCTION_RECONNECT;
			rslt = ctmp.ReconnectCall();
			callType	=	-1;
			setButtonStatus(FUNCTION_RECONNECT, FUNCTION_CONSULTATION);
			if(rslt!=1){
				Debug.print("[Exception]MainPanel -> ActionConferenceHangUp method Fail:ctmp.ReconnectCall() = "+rslt);
			}

		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionConferenceHangUp method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionConferenceHangUp END");
		
	}
	
	/**
	 * Opens the agent list form centered on screen with every button disabled.
	 */
	public final void ActionConferencePopup(){
		
		Debug.print("[ACTION]MainPanel.ActionConferencePopup START");
		
		setButtonStatusAll(false);
		
		try{
			
			if(agentlistPopup==null){
				agentlistPopup	=	new AgentListForm(ownerWindow);
			}
			
			Dimension	dimension	=	Toolkit.getDefaultToolkit().getScreenSize();
			Dimension	formSize	=	agentlistPopup.getSize();
			
			agentlistPopup.setLocation((dimension.width - formSize.width)/2, (dimension.height - formSize.height)/2);
			agentlistPopup.setVisible(true);
			
		}catch(Throwable t){
			
			Debug.write("[Exception]MainPanel -> ActionConfercncePopup method execption\n"+t);
			
		}
		
		Debug.print("[ACTION]MainPanel.ActionConferencePopup END");
		
	}
	
	/**
	 * Runs on the polling thread when CTMPDOWN arrives. Stop then interrupts that same thread, so
	 * its next sleep throws InterruptedException and run ends.
	 */
	public final void ActionCTMPDown(){
		
		Debug.print("[ACTION]MainPanel.ActionCTMPDown START");
		
		setButtonStatusAll(false);
		
		try{
			lastAction = FUNCTION_CONSULTATION;
			JOptionPane.showMessageDialog(this, "CTMP서버의 동작상태를 확인하세요!\n소프트폰을 종료합니다.");
			Stop();
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionCTMPDown method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionCTMPDown END");
		
	}
	
	/**
	 * Ignored once a group transfer has succeeded. The UUI's first two characters are replaced by
	 * the two-character code from Util.AddChar, and the rest is kept: "08ABC" becomes that code
	 * followed by "ABC". A shorter UUI becomes the code alone. PartCD is appended to the UEI.
	 * lastAction is set only on success, so a failed transfer can be retried.
	 */
	public final void ActionGroupTransfer(String TargetDN, String PartCD){
		Debug.print("[ACTION]MainPanel.ActionGroupTransfer START -> TargetDN[" + TargetDN + "] PartCD[" + PartCD + "]");
		
		setButtonStatusAll(false);
		
		try{			
			if(lastAction !=FUNCTION_GROUPTRANSFER){
				/**************************/				
				/*	전환번호 처리					*/
				/**************************/
				if(ctmp.getUUI().length()>=2){
					ctmp.setUUI(Util.AddChar("13", 2, "0", "left") + ctmp.getUUI().substring(2));
				} else {
					ctmp.setUUI(Util.AddChar("13", 2, "0", "left"));
				}	
				
				ctmp.setUEI(ctmp.getUEI()+PartCD);
				
				if(ctmp.OneStepTransfer(TargetDN)==1){
					lastAction	=	FUNCTION_GROUPTRANSFER;
				}
			}
			
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionGroupTransfer method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionGroupTransfer END");
		
	}

	/**
	 * Restores the in-call set: hang-up, consultation and hold.
	 */
	public final void ActionGroupTransferCancle(){
		
		Debug.print("[ACTION]MainPanel.ActionGroupTransferCancle START");
		
		try{
			
			setButtonStatusAll(false);
			setButtonStatus(FUNCTION_HANGUP, true);
			setButtonStatus(FUNCTION_CONSULTATION, true);
			setButtonStatus(FUNCTION_HOLD, true);
			
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionGroupTransferCancle method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionGroupTransferCancle END");
	}
	
	/**
	 * Opens the group list form centered on screen; the group transfer itself runs through
	 * ActionGroupTransfer.
	 */
	public final void ActionGroupTransferPopup(){
		
		Debug.print("[ACTION]MainPanel.ActionGroupTransferPopup START");
		
		try{
			
			setButtonStatusAll(false);
			
			if(grouplistPopup==null){
				grouplistPopup	=	new GroupListForm(ownerWindow);
			}
			
			Dimension	dimension	=	Toolkit.getDefaultToolkit().getScreenSize();
			Dimension	formSize	=	grouplistPopup.getSize();			
			
			grouplistPopup.setLocation((dimension.width - formSize.width)/2, (dimension.height - formSize.height)/2);
			grouplistPopup.setVisible(true);
			
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionGroupTransferPopup method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionGroupTransferPopup END");
		
	}
	
	/**
	 * The hang-up buttons are set before ClearConnection so the bar already reflects the request;
	 * the clear events then finish the state change.
	 */
	public final void ActionHangUp(){
		
		Debug.print("[ACTION]MainPanel.ActionHangUp START");
		
		try{
			
			setButtonStatusAll(false);
			ChangeButtonStatus(Ctmp.EVENT_DELIVERED, FUNCTION_NONE);
			ctmp.ClearConnection(0);

		}catch (Throwable t){
			Debug.write("[Exception]MainPanel -> ActionHangUp method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionHangUp END");
		
	}
	
	/**
	 * A failed ready request restores the idle set. lastAction is cleared and the contact list
	 * page opens either way.
	 */
	public final void ActionWait(){
		
		Debug.print("[ACTION]MainPanel.ActionWait START");
		
		try{
			
			setButtonStatusAll(false);
			if(ctmp.SetAgentStatus(Ctmp.AGENT_READY, Ctmp.REASON_NONE) != 1){
				ChangeButtonStatus(Ctmp.EVENT_AFTERCALLWORK, FUNCTION_NONE);
			}
			lastAction	=	FUNCTION_NONE;
			ActionShowCustomerInfoInit();

		}catch (Throwable t){
			Debug.write("[Exception]MainPanel -> ActionWait method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionWait END");
		
	}

	/**
	 * Saves the contact end first, which also clears the conference fields, then requests
	 * after-call status. On failure, a zero phone result for agentInfo[1] offers the ready set,
	 * and any other result hangs up.
	 */
	public final void ActionWaitOut(){
			
			Debug.print("[ACTION]MainPanel.ActionWaitOut START");
			
			try{				
				ActionSaveContactEndTime();		
				
				if(ctmp.SetAgentStatus(Ctmp.AGENT_AFTERCALL, Ctmp.REASON_NONE) != 1){
					setButtonStatusAll(false);
				
					if(ctmp.QueryAgentStatusEx(Ctmp.AINFO_PHONENO,Integer.parseInt(agentInfo[1]))==0){
						ChangeButtonStatus(Ctmp.EVENT_READY, FUNCTION_NONE);
					}else{				
						ActionHangUp();
					}
	
				} else {
					ChangeButtonStatus(Ctmp.EVENT_AFTERCALLWORK, FUNCTION_NONE);
					
				}
			}catch(Throwable t){
				Debug.write("[Exception]MainPanel -> ActionWaitOut method execption\n"+t);
			}
			
			Debug.print("[ACTION]MainPanel.ActionWaitOut END");
			
		}

	/**
	 * The reason code goes to Ctmp unchecked; the dialog's 1 to 8 menu is the only range hint.
	 */
	public final void ActionVacate(int ReasonCode){
			
			Debug.print("[ACTION]MainPanel.ActionVacate START");
			
			try{
				setButtonStatusAll(false);
				if(ctmp.SetAgentStatus(Ctmp.AGENT_NOTREADY, ReasonCode) != 1){
					ChangeButtonStatus(Ctmp.EVENT_AFTERCALLWORK, FUNCTION_NONE);
				}
				
			}catch(Throwable t){
				Debug.write("[Exception]MainPanel -> ActionVacate method execption\n"+t);
			}
			
			Debug.print("[ACTION]MainPanel.ActionVacate END");
			
		}
	
	public final void ActionVacateCancle(){
		
		Debug.print("[ACTION]MainPanel.ActionVacateCancle START");
		
		try{
				ChangeButtonStatus(Ctmp.EVENT_AFTERCALLWORK, FUNCTION_NONE);
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionVacateCancle method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionVacateCancle END");
		
	}
	
	public final void ActionVacatePopup(){
		
		Debug.print("[ACTION]MainPanel.ActionVacatePopup START");
		
		try{
		
			setButtonStatusAll(false);
				
			if(vacatePopup==null){
				vacatePopup	=	new VacateForm(ownerWindow);
			}
			
			Dimension	dimension	=	Toolkit.getDefaultToolkit().getScreenSize();
			Dimension	formSize	=	vacatePopup.getSize();			
			
			vacatePopup.setLocation((dimension.width - formSize.width)/2, (dimension.height - formSize.height)/2);
			vacatePopup.setVisible(true);
			
		}catch (Throwable t){
			Debug.write("[Exception]MainPanel -> ActionVacatePopup method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionVacatePopup END");
		
	}
	
	/**
	 * Ending a vacate requests after-call status. On failure, the not-ready set is restored, with
	 * the event's reason code deciding which variant.
	 */
	public final void ActionVacateOut(){
		
		Debug.print("[ACTION]MainPanel.ActionVacateOut START");
		
		try{
			Debug.print("-----> in ActionVacateOut");
			setButtonStatusAll(false);
			if(ctmp.SetAgentStatus(Ctmp.AGENT_AFTERCALL, Ctmp.REASON_NONE) != 1){
				ChangeButtonStatus(Ctmp.EVENT_NOTREADY, FUNCTION_NONE);
			}
		}catch (Throwable t){
			Debug.write("[Exception]MainPanel -> ActionVacateOut method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionVacateOut END");
		
	}
	
	/**
	 * Queries with query type 1 and only logs the result.
	 */
	public final void ActionQueryAgentDNStatus(String AgentDN){
		
		Debug.print("[ACTION]MainPanel.ActionQueryAgentDNStatus START");
		int result	= 0;
		try{
			result = ctmp.QueryAgentStatusEx(1,Integer.parseInt(AgentDN));
			Debug.print("[DEBUG] ---ActionQueryAgentDNStatus = " + result);
		}catch (Throwable t){
			Debug.write("[Exception]MainPanel -> ActionQueryAgentStatus method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionQueryAgentDNStatus END");
		
	}
	
	/**
	 * lastAction is set before the request, so a failed transfer blocks another attempt until some
	 * other action changes lastAction. Failures are only logged.
	 */
	public final void ActionTransfer(){
		Debug.print("[ACTION]MainPanel.ActionTransfer START");
		int rslt	= 0;
		
		try{
			
			if(lastAction !=FUNCTION_TRANSFER){
				lastAction	=	FUNCTION_TRANSFER;
				rslt = ctmp.TransferCall();
				if (rslt != 1) {
					Debug.print("[Exception]MainPanel -> ActionTransfer method Fail:ctmp.TransferCall() = "+rslt);
				}
			}
			
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionTransfer method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionTransfer END");
		
	}

	/**
	 * Only the account and card input codes are accepted; anything else shows a dialog and
	 * returns. The UEI carries the service code followed by localIPAddress before the consultation
	 * call to the ARS VDN. On failure, the in-call set returns and lastAction becomes ANSWER. On
	 * success, the flag is raised so the established and conferenced events continue the flow.
	 */
	public final void ActionConferenceARS(String serviceCode)
	{
		Debug.print("[ACTION]MainPanel.ActionConferenceARS START");
		Debug.print("[DEBUG]ActionConferenceARS = serviceCode["+serviceCode+"]");
		int rslt	= 0;
		try{

			if( serviceCode.equals(Manager.ARS_INPUTCODE_ACCOUNT)|| serviceCode.equals(Manager.ARS_INPUTCODE_CARD)){
				setButtonStatusAll(false);
				Debug.print(" ActionConferenceARS --> lastAction : "+lastAction);
				if(lastAction !=FUNCTION_CONSULTATION){

					ctmp.setUEI(serviceCode+localIPAddress);
					lastAction	=	FUNCTION_CONSULTATION;
					rslt = ctmp.ConsultationCall(Manager.ARS_SERVICE_VDN);

					String strUEI = ctmp.getUEI();

					Debug.print("▶ ▶ ▶  serviceCodeIP / rslt / UEI : "+localIPAddress+" / "+rslt+" / "+strUEI);
					setButtonStatus(FUNCTION_CONSULTATION, FUNCTION_RECONNECT, true);
					if(rslt!=1){
						Debug.print("[ERROR]"+runClass+".ActionConferenceARS():ctmp.ConsultationCall() = "+rslt);
						lastAction	= FUNCTION_ANSWER;
						setButtonStatusAll(false);
						setButtonStatus(FUNCTION_HANGUP, true);
						setButtonStatus(FUNCTION_RECONNECT, FUNCTION_CONSULTATION);
						setButtonStatus(FUNCTION_CONSULTATION, true);
						setButtonStatus(FUNCTION_HOLD, true);
						setButtonStatus(FUNCTION_VACATEOUT, FUNCTION_VACATE);

					} else {
						consultationARSYN = "Y";
						arsServiceCode = serviceCode;
						Debug.print("● ● ●  consultationARSYN / rslt : "+consultationARSYN+" / "+rslt);
					}
				}
			} else {
				JOptionPane.showMessageDialog(this,"Undefined ARS Service Code");
				Debug.print("[ERROR]"+runClass+ ".ActionConferenceARS(): UNDEFINED SERVICE CODE : serviceCode  = " + rslt);		
				return;
			}
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionConferenceARS method execption\n"+t);
		}

		Debug.print("[ACTION]MainPanel.ActionConferenceARS END");

	}

	// 
	// socket cleinet 메시지
	//
	public void getARSMessage()
	{
		// Called from the polling thread on CONFERENCED. Any earlier socket is closed before a new
		// one is opened to localIPAddress on the ARS port, and the read blocks event handling
		// until it returns. A non-empty message is forwarded as the password parameter; an empty
		// one shows a dialog.
		try {

			if (socketConnection != null) {
				socketConnection.setSocketClose(true);
				socketConnection = null;
			}
			socketConnection = new SocketConnection(localIPAddress, Manager.ARS_INPUTMESSAGE_PORT);
			Debug.print("[DEBUG]" + runClass + ".getARSMessage(): Socket Open!!");
			ARSMessage = socketConnection.getMessageToSocket("UDP");
			Debug.print("[DEBUG]" + runClass + ".getARSMessage(): Socket Close!!");
			Debug.print("[▶▶▶  1] ARSMessage ---> : ****");

            if( !ARSMessage.equals("")) {
				Debug.print("[▶▶▶  2] ARSMessage ---> : ****");

				ActionShowPasswordInfo(ARSMessage);
				consultationARSYN = "N";

            }
            else {
				JOptionPane.showMessageDialog(this, "There is No ARS Service Result");
				consultationARSYN = "N";
            }
            socketConnection = null;
		} catch (Throwable t) {
			consultationARSYN = "N";
			socketConnection = null;
			Debug.write("[Exception]MainPanel -> getARSMessage method execption\n" + t);
		}
	}

	// 
	// VDN 3자통화
	//
	public final void ActionThree(){
		// Ignored once a conference has succeeded. On success, hang-up, consultation and hold
		// remain, and the reconnect slot returns to consultation without being enabled.
		Debug.print("[ACTION]MainPanel.ActionThree START");
		Debug.print("[●●●][ACTION][MainPanel.ActionThree] getUEI() : "+ctmp.getUEI());	
		
		try{			
			if(lastAction !=FUNCTION_CONFERENCE){					
				if(ctmp.ConferenceCall()==1){
					lastAction	=	FUNCTION_CONFERENCE;
					setButtonStatusAll(false);
					setButtonStatus(FUNCTION_HANGUP, true);
					setButtonStatus(FUNCTION_RECONNECT, FUNCTION_CONSULTATION);
					setButtonStatus(FUNCTION_CONSULTATION, true);
					setButtonStatus(FUNCTION_HOLD, true);
				}
			}
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionThree method execption\n"+t);
		}		
		Debug.print("[ACTION]MainPanel.ActionThree END");
	}

	
	/**
	 * Ignored while a hold is recorded. lastAction is set before the request, and the HELD event
	 * for it enables recover.
	 */
	public final void ActionHold(){
		
		Debug.print("[ACTION]MainPanel.ActionHold START");
		int rslt	= 0;
		
		try{			
			if(lastAction !=FUNCTION_HOLD){
				lastAction	=	FUNCTION_HOLD;
				rslt = ctmp.HoldCall();
				if (rslt != 1) {
					Debug.print("[Exception]MainPanel -> ActionHold method Fail:ctmp.HoldCall() = "+rslt);
				}
			}
			
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionHold method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionHold END");
		
	}
	//
	// 상담대기상태 체크
	//
	public final void ActionReadyAgentCheck(int GroupCD, int PartCD){
		
		// Delegates the ready-agent check for a group and part to Ctmp without reading a result.
		Debug.print("[ACTION]MainPanel.ActionReadyAgentCheck START");
		
		try{
			ctmp.AgentReadyGet(GroupCD, PartCD);			
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionReadyAgentCheck method execption\n"+t);
		}		
		Debug.print("[ACTION]MainPanel.ActionReadyAgentCheck END");		
	}	
	
	
	/**
	 * Ignored while a retrieve is recorded. lastAction is set before the request so the clear and
	 * retrieved events take the retrieve branches.
	 */
	public final void ActionRetrieve(){
		Debug.print("[ACTION]MainPanel.ActionRetrieve START");
		int rslt	= 0;
		
		try{			
			if(lastAction !=FUNCTION_RETRIEVE){
				lastAction	=	FUNCTION_RETRIEVE;
				rslt = ctmp.RetrieveCall();
				if (rslt != 1) {
					Debug.print("[Exception]MainPanel -> ActionRetrieve method Fail:ctmp.RetrieveCall() = "+rslt);
				}
			}
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionRetrieve method execption\n"+t);
		}		
		Debug.print("[ACTION]MainPanel.ActionRetrieve END");
	}
	
	/**
	 * Passes the digits to Ctmp unchanged.
	 */
	public final void ActionSendDTMF(String Digit){
		
		Debug.print("[ACTION]MainPanel.ActionSendDTMF START");
		
		try{
			ctmp.SendDTMF(Digit);
		}catch (Throwable t){
			Debug.write("[Exception]MainPanel -> ActionSendDTMF method execption\n"+t);
		}
		
		Debug.print("[ACTION]MainPanel.ActionSendDTMF END");
		
	}
	
	/**
	 * VDN 번호에 해당하는 vdnInfo의 세 번째 값을 가져오는 함수 
	 */
	public String getBrnVdn(String VDN)
	{   
		// Linear search on column 0 that returns column 2 of the first matching row. No match, or
		// a null vdnInfo (its exception is caught), gives "". For example, a row {"5000", x, "B1"}
		// with VDN "5000" returns "B1".
		String Temp   = "";
		int    i     = 0;
		try{
			int cnt = vdnInfo.length;
			for(i=0;i<cnt;i++){
				if(vdnInfo[i][0].equals(VDN)){
					Temp = vdnInfo[i][2];
					break;
				}
			}
		}catch(Throwable t){
			Debug.print("[Exception]"+runClass+".getBrnVdn(String) method exception! -> " + t);
		}
		return  Temp;
	}
	
	/**
	 * 블록 고객 체크
	 */
	public boolean compBlockCust()	{
		// True when any blockCustInfo row's column 1 equals call_id; false for a null table or no
		// match.
		boolean     Temp  = false;
		int         i     = 0;
		try{
			if (blockCustInfo != null) {
				int cnt = blockCustInfo.length;
				Debug.print("[Debug]"+runClass+".compBlockCust() blockCustInfo.length -> " + cnt);
				for(i=0; i<cnt; i++){
					Debug.print("[Debug]"+runClass+".compBlockCust() blockCustInfo["+i+"][1]/call_id -> " + blockCustInfo[i][1]+"/"+call_id);
					if(blockCustInfo[i][1].equals(call_id)){
						Temp  = true;
						break;
					}
				}
			}
		}catch(Throwable t){
			Debug.print("[Exception]"+runClass+".compBlockCust() method exception! -> " + t);
		}
		return  Temp;
	}	
	
	public final void ActionShowCustomerInfo()	{

		String url	= "";
		String vdn	= "";
		String brnvdn	= "";
		
		vdn	= receiveData.trim();
		brnvdn	= getBrnVdn(vdn);
		
		try {
             // Loads the CTI parameter page into the "proc" frame, using the call reference,
             // caller and agent DN stored by getReceieveData, with the fixed inbound status and an
             // empty password.
             url = "http://"+Manager.APP_SERVER_ADDR+"/common/softPhoneCTIParameter.do?"
              + "callRefId=" + callRefId
              + "&telNO=" + call_id
              + "&callStartTime=" + DateTime.GetDateTime()
              + "&status=" + "콜인입"
              + "&agentDN=" + strAgentDN
              + "&password=";
	
			Manager.mainApplet.getAppletContext().showDocument(new URL(url), "proc");
			Debug.print("[ACTION]CALL URL( method success...) -> " + url);
			
		} catch (Throwable t) {
			Debug.print("[FAIL]MainPanel.ActionShowConstomerInfo -> method false...");
			Debug.write("[Exception][Exception]MainPanel -> ActionShowCustomerInfo method execption\n" + t);	
		}

	 }

	public final void ActionShowCustomerInfoInit()	{

		String url	= "";
		String vdn	= "";
		String brnvdn	= "";

		vdn	= receiveData.trim();
		brnvdn	= getBrnVdn(vdn);

		try {

			// Loads the contact list page into the "view" frame; called after each ready request.
			url = "http://"+Manager.APP_SERVER_ADDR+"/contact/listContact.do?action=Begin";
			Manager.mainApplet.getAppletContext().showDocument(new URL(url), "view");
			Debug.print("[ACTION]CALL URL( method success...) -> " + url);

		} catch (Throwable t) {
			Debug.print("[FAIL]MainPanel.ActionShowCustomerInfoInit -> method false...");
			Debug.write("[Exception][Exception]MainPanel -> ActionShowCustomerInfoInit method execption\n" + t);
		}

	 }

	public final void ActionShowGenaralInfo(){
		String url	= "";
		String vdn	= "";
		String brnvdn	= "";

		vdn	= receiveData.trim();
		brnvdn = getBrnVdn(vdn);
		try {
			Debug.print("[ACTION]agentInfo[2] -> " + agentInfo[2]);
			Manager.mainApplet.getAppletContext().showDocument(new URL(url), "view");
			Debug.print("[ACTION]CALL URL( method success...) -> " + url);
			
		} catch (Throwable t) {
			Debug.print("[FAIL]MainPanel.ActionShowGenaralInfo -> method false...");
			Debug.write("[Exception][Exception]MainPanel -> ActionShowGenaralInfo method execption\n" + t);
		}


	 }
	public final void ActionShowStatusInfo(String status){
		String url	= "";
		
		try {
			// Uses the stored inbound call fields, so status reports for events such as Login or
			// Ready carry the previous inbound call's reference and number.
			url = "http://"+Manager.APP_SERVER_ADDR+"/common/softPhoneCTIParameter.do?"
			  + "callRefId=" + callRefId
			  + "&telNO=" + call_id
			  + "&callStartTime=" + DateTime.GetDateTime()
			  + "&status=" + status
			  + "&agentDN=" + strAgentDN
			  + "&password=";
			Manager.mainApplet.getAppletContext().showDocument(new URL(url), "proc");
			Debug.print("[ACTION]CALL URL( method success...) -> " + url);
			
		} catch (Throwable t) {
			Debug.print("[FAIL]MainPanel.ActionShowStatusInfo -> method false...");
			Debug.write("[Exception][Exception]MainPanel -> ActionShowStatusInfo method execption\n" + t);
		}

	 }

	public final void ActionShowPasswordInfo(String password){
		String url	= "";

		try {
			Debug.print("[▶▶▶] ActionShowPasswordInfo() ---> : ****");
			// Same endpoint with status "password" and the ARS result as the password value.
			url = "http://"+Manager.APP_SERVER_ADDR+"/common/softPhoneCTIParameter.do?"
			  + "callRefId=" + callRefId
			  + "&telNO=" + call_id
			  + "&callStartTime=" + DateTime.GetDateTime()
			  + "&status=password"
			  + "&agentDN=" + strAgentDN
			  + "&password="+password;

			Manager.mainApplet.getAppletContext().showDocument(new URL(url), "proc");
			// the password part of the URL is left out of the log
			Debug.print("[ACTION]CALL URL( method success...) -> " + url.substring(0, url.indexOf("&password=") + "&password=".length()));

		} catch (Throwable t) {
			Debug.print("[FAIL]MainPanel.ActionShowPasswordInfo -> method false...");
			Debug.write("[Exception][Exception]MainPanel -> ActionShowPasswordInfo method execption\n" + t);
		}

	 }
	
	public final void ActionShowStatusInfoOut(String status)	{

		String url	= "";
		try {
			// Outbound calls never run getReceieveData, so the reference and number come straight
			// from the current event, with calledParty as the number.
			url = "http://"+Manager.APP_SERVER_ADDR+"/common/softPhoneCTIParameter.do?"
			  + "callRefId=" + ctmp.eventData.callRefId
			  + "&telNO=" + ctmp.eventData.calledParty
			  + "&callStartTime=" + DateTime.GetDateTime()
			  + "&status=" + status
			  + "&agentDN=" + strAgentDN
			  + "&password=";
			
			Manager.mainApplet.getAppletContext().showDocument(new URL(url), "proc");
			Debug.print("[ACTION]CALL URL( method success...) -> " + url);

		} catch (Throwable t) {
			Debug.print("[FAIL]MainPanel.ActionShowStatusInfoOut -> method false...");
			Debug.write("[Exception][Exception]MainPanel -> ActionShowStatusInfoOut method execption\n" + t);
		}

	}
	
	public final void ActionSaveContactEndTime()	{

		String url	= "";
		String conn_rslt = "";
		try {
				// conn_rslt is empty when no conference DN was recorded, otherwise "DN:flag":
				// ConferenceDN "7001" with ConferenceYN "Y" gives "7001:Y".
				if(ConferenceDN.equals("") ) {
					conn_rslt = "";
				} else {
					conn_rslt = ConferenceDN+":"+ConferenceYN;
				}
			url = "http://"+Manager.APP_SERVER_ADDR+"/jsp/contact/setContactEnd.jsp?"
			  + "conn_rslt=" + conn_rslt;
			Manager.mainApplet.getAppletContext().showDocument(new URL(url), "proc");
			Debug.print("[ACTION]CALL URL( method success...) -> " + url);
			// The fields are cleared only after showDocument returns; an exception keeps them for
			// the next call.
			ConferenceDN = "";
			ConferenceYN = "";
		} catch (Throwable t) {
			Debug.print("[FAIL]MainPanel.ActionSaveContactEndTime -> method false...");
			Debug.write("[Exception][Exception]MainPanel -> ActionSaveContactEndTime method execption\n" + t);
		}

	}	
	/**
	 * Logs state before and after. A failed logout restores the logged-on set and stops
	 * monitoring; success waits for LOGGEDOFF.
	 */
	public final void ActionLogout(){
		
		Debug.print("[ACTION]MainPanel.ActionLogout START");
		logstart(3);
		try{			
			
			setButtonStatusAll(false);
			
			if(ctmp.SetAgentStatus(Ctmp.AGENT_LOGOUT, Ctmp.REASON_NONE) != 1){
				ChangeButtonStatus(Ctmp.EVENT_LOGGEDON, FUNCTION_NONE);
				ctmp.MonitorStop();
			}				
		}catch (Throwable t){
			Debug.write("[Exception]MainPanel -> ActionLogout method execption\n"+t);
		}
		
		logstart(4);
		Debug.print("[ACTION]MainPanel.ActionLogout END");
		
	}
	
	public final void ActionRecord(String cmd){
		
		try{
			// A new recorder client per command. close is inside the try, so an exception before
			// it skips the close.
			VLCmd recorder = new VLCmd();
			recorder.setAddress(Manager.REC_SERVER_ADDR);
			recorder.setPort(Integer.parseInt(Manager.REC_SERVER_PORT));
			recorder.sendCmd(cmd, false);
			Debug.print("[ACTION]MainPanel.ActionRecord -> "+cmd+" : "+recorder.getLastMsg());
			recorder.close();
		}catch(Throwable t){
			Debug.write("[Exception]MainPanel -> ActionRecord method execption\n"+t);
		}
		
	}	
	
	/**
	 * Maps a function code to its constant name for logs; an unknown code gives "".
	 */
	public final String stringForFunction(int val)
	{
		String			temp			=	"";
		
		try{
			
			switch(val){
			
			case FUNCTION_NONE :					temp	=	"FUNCTION_NONE"; break;					
			case FUNCTION_LOGIN :					temp	=	"FUNCTION_LOGIN"; break;
			case FUNCTION_LOGOUT :					temp	=	"FUNCTION_LOGOUT"; break;
			case FUNCTION_READY :					temp	=	"FUNCTION_READY"; break;
			case FUNCTION_NOTREADY :				temp	=	"FUNCTION_NOTREADY"; break;
			case FUNCTION_MAKECALL :				temp	=	"FUNCTION_MAKECALL"; break;
			case FUNCTION_ANSWER :					temp	=	"FUNCTION_ANSWER"; break;
			case FUNCTION_HANGUP :					temp	=	"FUNCTION_HANGUP"; break;
			case FUNCTION_CONSULTATION :			temp	=	"FUNCTION_CONSULTATION"; break;
			case FUNCTION_RECONNECT :				temp	=	"FUNCTION_RECONNECT"; break;
			case FUNCTION_TRANSFER :				temp	=	"FUNCTION_TRANSFER"; break;
			case FUNCTION_CONFERENCE :				temp	=	"FUNCTION_CONFERENCE"; break;
			case FUNCTION_ONESTEPTRANSFER :		temp	=	"FUNCTION_ONESTEPTRANSFER"; break;
			case FUNCTION_GROUPTRANSFER :			temp	=	"FUNCTION_GROUPTRANSFER"; break;
			case FUNCTION_HOLD :					temp	=	"FUNCTION_HOLD"; break;
			case FUNCTION_RETRIEVE :				temp	=	"FUNCTION_RETRIEVE"; break;
			case FUNCTION_VACATE :					temp	=	"FUNCTION_VACATE"; break;
			case FUNCTION_VACATEOUT :				temp	=	"FUNCTION_VACATEOUT"; break;
			case FUNCTION_SENDDIGIT :				temp	=	"FUNCTION_SENDDIGIT"; break;
			case FUNCTION_PICKUP :					temp	=	"FUNCTION_PICKUP"; break;
			case FUNCTION_RECOVER :				temp	=	"FUNCTION_RECOVER"; break;
			}
						
		}catch(Throwable t){
			
			Debug.write(runClass + ".stringForFunction(int) method exception! -> " + t);
			
		}		
		
		return temp;
		
	}	
	
}
