/*
 * Formats either the current moment or a given Date as text, using a fixed pattern ("yyyy-MM-dd",
 * "HH:mm:ss" or "yyyy-MM-dd HH:mm:ss") or a pattern the caller passes. Each call builds its own
 * SimpleDateFormat, so methods share no formatter state between calls or threads. All methods use
 * the JVM's default time zone and locale.
 */
package softphone.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateTime {
	
	public static final String GetDate(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date());
	}
	
	public static final String GetDate(Date CustomDate){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(CustomDate);
	}
	
	public static final String GetTime(){
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(new Date());
	}

	public static final String GetTime(Date CustomTime){
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(CustomTime);
	}

	public static final String GetDateTime(){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	return sdf.format(new Date());
    }

	/**
	 * A malformed pattern makes the SimpleDateFormat constructor throw IllegalArgumentException,
	 * and a null pattern throws NullPointerException, before any formatting happens.
	 */
	public static final String GetDateTime(String CustomFormat){
    	SimpleDateFormat sdf = new SimpleDateFormat(CustomFormat);
    	return sdf.format(new Date());
    }

	public static final String GetDateTime(Date CustomDateTime){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	return sdf.format(CustomDateTime);
    }
	
	public static final String GetDateTime(Date CustomDateTime, String CustomFormat){
    	SimpleDateFormat sdf = new SimpleDateFormat(CustomFormat);
    	return sdf.format(CustomDateTime);
    }
	
}
