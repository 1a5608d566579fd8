/*
 * Encrypts and decrypts byte arrays or hex strings with a javax.crypto Cipher built from an
 * algorithm, mode and padding held per instance. Instances come only from getInstance, which
 * stores the three parts unchecked. Each encrypt or decrypt call joins them into a transformation
 * string, creates a new Cipher and key spec, initialises the Cipher with or without an IV and runs
 * a single doFinal. The string overloads convert hex input to bytes and delegate to the byte
 * overloads. Checked JCE exceptions are rethrown as RuntimeCryptoException.
 */
package net.zalvovan.module.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The only state is the three fields set once at creation, and each call builds its own Cipher, so
 * calls share no Cipher object.
 */
public class BlockCipher implements IBlockCipher {
	private static final String DEFAULT_ALGORITHM = "AES";
	private static final String DEFAULT_MODE = "CBC";
	private static final String DEFAULT_PADDING = "PKCS5Padding";

	/**
	 * These fields may hold null or empty values, because defaults are applied only in
	 * buildTransformation.
	 */
	private String algorithm;
	private String padding;
	private String mode;
	
	/**
	 * Private, so the factory methods are the only way to get an instance.
	 */
	private BlockCipher() {
		
	}
	
	/**
	 * Values are stored as given; null or empty parts fall back to AES, CBC or PKCS5Padding when
	 * each call builds its transformation string, and the key spec takes its algorithm part.
	 */
	public static IBlockCipher getInstance(String algorithm, String mode, String padding) {
		BlockCipher blockCipher = new BlockCipher();
		blockCipher.init(algorithm, mode, padding);
		return blockCipher;
	}
	
	public static IBlockCipher getInstance() {
		return getInstance(DEFAULT_ALGORITHM, DEFAULT_MODE, DEFAULT_PADDING);
	}
	
	/**
	 * keyLength is in bits, as KeyGenerator takes it: 128 for AES gives a 16-byte key. The
	 * generated key's encoded bytes are rewrapped under the same algorithm name.
	 */
	public static SecretKeySpec generateKey(String algorithm, int keyLength) throws NoSuchAlgorithmException {
		KeyGenerator kgen = KeyGenerator.getInstance(algorithm);
		kgen.init(keyLength);
		SecretKey secretKey = kgen.generateKey();
		byte[] raw = secretKey.getEncoded();
		return new SecretKeySpec(raw, algorithm);
	}
	
	/**
	 * Only assigns. An unsupported value shows up later, as NoSuchAlgorithmException or
	 * NoSuchPaddingException from Cipher.getInstance, rethrown as RuntimeCryptoException.
	 */
	private void init(String algorithm, String mode, String padding)  throws IllegalArgumentException {
		this.algorithm = algorithm;
		this.mode = mode;
		this.padding = padding;
	}

	/**
	 * Each part is checked on its own, so ("DES", null, "") yields "DES/CBC/PKCS5Padding" and
	 * (null, "ECB", null) yields "AES/ECB/PKCS5Padding".
	 */
	private String buildTransformation(String algorithm, String mode, String padding) {
		StringBuffer sb = new StringBuffer();
		
		if(algorithm != null && algorithm.isEmpty() == false) {
			sb.append(algorithm);
		} else {
			sb.append(DEFAULT_ALGORITHM);
		}
		
		if(mode != null && mode.isEmpty() == false) {
			sb.append("/").append(mode);
		} else {
			sb.append("/").append(DEFAULT_MODE);
		}
		
		if(padding != null && padding.isEmpty() == false) {
			sb.append("/").append(padding);
		} else {
			sb.append("/").append(DEFAULT_PADDING);
		}
		
		return sb.toString();
	}

	@Override
	public byte[] encrypt(byte[] keyBytes, byte[] ivBytes, byte[] plainBytes) throws RuntimeCryptoException {
		try {
			// The key spec uses the defaulted algorithm, the transformation's first part.
			String transformation = buildTransformation(algorithm, mode, padding);
			Key key = new SecretKeySpec(keyBytes, transformation.split("/")[0]);
			Cipher encrypter = Cipher.getInstance(transformation);
			
			// A null IV initialises the Cipher from the key alone and leaves any parameters the
			// mode needs to the provider. A non-null IV must fit the block size, or init throws
			// InvalidAlgorithmParameterException.
			if(ivBytes == null) {
				encrypter.init(Cipher.ENCRYPT_MODE, key);
			} else {
				AlgorithmParameterSpec algorithmParameter = new IvParameterSpec(ivBytes);
				encrypter.init(Cipher.ENCRYPT_MODE, key, algorithmParameter);
			}
			
			// The whole input is processed and padded in one doFinal, and only the ciphertext
			// bytes are returned.
			return encrypter.doFinal(plainBytes);
		} catch (InvalidKeyException e) {
			// Each checked exception is printed to standard error and replaced by a
			// RuntimeCryptoException whose message is only the exception's class name.
			e.printStackTrace();
			throw new RuntimeCryptoException("InvalidKeyException");
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			throw new RuntimeCryptoException("InvalidAlgorithmParameterException");
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
			throw new RuntimeCryptoException("IllegalBlockSizeException");
		} catch (BadPaddingException e) {
			e.printStackTrace();
			throw new RuntimeCryptoException("BadPaddingException");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new RuntimeCryptoException("NoSuchAlgorithmException");
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			throw new RuntimeCryptoException("NoSuchPaddingException");
		}
	}

	@Override
	public String encrypt(String keyText, String ivText, String plainText) {
		// Key and IV are hex. The plaintext is encoded with the platform default charset, and the
		// ciphertext is returned as hex.
		return CryptoUtil.bytes2Hex(encrypt(CryptoUtil.hex2Bytes(keyText), CryptoUtil.hex2Bytes(ivText), plainText.getBytes()));
	}

	/**
	 * Mirrors encrypt. Under PKCS5Padding a wrong key or damaged ciphertext usually surfaces as
	 * BadPaddingException, rethrown as RuntimeCryptoException.
	 */
	@Override
	public byte[] decrypt(byte[] keyBytes, byte[] ivBytes, byte[] cipherBytes) {
		try {
			String transformation = buildTransformation(algorithm, mode, padding);
			Key key = new SecretKeySpec(keyBytes, transformation.split("/")[0]);
			Cipher decrypter = Cipher.getInstance(transformation);
			
			if(ivBytes == null) {
				decrypter.init(Cipher.DECRYPT_MODE, key);
			} else {
				AlgorithmParameterSpec algorithmParameter = new IvParameterSpec(ivBytes);
				decrypter.init(Cipher.DECRYPT_MODE, key, algorithmParameter);
			}
			
			return decrypter.doFinal(cipherBytes);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			throw new RuntimeCryptoException("InvalidKeyException");
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			throw new RuntimeCryptoException("InvalidAlgorithmParameterException");
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
			throw new RuntimeCryptoException("IllegalBlockSizeException");
		} catch (BadPaddingException e) {
			e.printStackTrace();
			throw new RuntimeCryptoException("BadPaddingException");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new RuntimeCryptoException("NoSuchAlgorithmException");
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			throw new RuntimeCryptoException("NoSuchPaddingException");
		}
	}

	@Override
	public String decrypt(String keyText, String ivText, String cipherText) {
		// All three strings are hex. The decrypted bytes are decoded with the platform default
		// charset, so it must match the charset used when encrypting.
		return new String(decrypt(CryptoUtil.hex2Bytes(keyText), CryptoUtil.hex2Bytes(ivText), CryptoUtil.hex2Bytes(cipherText)));
	}
}
