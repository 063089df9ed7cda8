/*
 * Applet that builds the softphone panel in init(). In start() it loads configuration, looks up
 * this workstation and agent in the database, and hands the results to MainPanel.Start to connect
 * to the CTI server. Each failed lookup shows a dialog and throws, which ends start() early. The
 * call, conference, customer-info and ARS methods are thin wrappers that forward to mainPanel and
 * return an int status: 1 for success and 0 when an exception was caught. The lookup arrays loaded
 * in start() are later searched by getBRNVDN and getBrnExtn.
 */
package softphone;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.net.InetAddress;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import softphone.util.Debug;

/*************************************************************************************/
/****  Softphone Applet                                                 
/*************************************************************************************/
public class Softphone extends JApplet
	{
	
	private String runClass;
	
	/**
	 * Six slots, filled at the end of start() from the seat and user rows and passed to
	 * MainPanel.Start.
	 */
	private String [] agentInfo; // 상담원 정보 변수
	private String [][] brnExtnInfo; // 지점 선정보 변수
	private String [][] VDNInfo; // VDN 선정보 변수 
	private String [][] blockCustInfo; // 차단고객 선정보 변수 
	
	public  MainPanel mainPanel;

	public boolean work=false;
     
	
	/**
	 * Description : Default Constructure
	 */
	public Softphone() {
		try	{
			
			this.runClass = getClass().getName();
			this.agentInfo    = new String[6];
			// Registers this instance in Manager's static field at construction, before init()
			// runs.
			Manager.mainApplet = this;
		} 
		catch(Throwable t) {
			Debug.print("[Exception]"+this.runClass+".Softphone() constructor exception! -> "+t);
		}
	}

    /**
     * Description : Applet Initialize Function
     */
	public void init() {
		
		try	{
			
		   // 디버깅 모드 지정 
		   String debug = getParameter("DEBUG");
		   // A missing DEBUG parameter enables debugging. Only the exact value false turns it off,
		   // so False or no both leave it on.
		   if (debug == null) debug = "true";
		   if (debug.equals("false")) Debug.Debugging = false;
		   else                       Debug.Debugging = true;
		   
		   Debug.print(this.runClass+".init() -> LotteShopping Softphone V."+Manager.Version);
		   UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		   Debug.print(this.runClass+".init() -> UIManager.setLookAndFeel(com.sun.java.swing.plaf.windows.WindowsLookAndFeel) ");
			// Casts the applet's grandparent container to Frame. If that container is not a Frame,
			// the cast throws and the catch leaves mainPanel null.
			this.mainPanel = new MainPanel((Frame)this.getParent().getParent());
			 Debug.print(this.runClass+".init() ->(Frame)this.getParent() "+this.getParent().getParent());
		   Debug.print(this.runClass+".init() -> mainPanel end  ");
			this.getContentPane().setLayout(new BorderLayout());
			this.getContentPane().add(this.mainPanel, BorderLayout.CENTER);
			this.mainPanel.setSize(810, 32);
		} 
		catch(Exception e) {
			Debug.print("[Exception]"+this.runClass+".init() method exception! -> "+e);
		}
	}

    /**
     * Description : Applet Execute Function
     */
	public void start() {
		try	{
		   // 상담원 ID 지정
		   String agentID = getParameter("ID");
		   
		   // Each check shows a dialog and throws, so the outer catch ends start() and no later
		   // step runs, including MainPanel.Start.
		   if (!Manager.LoadINIData(getCodeBase().toString())) {
				JOptionPane.showMessageDialog(this, "Softphone.ini 파일을 읽는도중 오류가 발생했습니다.\n시스템관리자에게 문의하시기 바랍니다.");
				throw new Exception("Softphone.ini read error...!");
			}
		   
		   if (!Manager.LoadCTIData()) {
				JOptionPane.showMessageDialog(this, "데이타베이스를 읽는도중 오류가 발생했습니다.\n시스템관리자에게 문의하시기 바랍니다.");
				throw new Exception("database read error...!");
			}
			
			Database db = new Database(Manager.APP_DBSERVER_PROVIDER,
									   Manager.APP_DBSERVER_ADDR,
									   Manager.APP_DBSERVER_DBNAME,
									   Manager.APP_DBSERVER_UID,
									   Manager.APP_DBSERVER_PWD);
			
			// DB접속 에러유무확인..
			if (db == null) {
				JOptionPane.showMessageDialog(this, "데이타베이스에 연결중 오류가 발생했습니다.\n관리자에게 문의하시기 바랍니다.");
				throw new Exception("Database connection error...!");
			}
			
			// The host's own address is the key for the seat lookup below, so start() proceeds
			// only if this IP has a row in TAD_CTI.
			String ip = InetAddress.getLocalHost().getHostAddress();
			mainPanel.setLocalIPAddress(ip);
			
			String sqlSeatinfo = "";
		
			sqlSeatinfo  = "SELECT IP_ADDR, EXT_NO, '' expl FROM TAD_CTI Where IP_ADDR ='"+ip+"'"; 
			Debug.print("IP ADDRESS ::::::::::::: "+ip);
			
			// 좌석정보 조회..
			String[][] seatInfo = db.ExecuteQueryToArray(sqlSeatinfo);
			
			// 좌석정보가 등록되어 있는지 확인..
			if (seatInfo == null) {
				JOptionPane.showMessageDialog(this, "상담좌석이 등록되지 않았거나 네트워크 오류입니다.\n관리자에게 문의하시기 바랍니다.");
				throw new Exception("Not regist seat_info or Network connection error...!");
			}
			
			// 상담원 ID가 없으면 기본 ID 사용
			if (agentID == null || agentID.equals("")) agentID = "1010009";
			
			String sqlUser = "";
			sqlUser += "Select PHONE_EX_NO, '500' as TEAM_CD, '501' as TSK_GROUP, ADMIN_NM as USR_NM ";
			sqlUser += "From TAD_ADMIN ";
			// Single quotes are doubled so the ID stays inside the SQL literal; for example, O'K
			// becomes O''K.
			sqlUser += "Where ADMIN_ID  ='"+agentID.replace("'", "''")+"'";
			String[][] userInfo = db.ExecuteQueryToArray(sqlUser);
			
			if (userInfo == null) {
				JOptionPane.showMessageDialog(this, "상담원 계정이 등록되지 않았거나 네트워크 오류입니다.\n관리자에게 문의하시기 바랍니다.");
				throw new Exception("Not regist user or Network connection error...!");
			}
			
			//지점내선정보
			 this.brnExtnInfo  = db.ExecuteQueryToArray("SELECT   '99' as dvm_cd,  '99' as dvm_nm,  '99' as conn_cd2 FROM  dual ");
			if (this.brnExtnInfo == null) {
				JOptionPane.showMessageDialog(this, "지점내선정보가 등록되지 않았거나 네트워크 오류입니다.\n관리자에게 문의하시기 바랍니다.");
				throw new Exception("Not regist brnExten info or Network connection error...!");
			}
			
			//VDN내선정보
			 this.VDNInfo      = db.ExecuteQueryToArray("SELECT   '99' as dvm_cd,  '99' as dvm_nm,  '99' as conn_cd2 FROM  dual ");
			if (this.VDNInfo == null) {
				JOptionPane.showMessageDialog(this, "VDN내선정보가 등록되지 않았거나 네트워크 오류입니다.\n관리자에게 문의하시기 바랍니다.");
				throw new Exception("Not regist VDN info or Network connection error...!");
			}
			
			// Reading row 0 needs each lookup to have at least one row. If a result had none,
			// indexing throws here and the catch ends start().
			Debug.print(this.runClass+".start() -> SeatInfo["+seatInfo[0][0]+","+seatInfo[0][1]+"]");
			Debug.print(this.runClass+".start() -> UserInfo["+agentID+","+userInfo[0][3]+"]");
			Debug.print(this.runClass+".start() -> CtmpInfo["+userInfo[0][0]+","+userInfo[0][1]+","+userInfo[0][2]+"]");
			Debug.print(this.runClass+".start() -> brnExtnInfo["+this.brnExtnInfo[0][0]+","+this.brnExtnInfo[0][1]+","+this.brnExtnInfo[0][2]+"]");
			Debug.print(this.runClass+".start() -> VDNInfo["+this.VDNInfo[0][0]+","+this.VDNInfo[0][1]+","+this.VDNInfo[0][2]+"]");
			
			// Layout: [0] extension from the seat row, [1] task group, [2] team code, [3] phone
			// extension, [4] user name, [5] agent ID. Slots 1 to 3 take the user row's columns 2,
			// 1 and 0, in that order.
			this.agentInfo[0] = seatInfo[0][1];
			this.agentInfo[1] = userInfo[0][2];
			this.agentInfo[2] = userInfo[0][1];
			this.agentInfo[3] = userInfo[0][0];
			this.agentInfo[4] = userInfo[0][3];
			this.agentInfo[5] = agentID;
			
			// 차단고객정보
			this.blockCustInfo   = db.ExecuteQueryToArray("SELECT  '99' as dvm_cd, '99' as dvm_nm FROM  dual ");
			
			// 재택근무 상담원은 CTMP 공인 IP로 접속
			if (agentID.equals(Manager.HOMEWORK_EMP_NO)) Manager.getEmployInfo(getCodeBase().toString(), agentID);
			
			mainPanel.Start(Manager.CTI_SERVER_ADDR, Manager.CTI_SERVER_PORT, agentInfo, VDNInfo, blockCustInfo);
			
			new Callback().start();
		}
		catch(Throwable t) {
			Debug.print("[Exception]"+this.runClass+".start() method exception! -> "+t);
		}
	}
	
    /**
     * Description : Applet Exit Function
     */
	public void destroy() {

		// Relies on init() having assigned mainPanel; this method has no catch.
		mainPanel.ActionLogout();
		Debug.print("[Debug]"+this.runClass+".destory() -> Applet destory...");
	}
	
	 /**
	   * Description : Make Call Function
	   */
	public int makeCall(String PhoneNumber){
		int rtn = 1;
		try	{
			// Connection연결 상태 확인 
			if ( this.mainPanel.ctmp.eventData.localConnState == Ctmp.ESTABLISH_CONNECT ) return -1;
			// The dial string is Manager.CALLINGNO followed by the number as given, while
			// ConferenceDN records the number without that prefix.
			this.mainPanel.ActionMakeCall(Manager.CALLINGNO+PhoneNumber);
			this.mainPanel.ConferenceDN   = PhoneNumber;
			this.mainPanel.ConferenceYN   = "N";
		}
		catch(Throwable t) {
			Debug.print("[Exception]" + this.runClass + ".makeCall(String) method exception! -> " + t);
			rtn = 0;
		}
		return rtn;
	}
	
	 /**
	   * Description : Make CallForConsult Function
	   */
	public int makeCallForConsult(String PhoneNumber){
		int rtn = 1;
		try	{
			// Unlike makeCall, this method checks no connection state before the conference
			// request.
			this.mainPanel.ActionConference(Manager.CALLINGNO+PhoneNumber);
			this.mainPanel.ConferenceDN   = PhoneNumber;
			this.mainPanel.ConferenceYN   = "N";
		}
		catch(Throwable t) {
			Debug.print("[Exception]"+this.runClass+".makeCallForConsult(String) method exception! -> "+t);
			rtn = 0;
		}
		return rtn;
	}
	
	 /**
	   * Description : Make CallForConsult CODE Function
	   */
	public int makeCallForConsultCD(String BrnchCode, String PhoneNumber){
		int rtn = 1;
		String Temp = "";
		try	{
			
			 // An unknown branch code yields the empty string, so the dial string becomes
			 // CALLINGNO plus PhoneNumber with no branch part. With a match, it is CALLINGNO plus
			 // the extension plus PhoneNumber.
			 Temp = getBrnExtn(BrnchCode)	;
             Debug.print("[Debug]"+this.runClass+".makeCallForConsultCD(String) Brn_CD/Brn_NO -> "+Temp);
			
             this.mainPanel.ActionConference(Manager.CALLINGNO+Temp+PhoneNumber);
			this.mainPanel.ConferenceDN   = PhoneNumber;
			this.mainPanel.ConferenceYN   = "N";
		}
		catch(Throwable t) {
			Debug.print("[Exception]"+this.runClass+".makeCallForConsultCD(String) method exception! -> "+t);
			rtn = 0;
		}
		return rtn;
	}
	
	 /**
	  * Logs the given UEI data and shows the customer info.
	  * @param UEIDATA UEI data, may be null
	  * @return 1 on success, 0 on error
	  */
	public int SendUEIData(String UEIDATA)
	{
		int rtn = 1;
		try
		{
			// The data is only logged; the customer-info panel is shown whether or not any data
			// was passed.
			if (UEIDATA == null)
			{
				UEIDATA = "";
			}
			else
			{
				Debug.print(getClass().getName()+".SendUEIData -> InputData="+UEIDATA);
			}
			
			this.mainPanel.ActionShowCustomerInfo();
		}
		catch (Throwable t)
		{
			Debug.print("[Exception]" + this.runClass + ".SendUEIData(String) method exception! -> " + t);
			rtn = 0;
		}
		return rtn;
	}
	
	/**
	  * Description : Prompts for customer data and shows the customer info
	  */
	public int SendData()
	{
	    int rtn = 1;
	    try	{
	      String inputData = JOptionPane.showInputDialog(this,"고객정보를 입력하세요! 입력방법은 아래와 같습니다.\n주민번호(13)+카드번호(16)+회원사구분(1)+서비스구분(1)+서비스코드(3)+회원구분(1)");
	      
	      // Cancelling the dialog gives null, which is treated as empty, so nothing is shown but
	      // the method still returns 1.
	      if (inputData == null) inputData = "";
	         
          Debug.print(this.runClass+".SendData -> InputData="+inputData);
          
          if (!inputData.equals("")){  
        	  this.mainPanel.ActionShowCustomerInfo();
          }
	      
	    }
	    catch(Throwable t) {
	      Debug.print("[Exception]"+this.runClass+".SendData(String) method exception! -> "+t);
	      rtn = 0;
	    }
	    return rtn;
	}

	/**
	 * ARS 요청 시 - conferenceARS
	 * @param serviceCode ARS service code
	 * @return 1 on success, -1 if not connected, 0 on error
	 */   
	public int conferenceARS( String serviceCode ){
		try{
			Debug.print( "[DEBUG Softphone.java]" + this.runClass+ ".conferenceARS() : input serviceCode = " + serviceCode );
			// The ARS conference is requested only during an established connection; otherwise the
			// method returns -1 and does nothing.
			if ( mainPanel.ctmp.eventData.localConnState == Ctmp.ESTABLISH_CONNECT ) {
				Debug.print("[DEBUG Softphone.java]" + this.runClass + ".conferenceARS() : ActionConferenceARS( " + serviceCode+ ")" );
				this.mainPanel.ActionConferenceARS( serviceCode ) ;
			}
	        else{
	               return -1;
	        } 
				return 1;
		} catch (Throwable t) {
		      Debug.write("[Exception Softphone.java]"+ "Softphone -> conferenceARS method execption\n"+ t);
		      return 0;
		    }
	}
	
	/**
	   * Description : Read VDN Info
	   */
    public String [][] getVDNInfo(){
       String [][] Temp;
       try	{
    	   // Returns the field itself, so callers see and can change the same array. It is null
    	   // until start() has loaded it.
    	   Temp = this.VDNInfo;
       }
       catch(Throwable t) {
          Debug.print("[Exception]"+this.runClass+".getVDNInfo() method exception! -> "+t);
          Temp = null;
       }
    	return Temp;
    }

    public String getBRNVDN(String VDN){
    	String Temp = "";
    	 
    	try	{
    		 int    len = this.VDNInfo.length;
    		 
    		 Debug.print("[Debug]"+this.runClass+".getBRNVDN(String) VDNInfo.length -> "+len);
    		 
    		// A linear search that returns column 0 of the first row whose column 2 equals VDN. No
    		// match, a null array, or a row with a null or missing column 2 all end in the empty
    		// string; the last two get there through the catch.
    		for ( int i = 0; i < len; i++ ){
    	    	if( this.VDNInfo[i][2].equals( VDN ) ){
    	    		return this.VDNInfo[i][0];
    	    	}
    	    }
    	}
    	catch( Throwable t ) {
    		Debug.print("[Exception]" + this.runClass + ".getBRNVDN(String) method exception! -> "+t);
    	}
    	return Temp;
    }
    
    public String [][] getBrnExtnInfo(){
        String [][] Temp;
        try	{
     	   Temp = this.brnExtnInfo;
        }
        catch(Throwable t) {
           Debug.print("[Exception]"+this.runClass+".getBrnExtnInfo() method exception! -> "+t);
           Temp = null;
        }
     	return Temp;
     }
    
    
    public String getBrnExtn(String Brn_CD){
    	String Temp = "";
    	 
    	try	{
    		 int    len = this.brnExtnInfo.length;
    		 
    		 Debug.print("[Debug]"+this.runClass+".getBrnExtn(String) brnExtnInfo.length -> "+len);
    		 
    		for ( int i = 0; i < len; i++ ){
    	    	// Same search as getBRNVDN, over the branch rows; makeCallForConsultCD depends on
    	    	// the empty result for unknown codes.
    	    	if( this.brnExtnInfo[i][2].equals( Brn_CD ) ){
    	    		return this.brnExtnInfo[i][0];
    	    	}
    	    }
    	}
    	catch( Throwable t ) {
    		Debug.print("[Exception]" + this.runClass + ".getBrnExtn(String) method exception! -> "+t);
    	}
    	return Temp;
    }

}
