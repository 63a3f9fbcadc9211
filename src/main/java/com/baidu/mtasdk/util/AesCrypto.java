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
			int block_size = cipher.getBlockSize();
			byte[] tmp = plainText.getBytes();
			int lenth = tmp.length;
			// zero-pad up to a whole number of blocks
			if (lenth % block_size != 0)
				lenth += block_size - (lenth % block_size);

			byte[] content = new byte[lenth];

			System.arraycopy(tmp, 0, content, 0, tmp.length);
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
