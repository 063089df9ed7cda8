package softphone.util;

import java.io.File;
import java.io.FileWriter;

/**
 * CTMP Debugging
 */
public final class Debug {
	
	/**
	 * Debug Print 사용 여부 정의
	 * false : Debug Print 사용 않함.
	 * true : Debug Print 사용.
	 */
	public static boolean Debugging = false;
	
	/**
	 * Debug Write 사용 여부 정의
	 * false : Debug Write 사용 않함.
	 * true : Debug Write 사용.
	 */
	public static boolean Writeing = true;

	private StringBuffer sb = new StringBuffer();
	
	public String getSB(){
		return sb.toString();
	}

	public void setSB(String Message){
	}
	
	/**
	 * Global Debug 출력 함수
	 * @param RunClass Class 실행 Class
	 * @param Message int 출력 데이터
	 */
	public static final void print(Class RunClass, int Message){
		// Print output appears only when Debugging is true. It goes to the console and is also
		// appended to the daily file.
		if(Debugging){
			System.out.println("[" + DateTime.GetDateTime() + "] " + RunClass.getName() + Message);
			/* 파일 기록 */
			WriteFile(Message + "");
		}
	}
	
	/**
	 * Global Debug 출력 함수
	 * @param Message int 출력 데이터
	 */
	public static final void print(int Message){
		if(Debugging){
			System.out.println("[" + DateTime.GetDateTime() + "] " + Message);
			/* 파일 기록 */
			WriteFile(Message + "");
		}
	}
	
	/**
	 * Global Debug 출력 함수
	 * @param Message String 출력 데이터
	 */
	public static final void print(String Message){
		if(Debugging){
			System.out.println("[" + DateTime.GetDateTime() + "] " + Message);
			/* 파일 기록 */
			WriteFile(Message);
		}
	}
	
	/**
	 * Global Debug 출력 함수
	 * @param object Object 출력 데이터
	 */
	public static final void print(Object object){
		if(Debugging){
			System.out.println("[" + DateTime.GetDateTime() + "] " + object.toString());
			/* 파일 기록 */
			WriteFile(object + "");
		}
	}
    
    /**
     * Global Debug 출력 함수
     * @param exception Exception 출력 데이터
     */
    public static void print(Exception exception){
    	if(Debugging){
			System.out.println("[" + DateTime.GetDateTime() + "] " + exception);
			/* 파일 기록 */
			WriteFile(exception + "");
    	}
    }
    
    /**
     * Global Debug 출력 함수
     * @param throwable Throwable 출력 데이터
     */
    public static void print(Throwable throwable){
    	if(Debugging){
			System.out.println("[" + DateTime.GetDateTime() + "] " + throwable);
			/* 파일 기록 */
			WriteFile(throwable + "");
    	}
    }
	
	/**
	 * Global Output 출력 함수
	 */
	public static final void write(){
		// Write output is controlled by Writeing, which is on by default. Exceptions are therefore
		// logged even when debug printing is off.
		if(Writeing){
			System.out.println("[" + DateTime.GetDateTime() + "] ");
			/* 파일 기록 */
			WriteFile("");
		}
	}
	
	/**
	 * Global Output 출력 함수
	 * @param Message int 출력 데이터
	 */
	public static final void write(int Message){
		if(Writeing){
			System.out.println("[" + DateTime.GetDateTime() + "] " + Message);
			/* 파일 기록 */
			WriteFile(Message + "");
		}
	}
	
	/**
	 * Global Output 출력 함수
	 * @param Message String 출력 데이터
	 */
	public static final void write(String Message){
		if(Writeing){
			System.out.println("[" + DateTime.GetDateTime() + "] " + Message);
			/* 파일 기록 */
			WriteFile(Message);
		}
	}
	
	/**
	 * Global Output 출력 함수
	 * @param object Object 출력 데이터
	 */
	public static final void write(Object object){
		if(Writeing){
			System.out.println("[" + DateTime.GetDateTime() + "] " + object.toString());
			/* 파일 기록 */
			WriteFile(object + "");
		}
	}
    
    /**
     * Global Output 출력 함수
     * @param exception Exception 출력 데이터
     */
    public static void write(Exception exception){
    	if(Writeing){
			System.out.println("[" + DateTime.GetDateTime() + "] " + exception);
			/* 파일 기록 */
			WriteFile(exception + "");
    	}
    }
    
    /**
     * Global Output 출력 함수
     * @param throwable Throwable 출력 데이터
     */
    public static void write(Throwable throwable){
    	if(Writeing){
			System.out.println("[" + DateTime.GetDateTime() + "] " + throwable);
			/* 파일 기록 */
			WriteFile(throwable + "");
    	}
    }
	
    /*
     * 파일에 로그 기록
     * @param String Message 기록할 내용
     */
    public static void WriteFile(String Message) {
    	// Every message goes to one file per calendar day in this folder, for example
    	// RetailClient_20240305.log.
    	String filePath = "C:\\CTMP";
    	String fileName = "";
        
        try {
        	File file = new File(filePath);
        	//파일이면 return true
        	if(! file.isFile()){
        		// This creates the log folder on first use. mkdirs does nothing if the folder
        		// already exists.
        		file.mkdirs();
        	}
        	
        	fileName = filePath + "\\RetailClient_" + DateTime.GetDateTime("yyyyMMdd") + ".log";
        	// Append mode keeps earlier messages from the same day. The file is opened and closed
        	// for each message, also when writing fails.
        	try (FileWriter fstream = new FileWriter(fileName,true)) {
        		fstream.write("[" + DateTime.GetDateTime("HH:mm:ss") + "] " + Message + "\r\n");
        		fstream.flush();
        	}
        	
        } catch (Throwable e) {
			// write() 는 다시 WriteFile 을 부르므로, 파일에 쓰지 못한 것은 콘솔에만 남긴다.
			System.out.println("[" + DateTime.GetDateTime() + "] [Exception]Debug -> WriteFile method execption\n" + e);
		}
    }
    
	/**
	 * 파일로 Debug Message를 기록한다.
	 * @param String FileName 파일 이름(Main, Custom 등)
	 * @param String StationNumber 장치 번호
	 * @param String Message 로그 데이터
	 */
	public static void WriteFile(String FileName, String StationNumber, String Message){
		
		String dateText = "";
		String fullPath = "";
		File file = null;
		
		try{
			
			dateText = DateTime.GetDateTime("yyyyMMdd");
			// The file name combines the given name, the station and the date, for example
			// Main_01_20240305.log.
			fullPath = "C:\\CTMP\\" + FileName + "_" + StationNumber + "_" + dateText + ".log";

			file = new File("C:\\CTMP");
			// The message is printed only when the folder was actually created by this call, since
			// mkdirs returns false if it already exists.
			if(file.mkdirs()) print("Make [CTMP] Directory Success!");
			
			try (FileWriter fileWriter = new FileWriter(fullPath, true)) {
				fileWriter.write("[" + DateTime.GetDateTime() + "] " + Message + "\r\n");
				fileWriter.flush();
			}
			
		}
		catch(Throwable e){
			Debug.write("[Exception]Debug -> WriteFile method execption\n" + e);
		}
		
	}
	
}
