/*
 * Checks the block cipher and hash helpers against fixed expected outputs and round trips, using
 * one hex key and IV shared by most tests. It covers the hex-text and byte-array cipher calls, ECB
 * with a null IV, defaults for null or empty transformation parts, and key generation. It also
 * checks that crypto library failures arrive as RuntimeCryptoException, whose message is the name
 * of the underlying exception class.
 */
package net.zalvovan.module.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class CryptoTest {
	/**
	 * KEY and IV are 32 hex digits each, so each decodes to 16 bytes.
	 */
	private static final String KEY = "06a9214036b8a15b512e03d534120006";
	private static final String IV = "3dafba429d9eb430b422da802c9fac41";
	/**
	 * TEXT is 36 bytes long, so it spans three 16-byte blocks.
	 */
	private static final String TEXT = "a text that is longer than one block";

	@Test
	public void hexTextMatchesRfc3602AndDecryptsBack() {
		IBlockCipher cipher = BlockCipher.getInstance("AES", "CBC", "NoPadding");
		// "Single block msg" is exactly 16 bytes, so NoPadding accepts it; a length that is not a
		// multiple of 16 would not fit this mode.
		String cipherText = cipher.encrypt(KEY, IV, "Single block msg");
		assertEquals("e353779c1079aeb82708942dbe77181a", cipherText);
		assertEquals("Single block msg", cipher.decrypt(KEY, IV, cipherText));
	}

	@Test
	public void defaultCipherRoundTripsBytes() {
		IBlockCipher cipher = BlockCipher.getInstance();
		byte[] key = CryptoUtil.hex2Bytes(KEY);
		byte[] iv = CryptoUtil.hex2Bytes(IV);
		byte[] cipherBytes = cipher.encrypt(key, iv, TEXT.getBytes());
		// The default transformation pads: the 36 bytes of TEXT round up to three blocks, which is
		// 48 bytes.
		assertEquals(48, cipherBytes.length);
		assertArrayEquals(TEXT.getBytes(), cipher.decrypt(key, iv, cipherBytes));
	}

	@Test
	public void ecbTakesNullIv() {
		IBlockCipher cipher = BlockCipher.getInstance("AES", "ECB", "PKCS5Padding");
		// ECB uses no IV, so null is passed as the IV text in both directions.
		assertEquals(TEXT, cipher.decrypt(KEY, null, cipher.encrypt(KEY, null, TEXT)));
	}

	@Test
	public void nullOrEmptyPartsFallBackToDefaults() {
		String expected = BlockCipher.getInstance().encrypt(KEY, IV, TEXT);
		// Equal output shows that null or empty algorithm, mode and padding each fall back to the
		// default.
		IBlockCipher cipher = BlockCipher.getInstance(null, "", null);
		assertEquals(expected, cipher.encrypt(KEY, IV, TEXT));
		assertEquals(TEXT, cipher.decrypt(KEY, IV, expected));
	}

	@Test
	public void generatedKeyWorksWithCipher() throws Exception {
		SecretKeySpec key = BlockCipher.generateKey("AES", 128);
		assertEquals("AES", key.getAlgorithm());
		assertEquals(16, key.getEncoded().length);
		String keyText = CryptoUtil.bytes2Hex(key.getEncoded());
		IBlockCipher cipher = BlockCipher.getInstance();
		assertEquals(TEXT, cipher.decrypt(keyText, IV, cipher.encrypt(keyText, IV, TEXT)));
	}

	@Test
	public void hmacsMatchRfcVectors() {
		String data = "what do ya want for nothing?";
		assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
				CryptoUtil.bytes2Hex(Hash.hmacSha256("4a656665", data)));
		assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79",
				CryptoUtil.bytes2Hex(Hash.hmacSha1("4A656665", data)));
	}

	@Test
	public void sha256MatchesFips180Vector() {
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
				CryptoUtil.bytes2Hex(Hash.sha256("abc")));
	}

	@Test
	public void failuresSurfaceAsRuntimeCryptoException() {
		// "0102030405" decodes to 5 bytes, which is not a valid AES key length.
		assertEquals("InvalidKeyException", assertThrows(RuntimeCryptoException.class,
				() -> BlockCipher.getInstance().encrypt("0102030405", IV, TEXT)).getMessage());
		assertEquals("NoSuchAlgorithmException", assertThrows(RuntimeCryptoException.class,
				() -> BlockCipher.getInstance("NOPE", "CBC", "PKCS5Padding").encrypt(KEY, IV, TEXT)).getMessage());
		assertEquals("NoSuchAlgorithmException", assertThrows(RuntimeCryptoException.class,
				() -> Hash.mac("NOPE", "4a656665", TEXT)).getMessage());
		assertEquals("NoSuchAlgorithmException", assertThrows(RuntimeCryptoException.class,
				() -> Hash.messageDigest("NOPE", TEXT)).getMessage());
		String cipherText = BlockCipher.getInstance().encrypt(KEY, IV, TEXT);
		// Decrypting with a key different from the encryption key must also fail; only the
		// exception type is asserted here.
		assertThrows(RuntimeCryptoException.class,
				() -> BlockCipher.getInstance().decrypt("00000000000000000000000000000000", IV, cipherText));
	}
}
