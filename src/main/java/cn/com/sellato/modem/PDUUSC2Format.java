package cn.com.sellato.modem;

import java.nio.charset.StandardCharsets;

/**
 * An SMS-SUBMIT PDU in hex with UCS2 text and no SMSC address (it begins with "00"), as sent
 * after AT+CMGS in PDU mode.
 */
public class PDUUSC2Format {

	private final String destination;
	private final String text;

	public PDUUSC2Format(String destination, String text) {
		this.destination = destination;
		this.text = text;
	}

	public String getString() {
		String number = destination.startsWith("+") ? destination.substring(1) : destination;
		String type = destination.startsWith("+") ? "91" : "81";
		StringBuilder digits = new StringBuilder();
		String padded = number.length() % 2 == 0 ? number : number + "F";
		for (int i = 0; i < padded.length(); i += 2) {
			digits.append(padded.charAt(i + 1)).append(padded.charAt(i));
		}
		StringBuilder body = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_16BE)) {
			body.append(String.format("%02X", b & 0xFF));
		}
		// SMSC none, SMS-SUBMIT with relative validity, reference 0, destination, PID 0,
		// UCS2, validity 4 days, user data length in bytes, user data
		return "00" + "11" + "00" + String.format("%02X", number.length()) + type + digits
				+ "00" + "08" + "AA" + String.format("%02X", body.length() / 2) + body;
	}
}
