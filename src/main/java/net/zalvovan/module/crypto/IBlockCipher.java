/*
 * Contract for symmetric encryption and decryption over raw bytes or hex strings, with key and IV
 * passed on every call.
 */
package net.zalvovan.module.crypto;

public interface IBlockCipher {
	byte[] encrypt(byte[] keyBytes, byte[] ivBytes, byte[] plainBytes) throws RuntimeCryptoException;
	String encrypt(String keyText, String ivText, String plainText);
	byte[] decrypt(byte[] keyBytes, byte[] ivBytes, byte[] cipherBytes);
	String decrypt(String keyText, String ivText, String cipherText);
	
}
