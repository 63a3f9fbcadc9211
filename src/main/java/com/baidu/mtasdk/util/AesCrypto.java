/*
 * Encrypts a string with AES in CBC mode under a fixed key and IV, padding it with zeros by hand
 * because the transformation adds no padding itself. Any failure is printed and gives null.
 */
package com.baidu.mtasdk.util;

import android.annotation.SuppressLint;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("NewApi")
public final class AesCrypto {
	public static byte[] encrypt(final String plainText) {
		try {
			Key key = createKey("AES_KEY_16_BYTES");
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			int blockSize = cipher.getBlockSize();
			// getBytes uses the platform default charset.
			byte[] plainBytes = plainText.getBytes();
			int length = plainBytes.length;
			// zero-pad up to a whole number of blocks
			if (length % blockSize != 0)
				length += blockSize - (length % blockSize);

			// Example: 20 bytes with block size 16 become 32, and the trailing 12 stay zero
			// because new arrays start zeroed; an empty string gives a zero-length array.
			byte[] content = new byte[length];

			System.arraycopy(plainBytes, 0, content, 0, plainBytes.length);
			cipher.init(Cipher.ENCRYPT_MODE, key,
					new IvParameterSpec("1234567812345678".getBytes()));
			return cipher.doFinal(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static Key createKey(String key) {
		try {
			return new SecretKeySpec(key.getBytes(), "AES");
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
}
