package cn.com.sellato.utilities;

/**
 * String helpers of the SMS panel and the multicast packets.
 */
public class StrUtils {

	public static boolean checkNull(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** Digits, optionally after a leading +. */
	public static boolean checkPhoneNum(String s) {
		return s != null && s.matches("\\+?\\d{3,20}");
	}

	/** "00051e00a50f" gives the six bytes 00 05 1e 00 a5 0f. */
	public static byte[] hexStringToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/** One char a byte, 0 to 255. */
	public static String hexBytetoString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append((char) (b & 0xFF));
		}
		return sb.toString();
	}

	/** Two hex digits a char. */
	public static String toHexString(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			sb.append(String.format("%02x", s.charAt(i) & 0xFF));
		}
		return sb.toString();
	}
}
