/*
 * Groups shared error text constants and, when constructed, records its runtime class name so that
 * a constructor failure can be logged with it.
 */
package softphone;

import softphone.util.Debug;

/*************************************************************************************/
/****  Message정의
/*************************************************************************************/
public final class Message {
	/*** Error Message **/
    public static final String ERROR_0001                 				= ""; 
    public static final String ERROR_CMT_UNDEFINEDSERVICECODE  		= "Undefined ARS Service Code"; 
    public static final String ERROR_CMT_NOARSMESSAGE  					= "There is No ARS Service Result";
    
    /*** Other Variable ***/
    private String runClass;
    
    /**
     * Description : Default Constructure [Message]
     */
    public Message() {
    	try {
          // getClass() reports the runtime class, and the catch below reads this field, which is
          // still null if this call itself failed.
          this.runClass = getClass().getName();
    	}  catch (Throwable t) {
    		Debug.write("Exception]"+this.runClass+".Message() constructor exception! -> "+t);
    	}
    }
}
