package cn.com.voltronic.util;

/**
 * Stand-in for the maker's library class of the same name (not served): the string and byte
 * helpers that this tool calls, written from its callers.
 */
public class VolStr {

	/** Dotted IPv4 address: four octets 0-255. */
	public static boolean isIP(String s) {
		return s != null && s.matches("(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}");
	}

	/** The first three octets of an address, such as 192.168.1. */
	public static boolean isIPSect(String s) {
		return s != null && isIP(s + ".0");
	}

	/** The text after the first sign, or all of it when there is none. */
	public static String splitBysign(String s, String sign) {
		int index = s.indexOf(sign);
		return index < 0 ? s : s.substring(index + sign.length());
	}

	/** Big-endian short from two bytes. */
	public static short getShort(byte hi, byte lo) {
		return (short) (((hi & 0xFF) << 8) | (lo & 0xFF));
	}

	/** Big-endian bytes of a short. */
	public static byte[] getBytes(short value) {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}
}
