/*
 * Computes keyed MACs and unkeyed message digests through javax.crypto.Mac and
 * java.security.MessageDigest, all as static methods with no shared state. The named helpers fix
 * the algorithm and delegate to mac or messageDigest. Key-taking string overloads hex-decode the
 * key first, and every string overload encodes its text with the platform default charset. Each
 * call creates a new Mac or MessageDigest, and NoSuchAlgorithmException or InvalidKeyException is
 * rethrown as RuntimeCryptoException.
 */
package net.zalvovan.module.crypto;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Hash {

	private static final String HMAC_SHA256_ALGORITHM = "HmacSHA256";
	private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";
	private static final String SHA256_ALGORITHM = "SHA-256";

	/**
	 * The salt bytes become the key directly, with no derivation. SecretKeySpec rejects a null or
	 * empty array with IllegalArgumentException, which mac does not catch.
	 */
	public static SecretKeySpec generateKey(byte[] saltBytes, String algorithm) throws NoSuchAlgorithmException {
		return new SecretKeySpec(saltBytes, algorithm);
	}

	public static byte[] mac(String algorithm, byte[] saltBytes, byte[] plainBytes) {
		Mac mac = null;
		
		try {
			SecretKeySpec keySpec = generateKey(saltBytes, algorithm);
			mac = Mac.getInstance(algorithm);
			mac.init(keySpec);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new RuntimeCryptoException("NoSuchAlgorithmException");
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			throw new RuntimeCryptoException("InvalidKeyException");
		}
		
		// doFinal runs outside the try because init has already succeeded. Its output length
		// depends on the algorithm: 32 bytes for HmacSHA256 and 20 for HmacSHA1.
		return mac.doFinal(plainBytes);
	}

	public static byte[] mac(String algorithm, String saltText, String plainText) {
		return mac(algorithm, CryptoUtil.hex2Bytes(saltText), plainText.getBytes());
	}
	
	public static byte[] hmacSha256(byte[] saltBytes, byte[] plainBytes) {
		return mac(HMAC_SHA256_ALGORITHM, saltBytes, plainBytes);
	}

	public static byte[] hmacSha256(String saltText, String plainText) {
		return hmacSha256(CryptoUtil.hex2Bytes(saltText), plainText.getBytes());
	}

	public static byte[] hmacSha1(byte[] saltBytes, byte[] plainBytes) {
		return mac(HMAC_SHA1_ALGORITHM, saltBytes, plainBytes);
	}

	public static byte[] hmacSha1(String saltText, String plainText) {
		return hmacSha1(CryptoUtil.hex2Bytes(saltText), plainText.getBytes());
	}

	public static byte[] messageDigest(String algorithm, byte[] plainBytes) {
		MessageDigest md = null;
		
		try {
			md = MessageDigest.getInstance(algorithm);
			md.update(plainBytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new RuntimeCryptoException("NoSuchAlgorithmException");
		}
		
		return md.digest();
	}

	public static byte[] messageDigest(String algorithm, String plainText) {
		return messageDigest(algorithm, plainText.getBytes());
	}

	/**
	 * Returns the 32-byte SHA-256 digest of the input.
	 */
	public static byte[] sha256(byte[] plainBytes) {
		return messageDigest(SHA256_ALGORITHM, plainBytes);
	}

	public static byte[] sha256(String plainText) {
		return sha256(plainText.getBytes());
	}
}
