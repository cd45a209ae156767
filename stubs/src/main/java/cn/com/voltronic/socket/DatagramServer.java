package cn.com.voltronic.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's library class of the same name (not served): a UDP server that hands
 * out one datagram at a time as text, and tells who sent the last one.
 */
public class DatagramServer {
	private final DatagramSocket socket;
	private DatagramPacket packet;

	public DatagramServer(String host, int port) throws IOException {
		socket = new DatagramSocket(null);
		// a stand-in card on this machine may listen on the same port, bound to the multicast group
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(host, port));
	}

	public String receive() throws IOException {
		packet = new DatagramPacket(new byte[4096], 4096);
		socket.receive(packet);
		return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
	}

	public String getPacketIp() {
		return packet == null ? null : packet.getAddress().getHostAddress();
	}
}
