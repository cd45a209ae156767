package cn.com.sellato.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A UDP client that talks to one host: by default to the card's command port.
 */
public class UdpClient {

	/** The UDP port on which a card takes its commands. */
	public static final int CARD_PORT = 41221;

	private final InetAddress host;
	private int port = CARD_PORT;
	private final DatagramSocket socket;

	public UdpClient(String host, int timeout) throws IOException {
		this.host = InetAddress.getByName(host);
		socket = new DatagramSocket();
		socket.setSoTimeout(timeout);
	}

	public void setPort(String port) {
		this.port = Integer.parseInt(port.trim());
	}

	public void send(String cmd) throws IOException {
		byte[] data = cmd.getBytes(StandardCharsets.UTF_8);
		socket.send(new DatagramPacket(data, data.length, host, port));
	}

	/** One datagram; throws SocketTimeoutException when none comes in time. */
	public byte[] receive() throws IOException {
		DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
		socket.receive(packet);
		return Arrays.copyOf(packet.getData(), packet.getLength());
	}

	public void disconnect() {
		socket.close();
	}
}
