/*
 * Null-tolerant string helpers: a conversion that yields an empty string for null, an emptiness
 * test, and a polynomial hash with multiplier 31.
 */
package app.util;

public class StringUtils {
	public static String toStringSafe(Object o){
		String ret = "";
		if (o != null){
			if (o instanceof String){
				ret = ((String)o).toString();
			}else if (o instanceof Integer){
				ret = "" + ((Integer)o).intValue();
			}else if (o instanceof Long){
				ret = "" + ((Long)o).longValue();
			}else if (o instanceof Double){
				ret = "" + ((Double)o).doubleValue();
			}else if (o instanceof Float){
				ret = "" + ((Float)o).floatValue();
			}else if (o instanceof Short){
				ret = "" + ((Short)o).shortValue();
			}else if (o instanceof Byte){
				ret = "" + ((Byte)o).byteValue();
			}else if (o instanceof Boolean){
				ret = ((Boolean)o).toString();
			}else if (o instanceof Character){
				ret = ((Character)o).toString();
			}else
				ret = o.toString();
		}
		
		return ret;
	}
	
    public static boolean isEmpty(String word) {
        // True for null as well as for a zero-length string.
        return !(null != word && word.length() > 0);
    }
    
    /**
     * Same recurrence as String.hashCode, wrapping on overflow: "ab" gives 97*31+98 = 3105; empty
     * input gives 0, and null throws at s.length().
     */
    public static int stringHash(String s){
    	int ret = 0;
    	
    	char[] chars;
    	
    	if (s.length() > 0){
    		chars = s.toCharArray();
    		int lng = chars.length;
    		
    		for (int i=0;i<lng;i++)	{ret = ret * 31 + chars[i];}
    	}
    	return ret;
    }

}
