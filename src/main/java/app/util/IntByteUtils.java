/*
 * Packs an int into four bytes, most significant first; casting n % 256 to byte keeps the low
 * eight bits, also for negative n.
 */
package app.util;

public class IntByteUtils {
	public static byte[] intToBytes(int n){
		byte[] bytes = new byte[4];
		
		bytes[3] = (byte)(n % 256);
		n >>= 8;
		bytes[2] = (byte)(n % 256);
		n >>= 8;		
		bytes[1] = (byte)(n % 256);
		n >>=8;
		bytes[0] = (byte)(n % 256);
				
		return bytes;
	}
	
	/**
	 * Writes into the given array and returns that same array, or null when its length is not
	 * four.
	 */
	public static byte[] writeIntToBytes(byte[] bytes, int n){
		byte[] ret = null;
		
		if (bytes.length == 4){
			bytes[3] = (byte)(n % 256);
			n >>= 8;
			bytes[2] = (byte)(n % 256);
			n >>= 8;		
			bytes[1] = (byte)(n % 256);
			n >>=8;
			bytes[0] = (byte)(n % 256);
			
			ret = bytes;
 
		}
		return ret;
	}
}
