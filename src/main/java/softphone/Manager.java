/*
 * Holds the softphone's shared settings and lookup tables as static fields read across the
 * program. LoadINIData overwrites the connection settings from a Softphone.ini fetched by URL,
 * LoadCTIData opens a Database with the current settings and fills the lookup tables from the SQL
 * constants, and getEmployInfo reads one employee entry from the same file. LoadCTIData should
 * follow LoadINIData if the file's settings are to be used. MakeCallForm copies tblGroupInfo,
 * tblPartInfo and tblAgentInfo when it is constructed, so the tables have to be loaded before such
 * a form is made.
 */
package softphone;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import softphone.util.Debug;

public final class Manager {

   //***** softphone Applet object *****//
   public static Softphone mainApplet;
   
   //***** Version number *****//
   public static String Version = "110901_02";
   
   //***** runClass = class이름 *****//
   public static String runClass = "softphone.Manager";

   //***** application server ip and port*****//
   public static String APP_SERVER_ADDR = "localhost:8080/oc";
   
   //***** application database address *****//
   public static int APP_DBSERVER_PROVIDER = Database.PROVIDER_ORACLE;
   /**
    * Defaults used until LoadINIData overwrites them; LoadCTIData and MakeCallForm.Initinalize
    * pass the current values to Database.
    */
   public static String APP_DBSERVER_ADDR = "10.52.2.106";
   public static String APP_DBSERVER_DBNAME = "LMSECP1";
   public static String APP_DBSERVER_UID = "ecp_dbl";
   public static String APP_DBSERVER_PWD = "CHANGE_ME";
   
   //***** ctmp server address *****//
   public static String CTI_SERVER_ADDR = "192.168.100.5";
   /**
    * Replaced by LoadINIData from the CtmpServer_PrivateIP key, and later by getEmployInfo with
    * the public address when that succeeds.
    */
   public static String CTI_SERVER_PORT = "9500";
   
   //ARS vdn
   public static String ARS_SERVICE_VDN = "3961";
   public static String ARS_INPUTCODE_ACCOUNT = "01";
   public static String ARS_INPUTCODE_CARD = "02";
   public static int ARS_INPUTMESSAGE_PORT = 5051;

   //***** rec server address *****//
   public static String REC_SERVER_ADDR = "192.168.100.6";
   public static String REC_SERVER_PORT = "7000";
   
   public static String CALLBACK_PORT   = "6000";

   /**
    * Empty until LoadINIData reads HomeWork_EmployNO; a missing key there sets it to null.
    */
   public static String HOMEWORK_EMP_NO = "";   

   //***** softphone skin *****//
   public static String SOFTPHONE_SKIN = "lottemart";

   public static String GROOP_CD = "L027";
   public static String TEAM_CD = "L008";
   public static String VDN_CD = "L055";
   public static String BRNEXTN_CD = "L058";
   public static String BLOCKCUST_CD = "L059";
   public static String CALLINGNO = "9";
   public static String CALLEDEDNO = "7";
   public static String PopTestSw;
   
   //*****변수에 저장할 데이터*****//
   public static String[][] tblRountPoint;  //라우팅 포인터       수신vdn번호
   /**
    * Null until LoadCTIData runs; MakeCallForm reads these by column position, so the column order
    * of the matching SELECT is part of their shape.
    */
   public static String[][] tblGroupInfo;   //그룹정보           그룹코드
   public static String[][] tblPartInfo;    //파트정보           파트코드
   public static String[][] tblSeatInfo;    //내선번호정보       내선번호
   public static String[][] tblBrnExtn;     //업무별전화번호     비나인분리
   public static String[][] tblAgentInfo;
   public static final String[][] tblAgentInfoList =  {{"100","101","6666666","개발자"}};
   public static String[][] tblbrnExtnInfo;

   //***** DB select sql query  *****//
   public static final String sqlUSER    = "SELECT  '500' as tsk_group, '501' as team_cd, '99' as PHONE_EX_NO, '테스트' as USR_NM  From dual ";
   /**
    * Each query selects constant literals from Oracle's one-row dual table, so each returns a
    * single row with the columns in the order listed.
    */
   public static final String sqlSEAT    = "SELECT  '' as IP_ADDR, '' as EXT_NO, '' as expl FROM  dual ";
   /**
    * Read by position in MakeCallForm, this row becomes a group node labeled "Mart(500)", and its
    * code's last character "0" is what the company column 1 is matched against.
    */
   public static final String sqlGROUP   = "SELECT  '500' as dvm_cd, 'Mart' as dvm_nm FROM  dual ";
   public static final String sqlPART    = "SELECT  '99' as conn_cd2, '99' as dvm_cd, '99' as dvm_nm FROM  dual ";
   public static final String sqlVDN     = "SELECT  '99' as dvb_cd,  '99' as dvm_cd,  '99' as dvm_nm FROM  dual ";
   public static final String sqlBRNEXTN   = "SELECT   '99' as dvm_cd,  '99' as dvm_nm,  '99' as conn_cd2 FROM  dual ";
   public static final String sqlBRNVDN   = "SELECT   '99' as dvm_cd,  '99' as dvm_nm,  '99' as conn_cd2 FROM  dual ";
   public static final String sqlBLOCKCUST   = "SELECT  '99' as dvm_cd, '99' as dvm_nm FROM  dual ";

   //***** softphone.ini data *****//
   public static final boolean LoadINIData(String INIPath) 
   {
      try 
      {
         // INIPath is joined with "/Softphone.ini" and opened as a URL, so it must be a URL prefix
         // with a scheme rather than a bare file path; the try-with-resources closes the stream
         // once the properties are loaded.
         Properties m_Properties = new Properties();
         
         //Softphone.ini 파일 읽기
         try (InputStream ini = new URL(INIPath + "/Softphone.ini").openStream()) { m_Properties.load(ini); }
         
         // Each key is assigned before it is checked, in this fixed order, so the first missing
         // key leaves its field null, the fields before it hold the file's values and those after
         // keep their previous ones; the method then returns false.
         if((APP_SERVER_ADDR = m_Properties.getProperty("ApplicationWebServer_IP")) == null)
            throw new Exception("ApplicationWebServer_IP property not found exception...");

         if((APP_DBSERVER_ADDR = m_Properties.getProperty("ApplicationDBServer_IP")) == null)
            throw new Exception("ApplicationDBServer_IP property not found exception...");
         if((APP_DBSERVER_DBNAME = m_Properties.getProperty("ApplicationDBServer_DBName")) == null)
            throw new Exception("ApplicationDBServer_DBName property not found exception...");
         if((APP_DBSERVER_UID = m_Properties.getProperty("ApplicationDBServer_LoginID")) == null)
            throw new Exception("ApplicationDBServer_LoginID property not found exception...");
         if((APP_DBSERVER_PWD = m_Properties.getProperty("ApplicationDBServer_LoginPassword")) == null)
            throw new Exception("ApplicationDBServer_LoginPassword property not found exception...");

         if((CTI_SERVER_ADDR = m_Properties.getProperty("CtmpServer_PrivateIP")) == null)
            throw new Exception("Ctmp_Server_PrivateIP property not found exception...");
         if((CTI_SERVER_PORT = m_Properties.getProperty("CtmpServer_Port")) == null)
            throw new Exception("CtmpServer_Port property not found exception...");

         if((REC_SERVER_ADDR = m_Properties.getProperty("RecordServer_PrivateIP")) == null)
            throw new Exception("RecordServer_PrivateIP property not found exception...");
         if((REC_SERVER_PORT = m_Properties.getProperty("RecordServer_Port")) == null)
            throw new Exception("RecordServer_Port property not found exception...");

         if((CALLBACK_PORT = m_Properties.getProperty("Callback_Port")) == null)
            throw new Exception("Callback_Port property not found exception...");

         if((HOMEWORK_EMP_NO = m_Properties.getProperty("HomeWork_EmployNO")) == null)
            throw new Exception("HomeWork_EmployNO property not found exception...");
         m_Properties.clear();
         
         Debug.write(runClass + ".LoadINIData(String) -> INI Data load Success!");

         return true;
      }
      catch(FileNotFoundException fileNotFoundException) {
         // A missing file is logged under its own catch but, like any other failure, returns
         // false.
         Debug.write("[Exception]" + runClass + ".LoadINIData(String) constructor exception! -> " + fileNotFoundException);
         return false;
      }
      catch(Throwable throwable)
      {
         Debug.write("[Exception]" + runClass + ".LoadINIData(String) constructor exception! -> " + throwable);
         return false;
      }
   }
   
   //***** Load CTI data from database *****//
   public static final boolean LoadCTIData() 
   {
      try 
      {
         //Create connection instance to database
         Database conn = new Database(APP_DBSERVER_PROVIDER, APP_DBSERVER_ADDR, APP_DBSERVER_DBNAME, APP_DBSERVER_UID, APP_DBSERVER_PWD);
         // Each result replaces its table in turn; if a query throws, the tables already assigned
         // keep the new rows and the rest keep their previous values, which are null before the
         // first load.
         tblRountPoint  = conn.ExecuteQueryToArray(Manager.sqlVDN);      //라우팅 포인터       수신vdn번호
         tblGroupInfo   = conn.ExecuteQueryToArray(Manager.sqlGROUP);    //그룹정보           그룹코드
         tblPartInfo    = conn.ExecuteQueryToArray(Manager.sqlPART);     //파트정보           파트코드
         tblAgentInfo   = conn.ExecuteQueryToArray(Manager.sqlUSER);     //에이전트정보       *에이전트기능 사용권한
         tblSeatInfo    = conn.ExecuteQueryToArray(Manager.sqlSEAT);     //내선번호정보       내선번호
         tblbrnExtnInfo = conn.ExecuteQueryToArray(Manager.sqlBRNEXTN);   //지점별내선번호

         Debug.write(runClass + ".LoadCTIData(String) -> CTI Data load Success!");
         return true;                         
      }
      catch(Throwable throwable)
      {
         Debug.write("[Exception]" + runClass + ".LoadCTIData() constructor exception! -> " + throwable);
         return false;
      }
   }
   
   /**
    * Reads the key EmployInfo_ followed by EmpNo, e.g. EmpNo 1234 reads EmployInfo_1234, and
    * returns its raw value. Every failure, including a missing file or key, returns the string
    * "false" rather than null, so callers must compare against that string.
    */
   public static final String getEmployInfo(String INIPath, String EmpNo) 
   {
      try 
      {
         Properties m_Properties = new Properties();
         
         //Softphone.ini 파일 읽기
         try (InputStream ini = new URL(INIPath + "/Softphone.ini").openStream()) { m_Properties.load(ini); }
         
         String employInfo;
         if((employInfo = m_Properties.getProperty("EmployInfo_" + EmpNo)) == null)
            throw new Exception("EmployInfo_" + EmpNo + " property not found exception...");

         // Side effect: on success this switches CTI_SERVER_ADDR to the public IP. If EmployInfo
         // or the public IP is missing, the exception is thrown first, so the address is left alone.
         String publicIP;
         if((publicIP = m_Properties.getProperty("CtmpServer_PublicIP")) == null)
            throw new Exception("CtmpServer_PublicIP property not found exception...");
         CTI_SERVER_ADDR = publicIP;
         
         m_Properties.clear();
         
         Debug.write(runClass + ".getEmployInfo(String) -> load Success!");

         return employInfo;
      }
      catch(FileNotFoundException fileNotFoundException) {
         Debug.write("[Exception]" + runClass + ".getEmployInfo(String) constructor exception! -> " + fileNotFoundException);
         return "false";
      }
      catch(Throwable throwable)
      {
         Debug.write("[Exception]" + runClass + ".getEmployInfo(String) constructor exception! -> " + throwable);
         return "false";
      }
   }
}
