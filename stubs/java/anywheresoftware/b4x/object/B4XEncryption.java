// Stand-in for B4J's B4XEncryption (B4XEncryption library), written from this program's calls.
package anywheresoftware.b4x.object;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128-CBC (PKCS#5 padding) with a key derived from the password by PBKDF2-HMAC-SHA1 (1024 rounds).
 * Output: salt (8 bytes) + iv (16 bytes) + ciphertext.
 */
public class B4XEncryption {
	private static final int SALT = 8, IV = 16;

	public byte[] Encrypt(byte[] data, String password) throws Exception {
		SecureRandom rnd = new SecureRandom();
		byte[] salt = new byte[SALT], iv = new byte[IV];
		rnd.nextBytes(salt);
		rnd.nextBytes(iv);
		Cipher c = cipher(Cipher.ENCRYPT_MODE, password, salt, iv);
		byte[] enc = c.doFinal(data);
		byte[] out = new byte[SALT + IV + enc.length];
		System.arraycopy(salt, 0, out, 0, SALT);
		System.arraycopy(iv, 0, out, SALT, IV);
		System.arraycopy(enc, 0, out, SALT + IV, enc.length);
		return out;
	}

	public byte[] Decrypt(byte[] data, String password) throws Exception {
		byte[] salt = Arrays.copyOfRange(data, 0, SALT);
		byte[] iv = Arrays.copyOfRange(data, SALT, SALT + IV);
		Cipher c = cipher(Cipher.DECRYPT_MODE, password, salt, iv);
		return c.doFinal(data, SALT + IV, data.length - SALT - IV);
	}

	private static Cipher cipher(int mode, String password, byte[] salt, byte[] iv) throws Exception {
		SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		// the JDK feeds PBKDF2 with the password as UTF-8 bytes
		byte[] key = f.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 1024, 128)).getEncoded();
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return c;
	}

}
