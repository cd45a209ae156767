package standin;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the GSM modem on a serial port (a device, not rebuilt): the far end of a
 * pseudo-terminal that stubs/modem.sh makes with socat. It answers AT, AT+CMGF and AT+CMGS on
 * standard input and output, takes the PDU up to Ctrl-Z, decodes its destination and UCS2 text
 * and records each message as a line "destination TAB text" in the file it is given.
 */
public class GsmModem {

	private final String record;
	private int reference;

	GsmModem(String record) {
		this.record = record;
	}

	public static void main(String[] args) throws IOException {
		new GsmModem(args[0]).serve(System.in, System.out);
	}

	void serve(InputStream in, OutputStream out) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		boolean pdu = false;
		int b;
		while ((b = in.read()) >= 0) {
			if (pdu && b == 26) {
				String message = decode(line.toString("US-ASCII").trim());
				try (PrintWriter w = new PrintWriter(new FileWriter(record, true))) {
					w.println(message);
				}
				reply(out, "\r\n+CMGS: " + (++reference) + "\r\n\r\nOK\r\n");
				line.reset();
				pdu = false;
			} else if (!pdu && b == '\r') {
				String cmd = line.toString("US-ASCII").trim();
				line.reset();
				if (cmd.startsWith("AT+CMGS=")) {
					pdu = true;
					reply(out, "\r\n> ");
				} else if (cmd.equals("AT") || cmd.startsWith("AT+CMGF=")) {
					reply(out, "\r\nOK\r\n");
				} else if (!cmd.isEmpty()) {
					reply(out, "\r\nERROR\r\n");
				}
			} else if (b != 26 && b != '\n') {
				line.write(b);
			}
		}
	}

	private static void reply(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}

	/** An SMS-SUBMIT PDU in hex: "destination TAB text". */
	static String decode(String hex) {
		int at = 2 + 2 * Integer.parseInt(hex.substring(0, 2), 16);
		int first = Integer.parseInt(hex.substring(at, at + 2), 16);
		at += 4;
		int digits = Integer.parseInt(hex.substring(at, at + 2), 16);
		String type = hex.substring(at + 2, at + 4);
		at += 4;
		StringBuilder number = new StringBuilder("91".equals(type) ? "+" : "");
		for (int i = 0; i < (digits + 1) / 2; i++) {
			number.append(hex.charAt(at + 2 * i + 1)).append(hex.charAt(at + 2 * i));
		}
		number.setLength(number.length() - (digits % 2));
		at += 2 * ((digits + 1) / 2);
		int dcs = Integer.parseInt(hex.substring(at + 2, at + 4), 16);
		at += 4;
		if ((first & 0x18) == 0x10) {
			at += 2;
		}
		int length = Integer.parseInt(hex.substring(at, at + 2), 16);
		byte[] data = new byte[length];
		for (int i = 0; i < length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(at + 2 + 2 * i, at + 4 + 2 * i), 16);
		}
		String text = (dcs & 0x0C) == 0x08 ? new String(data, StandardCharsets.UTF_16BE) : new String(data, StandardCharsets.ISO_8859_1);
		return number + "\t" + text;
	}
}
