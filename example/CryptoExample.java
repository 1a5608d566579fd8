/*
 * Encrypts the first argument with a newly generated AES-128 key and a random 16-byte IV, then
 * decrypts it back. It prints the key, IV and ciphertext as hex, two HMACs keyed by the second
 * argument, and a SHA-256 digest.
 */
import java.security.SecureRandom;

import net.zalvovan.module.crypto.BlockCipher;
import net.zalvovan.module.crypto.CryptoUtil;
import net.zalvovan.module.crypto.Hash;
import net.zalvovan.module.crypto.IBlockCipher;

/**
 * Usage: java -cp target/classes example/CryptoExample.java "<text>" <hex salt>
 */
public class CryptoExample {
	public static void main(String[] args) throws Exception {
		// Both arguments are required; with fewer, indexing throws ArrayIndexOutOfBoundsException.
		String plainText = args[0];
		String saltText = args[1];
		
		String keyText = CryptoUtil.bytes2Hex(BlockCipher.generateKey("AES", 128).getEncoded());
		// Sixteen bytes, one AES block. A new IV is drawn on each run, so the ciphertext differs
		// between runs even for the same text.
		byte[] ivBytes = new byte[16];
		new SecureRandom().nextBytes(ivBytes);
		String ivText = CryptoUtil.bytes2Hex(ivBytes);
		
		IBlockCipher cipher = BlockCipher.getInstance();
		String cipherText = cipher.encrypt(keyText, ivText, plainText);
		System.out.println("key:         " + keyText);
		System.out.println("iv:          " + ivText);
		System.out.println("ciphertext:  " + cipherText);
		System.out.println("decrypted:   " + cipher.decrypt(keyText, ivText, cipherText));
		
		System.out.println("hmac-sha256: " + CryptoUtil.bytes2Hex(Hash.hmacSha256(saltText, plainText)));
		System.out.println("hmac-sha1:   " + CryptoUtil.bytes2Hex(Hash.hmacSha1(saltText, plainText)));
		System.out.println("sha256:      " + CryptoUtil.bytes2Hex(Hash.sha256(plainText)));
	}
}
