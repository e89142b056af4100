/*
 * Supplies device and subscriber identifiers from the telephony service, and falls back to a
 * randomly built ID whenever none can be read.
 */
package app.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Random;

public class DeviceIds {
	/**
	 * Packs 16 bytes (timestamp in seconds, the low 32 bits of nanoTime, and two random ints) and
	 * Base64-encodes them without line breaks into 24 characters. Nothing is stored, so each call
	 * returns a new value.
	 */
	public static final String generateUniqueId(){
		int timesamp= (int)(System.currentTimeMillis() / 1000);
		int tick = (int)(System. nanoTime()) ;
		int rand1 = (new Random()).nextInt();
		int rand2 = (new Random()).nextInt();
		
		byte[] bytesTimesamp = IntByteUtils.intToBytes(timesamp);
		byte[] bytesTick = IntByteUtils.intToBytes(tick);
		byte[] bytesRand1 = IntByteUtils.intToBytes(rand1);
		byte[] bytesRand2 = IntByteUtils.intToBytes(rand2);

		byte[] bytes = new byte[16];
		
		System.arraycopy(bytesTimesamp, 0, bytes, 0, 4);
		System.arraycopy(bytesTick, 0, bytes, 4, 4);
		System.arraycopy(bytesRand1, 0, bytes, 8, 4);
		System.arraycopy(bytesRand2, 0, bytes, 12, 4);
																
		return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
	}

	public static String getDeviceId(Context context) {
        String str = null;
        if (context != null) {
        	// Any exception, such as a missing permission, is swallowed so that the fallback below
        	// applies.
        	try{
        		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        		if (tm != null) {
        			str = tm.getDeviceId();
        		}
        	}catch(Exception e){
        	}
        }
        // The fallback is not saved, so a device without a readable ID gets a different value on
        // every call.
        if(StringUtils.isEmpty(str)){
        	str = generateUniqueId();
        }
        return str;
    }

    public static String getSubscriberId(Context context) {
    	String str = null;
        if (context != null) {
        	try{
        		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        		if (tm != null) {
        			str = tm.getSubscriberId();
        		}
        	}catch(Exception e){
        	}
        }
        if(StringUtils.isEmpty(str)){
        	str = generateUniqueId();
        }
        return str;
    }
	
}
