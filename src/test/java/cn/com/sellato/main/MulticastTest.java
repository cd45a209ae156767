package cn.com.sellato.main;

import static cn.com.sellato.main.TestHome.answer;
import static cn.com.sellato.main.TestHome.click;
import static cn.com.sellato.main.TestHome.scan;
import static cn.com.sellato.main.TestHome.select;
import static cn.com.sellato.main.TestHome.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.udp.UdpClient;
import cn.com.sellato.view.panel.IPSettingPanel;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import standin.SnmpCard;

/**
 * Cards found, read and set by multicast. Runs only inside the namespace of stubs/netns.sh.
 */
@Tag("netns")
class MulticastTest {

	static SNMPMainJFrame frame;
	static SnmpCard unicast;
	static SnmpCard foreign;

	@BeforeAll
	static void open() throws Exception {
		TestHome.init();
		frame = TestHome.frame();
		// The first card is reached by its own address in the scans; the second only by multicast,
		// since its address is never scanned.
		unicast = SnmpCard.start("127.0.0.161", "admin", "1000").listenMulticast();
		foreign = SnmpCard.start("10.20.30.40", "admin", "1000").listenMulticast();
	}

	static void allowMulticast(boolean allow) throws Exception {
		// The checkbox is a private frame field read by reflection; box and Apply are clicked in
		// one task, so the config holds the new value before the assertion reads it.
		JCheckBox box = TestHome.field(frame, "Multicast");
		SwingUtilities.invokeAndWait(() -> {
			box.setSelected(allow);
			SNMPMainJFrame.applyMulticast.doClick();
		});
		assertEquals(String.valueOf(allow), MainWindowTest.config().getProperty("Multicast"));
	}

	@Test
	void aScanWithMulticastAllowedAlsoListsTheCardsThatOnlyAnswerByMulticast() throws Exception {
		allowMulticast(true);
		scan(Arrays.asList("127.0.0.161"));
		// The multicast card is listed after the scanned one.
		assertEquals(Arrays.asList("127.0.0.161", "10.20.30.40"), frame.ipStrList);
		allowMulticast(false);
		scan(Arrays.asList("127.0.0.161"));
		assertEquals(Arrays.asList("127.0.0.161"), frame.ipStrList);

		// four devices that answer the scan but not the reading after it make the scan outlast
		// the multicast listener
		List<String> slow = new ArrayList<String>(Arrays.asList("127.0.0.161"));
		// Each address gets its own answering socket on the card port, giving five scanned
		// addresses in all with .161.
		for (int i = 163; i <= 166; i++) {
			slow.add(answersOnlyTheScan("127.0.0." + i));
		}
		allowMulticast(true);
		scan(slow);
		assertTrue(frame.ipStrList.contains("10.20.30.40"));
	}

	/** A device that answers "get ip" and nothing else; reading it takes the full timeout. */
	static String answersOnlyTheScan(String ip) throws Exception {
		// Binds the card port on ip so the program's scan packet reaches this socket; the socket
		// stays open until the JVM ends.
		DatagramSocket socket = new DatagramSocket(new InetSocketAddress(ip, UdpClient.CARD_PORT));
		Thread answer = new Thread(() -> {
			byte[] buffer = new byte[2048];
			try {
				while (true) {
					DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					socket.receive(packet);
					// Only a payload that is exactly get ip after trimming gets a reply, ip: with
					// the address and a carriage return; any other command is read and dropped, so
					// the reader waits.
					if ("get ip".equals(new String(packet.getData(), 0, packet.getLength(), "UTF-8").trim())) {
						byte[] reply = ("ip:" + ip + "\r").getBytes("UTF-8");
						socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
					}
				}
			} catch (IOException e) {
				// the test JVM ends
			}
		});
		// As a daemon the thread does not keep the JVM alive, so the endless loop needs no stop.
		answer.setDaemon(true);
		answer.start();
		return ip;
	}

	@Test
	void clickingAMulticastCardShowsWhatItsReplySaid() throws Exception {
		allowMulticast(true);
		scan(Arrays.asList("127.0.0.161"));
		// Selecting the multicast card fills the panel from its reply: static IP, MAC, mask and
		// gateway.
		select("10.20.30.40");
		IPSettingPanel panel = frame.ipSetting;
		assertTrue(foreign.mac.equalsIgnoreCase(panel.macaddress_tf.getText()));
		assertTrue(panel.radioButton_staticIP.isSelected());
		assertEquals(Arrays.asList("10.20.30.40", "255.255.255.0", "10.20.30.1"),
				Arrays.asList(panel.ip.getText(), panel.mask.getText(), panel.gateway.getText()));
	}

	@Test
	void aStaticIpInTheScannedSegmentIsSetByMulticastAfterTheLogin() throws Exception {
		// A second multicast card in foreign's segment, so the changes here leave the shared
		// foreign card untouched.
		SnmpCard card = SnmpCard.start("10.20.30.41", "admin", "1000").listenMulticast();
		allowMulticast(true);
		scan(Arrays.asList("127.0.0.161"));
		select("10.20.30.41");
		IPSettingPanel panel = frame.ipSetting;
		// a mask mistyped in its first part is not sent, and the window goes on
		SwingUtilities.invokeAndWait(() -> {
			panel.ip.setText("127.0.0.162");
			panel.mask.setText("255a.255.255.0");
			panel.gateway.setText("127.0.0.1");
		});
		click(panel.bt_ipSubmit);
		// The first password is wrong and is asked again; the second, admin, is accepted.
		answer("nope", "OK");
		answer("admin", "OK");
		boolean[] windowGoesOn = { false };
		// A task queued now runs only if the event thread is free, which shows the bad mask did
		// not hang the window.
		SwingUtilities.invokeLater(() -> windowGoesOn[0] = true);
		assertTrue(waitFor(() -> windowGoesOn[0]));
		// The card keeps its address because the mistyped mask was not sent.
		assertEquals("10.20.30.41", card.ip);

		SwingUtilities.invokeAndWait(() -> panel.mask.setText("255.255.255.0"));
		click(panel.bt_ipSubmit);
		assertTrue(waitFor(() -> "127.0.0.162".equals(card.ip)));
		assertEquals("127.0.0.1", card.gateway);
		assertTrue(waitFor(() -> SNMPMainJFrame.bt_scanSnmp.isEnabled() && frame.ipStrList.contains("127.0.0.162")));
	}
}
