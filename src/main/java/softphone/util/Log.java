/*
 * Routes each message by the static LEVEL. Level 1 prints to the console, 2 appends to a daily
 * file, and 9 does both. Any other value, including the default 0, drops the message. File names
 * join LOG_PATH, log name, day and station, giving one file per log name, station and day.
 */
package softphone.util;

import java.io.File;
import java.io.FileWriter;

public final class Log {

	
	/**
	 * 응용 프로그램 로그 경로
	 */
	public static String LOG_PATH = "C:\\CTMP\\ctilog\\";

	/**
	 * Level :
	 * 0 미기록, 1 콘솔출력, 2 로그파일 쓰기, 9 콘솔출력 및 로그파일 쓰기
	 */
	public static int LEVEL = 0;

	public static final void log(String LogName, String Station, String Message){
		if(LEVEL == 1){
			printLog(Message);
		}
		else if(LEVEL == 2){
			writeLog(LogName, Station, Message);
		}
		else if(LEVEL == 9){
			printLog(Message);
			writeLog(LogName, Station, Message);
		}
	}
	
	/**
	 * Stores Level in the shared LEVEL before dispatching, so that level stays in force for every
	 * later three-argument log call.
	 */
	public static final void log(int Level, String LogName, String Station, String Message){
		LEVEL = Level;
		if(LEVEL == 1){
			printLog(Message);
		}
		else if(LEVEL == 2){
			writeLog(LogName, Station, Message);
		}
		else if(LEVEL == 9){
			printLog(Message);
			writeLog(LogName, Station, Message);
		}
	}
	
	public static final void printLog(String Message){
		try{
			System.out.println("[" + DateTime.GetDateTime() + "] " + Message);			
		}
		catch(Throwable e){
			Debug.write("[Exception]Log -> printLog method execption\n" + e);
		}
	}
	
	public static final void writeLog(String LogName, String Station, String Message){
		File file = null;
		String fileName = "";
		
		try{

			fileName = LOG_PATH + "\\";
			fileName += (LogName + "_");
			fileName += (DateTime.GetDateTime("yyyyMMdd") + "_");
			fileName += (Station + ".LOG");
			
			file = new File(LOG_PATH);
			// Creates any missing folders. The result is ignored, so an existing folder is fine.
			file.mkdirs();
			
			// Append mode keeps earlier lines of the same day. The writer is closed after each
			// message, also when writing fails.
			try (FileWriter fileWriter = new FileWriter(fileName,true)) {
	        	fileWriter.write("[" + DateTime.GetDateTime("HHmmss") + "] " + Message + "\r\n");
	        	fileWriter.flush();
			}
			
		}catch (Throwable e) {
			// Failures are reported through Debug.write and never rethrown, so callers are not
			// told when a line was lost.
			Debug.write("[Exception]Log -> writeLog method execption\n" + e);
		}

	}
	
}
