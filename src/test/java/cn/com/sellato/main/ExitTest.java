package cn.com.sellato.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.SnmpCard;

/**
 * Exit and the close button run dispose(), which sends "go" to a card left in boot state and
 * tells the lock port CLOSE, and end the program.
 */
class ExitTest {

	@ParameterizedTest
	@ValueSource(strings = { "exit", "close" })
	void disposesAndEnds(String how) throws Exception {
		String ip = "exit".equals(how) ? "127.0.0.81" : "127.0.0.82";
		SnmpCard card = SnmpCard.start(ip, "admin", "1000");
		card.status = "0";
		try (DatagramSocket lock = new DatagramSocket(MainUDPThread.LOCK_PORT, InetAddress.getLoopbackAddress())) {
			lock.setSoTimeout(60000);
			Process child = new ProcessBuilder(TestHome.java(), "-cp", System.getProperty("java.class.path"),
					ExitTest.class.getName(), how, ip).inheritIO().start();
			DatagramPacket packet = new DatagramPacket(new byte[64], 64);
			lock.receive(packet);
			assertEquals(MainUDPThread.CLOSE, new String(packet.getData(), 0, packet.getLength()));
			assertTrue(child.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, child.exitValue());
		}
		assertEquals("1", card.status);
	}

	/** The program as the child process runs it: the window opens, then Exit or close. */
	public static void main(String[] args) throws Exception {
		SNMPMainJFrame frame = TestHome.frame();
		TestHome.scan(Arrays.asList(args[1]));
		SwingUtilities.invokeAndWait(() -> {
			if ("exit".equals(args[0])) {
				frame.getJMenuBar().getMenu(0).getItem(0).doClick();
			} else {
				frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			}
		});
		Thread.sleep(60000);
		System.exit(3);
	}
}
