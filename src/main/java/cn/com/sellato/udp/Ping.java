/*
 * Runs the system ping command against a host and parses its summary into a Ping: packets sent,
 * received and lost, plus minimum, maximum and average round-trip times. getInstance builds the
 * command, reads every output line, matches each against two regexes, then waits for the process
 * and stores whether its exit code was 0 in the static result, which every call overwrites.
 */
package cn.com.sellato.udp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ping implements Serializable {

	private static final long serialVersionUID = -8956091528193590506L;
	private static final String osName = System.getProperty("os.name");
	private String destAddress = "";
	private int sent = 0;
	private int received = 0;
	private int lost = 0;
	private float minimum = 0.0f;
	private float maxmum = 0.0f;
	private float average = 0.0f;
	public static boolean result = false;

	public static Ping getInstance(String destHost, int count) {
		Ping ping = new Ping();
		Process proc;
		result = false;
		// Only Windows gets a command; elsewhere it is empty and getInstance returns a Ping with
		// all counts zero and result false.
		String pingCmd = getCommand(destHost, count);
		if (!pingCmd.equals("")) {
			try {
				proc = Runtime.getRuntime().exec(pingCmd);

				InputStream is = proc.getInputStream();
				List<String> lineList = printInputStream(is);
				Pattern sRegex = getStatisticsPattern();
				Pattern tRegex = getTripTimePattern();
				Matcher sMatcher = null;
				Matcher tMatcher = null;
				for (String line : lineList) {
					sMatcher = sRegex.matcher(line);
					tMatcher = tRegex.matcher(line);
					// A line such as "Packets: Sent = 4, Received = 4, Lost = 0 (0% loss)," fills
					// the three counts; lines that match neither regex change nothing.
					if (sMatcher.matches()) {
						ping.sent = Integer.valueOf(sMatcher.group(1));
						ping.received = Integer.valueOf(sMatcher.group(2));
						ping.lost = Integer.valueOf(sMatcher.group(3));
					}
					if (tMatcher.matches()) {
						ping.minimum = Float.valueOf(tMatcher.group(1));
						ping.maxmum = Float.valueOf(tMatcher.group(2));
						ping.average = Float.valueOf(tMatcher.group(3));
					}
				}

				try {
					// Called after all output has been read; waits for the process to exit.
					int exitVal = proc.waitFor();
					System.out.println("Process exitValue: " + exitVal);
					if (exitVal == 0) {
						result = true;
					} else {
						result = false;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				proc.destroy();
				// destAddress is set only when the command could be started and its output read.
				ping.destAddress = destHost;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ping;
	}

	private static String getCommand(String destHost, int count) {
		String command = "";
		if (osName.startsWith("Windows")) {
			command = "ping -n " + count + " " + destHost;
		}

		return command;
	}

	private static List<String> printInputStream(InputStream in) throws IOException {
		List<String> list = new ArrayList<String>();
		BufferedReader bufReader = new BufferedReader(new InputStreamReader(in));

		String line = "";
		// Lines made only of whitespace are not echoed to standard output, but every line, blank
		// or not, is kept in the list.
		Pattern pat = Pattern.compile("[\\s]*");
		Matcher mat = null;
		while ((line = bufReader.readLine()) != null) {
			mat = pat.matcher(line);
			if (!mat.matches()) {
				System.out.println(line);
			}
			list.add(line);
		}

		return list;
	}

	private static Pattern getStatisticsPattern() {
		return Pattern.compile(".*Packets: Sent = ([0-9]+), Received = ([0-9]+), Lost = ([0-9]+).*");
	}

	/**
	 * Times must be whole milliseconds; "Minimum = 1ms, Maximum = 3ms, Average = 2ms" gives 1.0,
	 * 3.0 and 2.0.
	 */
	private static Pattern getTripTimePattern() {
		return Pattern.compile(".*Minimum = ([0-9]+)ms, Maximum = ([0-9]+)ms, Average = ([0-9]+)ms.*");
	}

	public String toString() {
		return "destination: " + destAddress + "\n" + "sent: " + sent + "\n" + "received: " + received + "\n" + "lost: " + lost + "\n" + "trip time(max): " + maxmum + "\n" + "trip time(min): " + minimum + "\n" + "trip time(ave): " + average;
	}

	public static void main(String[] args) {
		getInstance("192.168.102.111", 10);
	}
}
