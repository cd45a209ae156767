package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SNMP network card of a UPS (a device, not rebuilt): it answers the tool's UDP
 * commands at its own address on the card command port, keeps its state and changes it as it is
 * told. A get is answered "name:value", a set "OK", an unknown command "Illegal command"; every
 * reply ends with a carriage return. A set is taken only from where a login with the card's
 * password came from. In boot state (status "0") it takes "upgrade server file",
 * fetches the file by TFTP and then runs the version named in the file name.
 *
 * Start: java -cp target/snmp-manager.jar standin.SnmpCard IP[,password[,version]] ...
 */
public class SnmpCard implements Runnable {

	public static final int PORT = 41221;

	public volatile String mac;
	public volatile String ip;
	public volatile String mask = "255.255.255.0";
	public volatile String gateway;
	public volatile boolean dhcp;
	public volatile String dns = "0.0.0.0";
	public volatile String trapip1 = "";
	public volatile String trapip2 = "";
	public volatile String trapport = "162";
	public volatile String snmpv3 = "disable";
	public volatile String password;
	public volatile String time = "";
	public volatile String version;
	public volatile String status = "1";
	public volatile byte[] firmware;
	public final List<String> received = new ArrayList<String>();

	/** Where a login with the right password came from: only they may set. */
	private final Set<InetAddress> loggedIn = ConcurrentHashMap.newKeySet();
	private volatile DatagramSocket socket;
	private volatile long silentUntil;

	public SnmpCard(String ip, String password, String version) {
		this.ip = ip;
		this.password = password;
		this.version = version;
		String[] o = ip.split("\\.");
		this.mac = String.format("00-05-1E-%02X-%02X-%02X", Integer.parseInt(o[1]), Integer.parseInt(o[2]),
				Integer.parseInt(o[3]));
		this.gateway = o[0] + "." + o[1] + "." + o[2] + ".1";
	}

	/** Starts a card that answers at ip; a card whose ip is not on this machine can't be reached by unicast. */
	public static SnmpCard start(String ip, String password, String version) {
		SnmpCard card = new SnmpCard(ip, password, version);
		card.bind();
		Thread thread = new Thread(card, "card " + ip);
		thread.setDaemon(true);
		thread.start();
		return card;
	}

	private void bind() {
		try {
			socket = new DatagramSocket(new InetSocketAddress(ip, PORT));
		} catch (SocketException e) {
			socket = null;
		}
	}

	public void run() {
		byte[] buffer = new byte[2048];
		while (true) {
			DatagramSocket s = socket;
			if (s == null) {
				sleep(200);
				continue;
			}
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				s.receive(packet);
				if (System.currentTimeMillis() < silentUntil) {
					continue;
				}
				String cmd = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
				synchronized (received) {
					received.add(cmd);
				}
				String reply = answer(cmd, packet.getAddress());
				if (reply != null) {
					byte[] data = (reply + "\r").getBytes(StandardCharsets.UTF_8);
					s.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
				}
				if (cmd.startsWith("set ip ")) {
					s.close();
					bind();
				}
			} catch (IOException e) {
				if (socket == s) {
					sleep(200);
				}
			}
		}
	}

	/** The reply to one command, or null for the commands a card does not answer. */
	String answer(String cmd, InetAddress from) {
		if (cmd.equals("reset")) {
			silentUntil = System.currentTimeMillis() + 3000;
			loggedIn.clear();
			status = "1";
			return null;
		}
		if (cmd.equals("A")) {
			status = "0";
			return null;
		}
		if (cmd.equals("go")) {
			status = "1";
			return null;
		}
		if (cmd.startsWith("login ")) {
			if (password.equals(cmd.substring(6))) {
				loggedIn.add(from);
				return "OK";
			}
			loggedIn.remove(from);
			return "Password error";
		}
		if (cmd.startsWith("upgrade ") && "0".equals(status)) {
			final String[] args = cmd.split(" ");
			new Thread(new Runnable() {
				public void run() {
					fetch(args[1], args[2]);
				}
			}).start();
			return "OK";
		}
		if (cmd.equals("save") || cmd.equals("set default 1")) {
			return "OK";
		}
		if (cmd.startsWith("get ")) {
			String name = cmd.substring(4);
			String value = get(name);
			return value == null ? "Illegal command" : name.replace("use ", "") + ":" + value;
		}
		if (cmd.startsWith("set ") && !loggedIn.contains(from)) {
			return "Please login";
		}
		if (cmd.startsWith("set ")) {
			String rest = cmd.substring(4);
			if (rest.startsWith("use snmpv3 ")) {
				snmpv3 = rest.substring(11);
				return "OK";
			}
			int space = rest.indexOf(' ');
			return space > 0 && set(rest.substring(0, space), rest.substring(space + 1)) ? "OK" : "Illegal command";
		}
		return "Illegal command";
	}

	private String get(String name) {
		switch (name) {
		case "ip": return ip;
		case "mac": return mac;
		case "dhcp": return dhcp ? "1" : "0";
		case "netmask": return mask;
		case "gateway": return gateway;
		case "dns": return dns;
		case "trapip": return trapip1 + "," + trapip2;
		case "trapport": return trapport;
		case "version": return version;
		case "use snmpv3": return snmpv3;
		case "time": return time;
		case "status": return status;
		default: return null;
		}
	}

	private boolean set(String name, String value) {
		switch (name) {
		case "ip": ip = value; return true;
		case "mac": mac = value; return true;
		case "dhcp": dhcp = "1".equals(value); return true;
		case "netmask": mask = value; return true;
		case "gateway": gateway = value; return true;
		case "dns": dns = value; return true;
		case "trapip1": trapip1 = value; return true;
		case "trapip2": trapip2 = value; return true;
		case "trapport": trapport = value; return true;
		case "password": password = value; return true;
		case "time": time = value; return true;
		default: return false;
		}
	}

	/** TFTP read of file from server port 69: an ack for each block; a short block ends it. */
	void fetch(String server, String file) {
		try (DatagramSocket tftp = new DatagramSocket()) {
			tftp.setSoTimeout(3000);
			ByteArrayOutputStream rrq = new ByteArrayOutputStream();
			rrq.write(new byte[] { 0, 1 });
			rrq.write((file + "\0octet\0").getBytes(StandardCharsets.US_ASCII));
			tftp.send(new DatagramPacket(rrq.toByteArray(), rrq.size(), InetAddress.getByName(server), 69));
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[516];
			int expected = 1;
			while (true) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				try {
					tftp.receive(packet);
				} catch (SocketTimeoutException e) {
					// the tool's server sends no empty block after a full last one
					if (data.size() > 0 && data.size() % 512 == 0) {
						break;
					}
					throw e;
				}
				int block = ((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF);
				if (buffer[1] != 3 || block != expected) {
					return;
				}
				data.write(buffer, 4, packet.getLength() - 4);
				byte[] ack = { 0, 4, buffer[2], buffer[3] };
				tftp.send(new DatagramPacket(ack, 4, packet.getSocketAddress()));
				expected++;
				if (packet.getLength() < 516) {
					break;
				}
			}
			firmware = data.toByteArray();
			version = file.substring(file.length() - 8, file.length() - 4);
			status = "1";
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static void main(String[] args) throws InterruptedException {
		for (String arg : args) {
			String[] p = (arg + ",admin,1000").split(",");
			start(p[0], p[1], p[2]);
			System.out.println("card " + p[0] + " answers on UDP " + PORT);
		}
		Thread.currentThread().join();
	}
}
