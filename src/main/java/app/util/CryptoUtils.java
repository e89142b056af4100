/*
 * Provides hex encoding of bytes and strings, plus password-based encryption. encryptToHex derives
 * an AES key from seed with a fresh random salt, encrypts under a random IV, and returns the hex
 * of salt, IV and ciphertext. decryptFromHex splits that layout back apart using the same seed.
 * Both print the exception and return null on any failure.
 */
package app.util;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

	public static String stringToHex(String ps){
		// Uses the platform default charset, as hexDecodeToString does, so a round trip needs the
		// same charset on both sides.
		return bytesToHex(ps.getBytes());
	}
	
    public static String encryptToHex(String seed, String cleartext) {
        byte[] rawKey = null;
		try {
			byte[] salt = new byte[16];
			new SecureRandom().nextBytes(salt);
			rawKey = deriveAesKey(seed.getBytes(), salt);
			byte[] result = encryptAes(rawKey, cleartext.getBytes());
			{
				// Example: a 5-byte cleartext pads to one 16-byte block, so the output is 16 salt
				// + 16 IV + 16 ciphertext bytes, which is 96 hex characters.
				return bytesToHex(salt) + bytesToHex(result);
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
        // The mask discards sign extension. For b = -1, (int)b >> 4 is -1, masked to 15, so the
        // byte prints as "FF".
        sb.append("0123456789ABCDEF".charAt((((int)b)>>4)&0x0f))
            .append("0123456789ABCDEF".charAt(((int)b)&0x0f));
    }

    private static byte[] encryptAes(byte[] rawKey, byte[] clear) throws Exception {
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] iv = new byte[cipher.getBlockSize()];
            new SecureRandom().nextBytes(iv);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec,new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(clear);
            return ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array();
    }

    public static String hexDecodeToString(String value) {
        return new String(hexToBytes(value));
    }

    public static String decryptFromHex(String seed, String encrypted) {
        try {
        		byte[] all = hexToBytes(encrypted);
        		// The first 16 bytes are the salt, and decryptAes then takes the IV from the first
        		// block of the rest. A wrong seed usually fails the padding check, which makes
        		// this method return null.
        		byte[] result = decryptAes(deriveAesKey(seed.getBytes(), Arrays.copyOf(all, 16)), Arrays.copyOfRange(all, 16, all.length));
        		{
        			String s=new String(result);
        			return s;
        		}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return null;
    }

    private static byte[] deriveAesKey(byte[] seed, byte[] salt) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // PBKDF2 with HMAC-SHA1, 10000 iterations and a 128-bit output gives an AES-128 key.
        // Changing any of these values makes data encrypted earlier impossible to decrypt.
        return factory.generateSecret(new PBEKeySpec(new String(seed).toCharArray(), salt, 10000, 128)).getEncoded();
    }

    private static byte[] decryptAes(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec,new IvParameterSpec(encrypted, 0, cipher.getBlockSize()));
        return cipher.doFinal(encrypted, cipher.getBlockSize(), encrypted.length - cipher.getBlockSize());
    }

    public static byte[] hexToBytes(String hex){
        // An odd-length string loses its last character, and a non-hex pair throws
        // NumberFormatException. Example: "FF" parses to 255, and byteValue turns that into -1.
        byte[] bts = new byte[hex.length() / 2];
        for (int i = 0; i < bts.length; i++) {
            bts[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2),16).byteValue();
        }
        return bts;
    }

    public static final String TAG = "AESUtils";

    
}
