package com.zalbenix.cloud;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static methods for hex-encoded AES encryption and decryption.
 */
public class AesCipher 
{
	/**
	 * Encrypts a value using AES and returns the results as a hex-encoded string.
	 * @throws InvalidKeyException 
	 * @throws NoSuchPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws BadPaddingException 
	 * @throws NoSuchAlgorithmException 
	 */
	public static String encrypt(String password, String value) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		byte[] rawKey = md5Key(password.getBytes());
		byte[] result = aesEncrypt(rawKey, value.getBytes());
		return toHex(result);
	}


	/**
	 * Returns a bytes->hex string representation of a bytes array.
	 */
	public static String toHex(byte[] bytes)
	{
		if (bytes == null)
			return "";

		StringBuffer hexBuffer = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++)
			appendHexByte(hexBuffer, bytes[i]);

		return hexBuffer.toString();
	}

	/**
	 * Converts a byte value to hex and appends it to an existing string buffer.
	 */
	private static void appendHexByte(StringBuffer sb, byte b)
	{
		sb.append("0123456789ABCDEF".charAt((b >> 4) & 0xF))
		.append("0123456789ABCDEF".charAt(b & 0xF));
	}


	/**
	 * Converts a hex-encoded string to bytes.
	 */
	public static byte[] fromHex(String hex) {
		int count = hex.length() / 2;
		byte[] result = new byte[count];
		for (int i = 0; i < count; i++) {
			result[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2),16).byteValue();
		}
		return result;
	}

	private static byte[] aesEncrypt(byte[] raw, byte[] value) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
		return cipher.doFinal(value);
	}

	/**
	 * Decrypts a hex-encoded value using AES and returns the results as a string.
	 * @throws InvalidKeyException 
	 * @throws NoSuchPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws BadPaddingException 
	 * @throws NoSuchAlgorithmException 
	 */
	public static String decrypt(String password, String encryptedHex) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		byte[] rawKey = md5Key(password.getBytes());

		byte[] encrypted = fromHex(encryptedHex);

		byte[] result = aesDecrypt(rawKey, encrypted);
		return new String(result);
	}

	
	private static byte[] md5Key(byte[] userKey) throws NoSuchAlgorithmException {
		byte[] digestOfPassword;
	
		MessageDigest md = MessageDigest.getInstance("MD5");		
		digestOfPassword = md.digest(userKey);
		SecretKey key = new SecretKeySpec(digestOfPassword, "AES");
		return key.getEncoded();
	}
	
	private static byte[] aesDecrypt(byte[] raw, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{

		SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
		return cipher.doFinal(encrypted);
	}
}
