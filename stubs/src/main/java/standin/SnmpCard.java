package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

import com.sun.net.httpserver.HttpServer;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SNMP network card of a UPS (a device, not rebuilt): it answers the tool's UDP
 * commands at its own address on the card command port, keeps its state and changes it as it is
 * told. A get is answered "name:value", a set "OK", an unknown command "Illegal command"; every
 * reply ends with a carriage return. A set is taken only from where a login with the card's
 * password came from. In boot state (status "0") it takes "upgrade server file",
 * fetches the file by TFTP and then runs the version named in the file name. Its web page on
 * port 80 of its address names the card (its MAC and IP).
 *
 * With --multicast it also answers the multicast discovery, login and network set on the group
 * (run it only inside the network namespace of stubs/netns.sh). A card whose IP is not on this
 * machine, such as 10.20.30.40, answers only by multicast: a card on a foreign subnet.
 *
 * With --ssh the cards after it are Linux cards with an SSH side (CardShell).
 *
 * Start: java -cp target/snmp-manager.jar standin.SnmpCard [--multicast] [--ssh] IP[,password[,version]] ...
 */
public class SnmpCard implements Runnable {

	public static final int PORT = cn.com.sellato.udp.UdpClient.CARD_PORT;
	public static final String GROUP = "224.107.102.105";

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
	private HttpServer web;
	private volatile long silentUntil;
	private volatile boolean multicastLogin;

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
		serveWeb();
	}

	/** The card's web page on port 80 of its address: a plain page that names the card. */
	private synchronized void serveWeb() {
		if (web != null) {
			web.stop(0);
		}
		try {
			web = HttpServer.create(new InetSocketAddress(ip, 80), 0);
			web.createContext("/", exchange -> {
				byte[] page = ("<html><head><title>SNMP card " + ip + "</title></head><body><h1>SNMP card</h1><p>MAC: " + mac
						+ "</p><p>IP: " + ip + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				exchange.sendResponseHeaders(200, page.length);
				exchange.getResponseBody().write(page);
				exchange.close();
			});
			web.start();
		} catch (IOException e) {
			web = null;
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

	/** The card restarts: it answers nothing for 3 s. */
	void restart() {
		silentUntil = System.currentTimeMillis() + 3000;
		loggedIn.clear();
		status = "1";
	}

	/** Moves the card to a new address. */
	void moveTo(String newIp) {
		ip = newIp;
		DatagramSocket old = socket;
		bind();
		if (old != null) {
			old.close();
		}
	}

	/** The state as name=value lines, as the card's own commands read and append them. */
	String state() {
		return "mac=" + mac + "\nip=" + ip + "\nmask=" + mask + "\ngateway=" + gateway + "\ndhcp=" + (dhcp ? 1 : 0)
				+ "\ndns=" + dns + "\ntrapip1=" + trapip1 + "\ntrapip2=" + trapip2 + "\ntrapport=" + trapport
				+ "\npassword=" + password + "\n";
	}

	/** Takes what the card's own commands appended to its state; the last line of a name wins. */
	void apply(List<String> lines) {
		for (String line : lines) {
			int eq = line.indexOf('=');
			String name = eq < 0 ? line : line.substring(0, eq);
			String value = eq < 0 ? "" : line.substring(eq + 1);
			if (name.equals("ip")) {
				if (!value.equals(ip)) {
					moveTo(value);
				}
			} else if (name.equals("dhcp")) {
				dhcp = "1".equals(value);
			} else if (name.equals("reboot")) {
				restart();
			} else if (!name.equals("mac")) {
				set(name, value);
			}
		}
	}

	/** The reply to one command, or null for the commands a card does not answer. */
	String answer(String cmd, InetAddress from) {
		if (cmd.equals("reset")) {
			restart();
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
				tftp.receive(packet);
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

	/** Answers the multicast packets on the group, port 41222; replies go to the group, port 41220. */
	public SnmpCard listenMulticast() throws IOException {
		final InetAddress group = InetAddress.getByName(GROUP);
		final MulticastSocket in = new MulticastSocket(null);
		in.setReuseAddress(true);
		in.bind(new InetSocketAddress(group, 41222));
		in.joinGroup(group);
		final MulticastSocket out = new MulticastSocket();
		Thread thread = new Thread(new Runnable() {
			public void run() {
				byte[] buffer = new byte[256];
				while (true) {
					try {
						DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
						in.receive(packet);
						byte[] reply = multicastAnswer(Arrays.copyOf(buffer, packet.getLength()));
						if (reply != null) {
							out.send(new DatagramPacket(reply, reply.length, group, 41220));
						}
					} catch (IOException e) {
						sleep(200);
					}
				}
			}
		}, "card multicast " + ip);
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	/**
	 * Discovery (0f 0f 49 3f ...) gets the card's network settings after a 9-byte header: MAC,
	 * DHCP, IP, mask, gateway, DNS. Login (0f 0f 46 3c ...: MAC, password) and set (56 3e 56 0f
	 * ...: MAC, DHCP, IP, mask, gateway, DNS) addressed to this MAC get the MAC and "OK".
	 */
	byte[] multicastAnswer(byte[] p) {
		byte[] reply = Arrays.copyOf(p, 32);
		byte[] macBytes = macBytes();
		if (p.length >= 4 && p[0] == 15 && p[1] == 15 && p[2] == 73 && p[3] == 63) {
			System.arraycopy(macBytes, 0, reply, 9, 6);
			reply[15] = (byte) (dhcp ? 1 : 0);
			put(reply, 16, ip);
			put(reply, 20, mask);
			put(reply, 24, gateway);
			put(reply, 28, dns);
			return reply;
		}
		if (p.length < 15 || !Arrays.equals(macBytes, Arrays.copyOfRange(p, 9, 15))) {
			return null;
		}
		if (p[0] == 15 && p[1] == 15 && p[2] == 70 && p[3] == 60) {
			multicastLogin = password.equals(new String(p, 15, p.length - 15, StandardCharsets.UTF_8).trim());
			return ok(reply, multicastLogin);
		}
		if (p[0] == 86 && p[1] == 62 && p[2] == 86 && p[3] == 15 && p.length >= 32) {
			if (multicastLogin) {
				dhcp = p[15] == 1;
				mask = get(p, 20);
				gateway = get(p, 24);
				dns = get(p, 28);
				String newIp = get(p, 16);
				if (!newIp.equals(ip)) {
					moveTo(newIp);
				}
			}
			return ok(reply, multicastLogin);
		}
		return null;
	}

	private static byte[] ok(byte[] reply, boolean ok) {
		reply[15] = (byte) (ok ? 'O' : 'E');
		reply[16] = (byte) (ok ? 'K' : 'R');
		return Arrays.copyOf(reply, 17);
	}

	private byte[] macBytes() {
		String[] parts = mac.split("-");
		byte[] bytes = new byte[6];
		for (int i = 0; i < 6; i++) {
			bytes[i] = (byte) Integer.parseInt(parts[i], 16);
		}
		return bytes;
	}

	private static void put(byte[] to, int at, String address) {
		String[] octets = address.split("\\.");
		for (int i = 0; i < 4; i++) {
			to[at + i] = (byte) Integer.parseInt(octets[i]);
		}
	}

	private static String get(byte[] from, int at) {
		return (from[at] & 0xFF) + "." + (from[at + 1] & 0xFF) + "." + (from[at + 2] & 0xFF) + "." + (from[at + 3] & 0xFF);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static void main(String[] args) throws Exception {
		boolean multicast = false;
		boolean ssh = false;
		for (String arg : args) {
			if (arg.equals("--multicast") || arg.equals("--ssh")) {
				multicast |= arg.equals("--multicast");
				ssh |= arg.equals("--ssh");
				continue;
			}
			String[] p = (arg + ",admin,1000").split(",");
			SnmpCard card = start(p[0], p[1], p[2]);
			if (multicast) {
				card.listenMulticast();
			}
			if (ssh) {
				CardShell.start(card, java.nio.file.Paths.get("stubs", "card-bin"));
			}
			System.out.println("card " + p[0] + (card.socket == null ? " answers only by multicast" : " answers on UDP " + PORT));
		}
		Thread.currentThread().join();
	}
}
