package app.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

	public static String stringToHex(String ps){
		return bytesToHex(ps.getBytes());
	}
	
    public static String encryptToHex(String seed, String cleartext) {
        byte[] rawKey = null;
		try {
			rawKey = deriveAesKey(seed.getBytes());
			byte[] result = encryptAes(rawKey, cleartext.getBytes());
			{
				return bytesToHex(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }

    public static String bytesToHex(byte[] data) {
        if (data==null) {
            return "";
        } else {
            int len = data.length;
            StringBuffer sb=new StringBuffer(len*2);
            for (int i = 0; i < data.length; i++) {
                appendHexByte(sb,data[i]);
            }
            return sb.toString();
        }
    }

    private static void appendHexByte(StringBuffer sb,byte b) {
        sb.append("0123456789ABCDEF".charAt((((int)b)>>4)&0x0f))
            .append("0123456789ABCDEF".charAt(((int)b)&0x0f));
    }

    private static byte[] encryptAes(byte[] rawKey, byte[] clear) throws Exception {
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec,new IvParameterSpec(new byte[cipher.getBlockSize()]));
            byte[] encrypted = cipher.doFinal(clear);
            return encrypted;
    }

    public static String hexDecodeToString(String value) {
        return new String(hexToBytes(value));
    }

    public static String decryptFromHex(String seed, String encrypted) {
        try {
        		byte[] result = decryptAes(deriveAesKey(seed.getBytes()), hexToBytes(encrypted));
        		{
        			String s=new String(result);
        			return s;
        		}
        } catch (Exception e) {
        }
        return null;
    }

    private static byte[] deriveAesKey(byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG","Crypto");
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();
        return raw;
    }

    private static byte[] decryptAes(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec,new IvParameterSpec(new byte[cipher.getBlockSize()]));
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    public static byte[] hexToBytes(String hex){
        byte[] bts = new byte[hex.length() / 2];
        for (int i = 0; i < bts.length; i++) {
            bts[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2),16).byteValue();
        }
        return bts;
    }

    public static final String TAG = "AESUtils";

    
}
