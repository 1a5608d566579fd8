package net.zalvovan.module.crypto;

/**
 * Hex text for keys, IVs, salts and ciphertext: two lower-case digits per byte.
 */
public class CryptoUtil {

	public static String bytes2Hex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		
		for(int i = 0; i < bytes.length; i++) {
			// Masking stops sign extension: byte -1 would otherwise print as ffffffff.
			String hex = Integer.toHexString(bytes[i] & 0xff);
			// Pads single digits, so 0x0a becomes "0a", not "a".
			if(hex.length() == 1) {
				sb.append("0");
			}
			sb.append(hex);
		}
		
		return sb.toString();
	}

	/**
	 * Reads upper or lower case; null text gives null, so the cipher takes its no-IV branch.
	 */
	public static byte[] hex2Bytes(String hexText) {
		if(hexText == null) {
			return null;
		}
		
		// An odd length drops the final digit: "abc" gives one byte.
		byte[] bytes = new byte[hexText.length() / 2];
		for(int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hexText.substring(i * 2, i * 2 + 2), 16);
		}
		
		return bytes;
	}
}
