package cn.com.sellato.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Exit and the close button run dispose(), which tells the lock port CLOSE, and end the program.
 */
class ExitTest {

	@ParameterizedTest
	@ValueSource(strings = { "exit", "close" })
	void disposesAndEnds(String how) throws Exception {
		try (DatagramSocket lock = new DatagramSocket(MainUDPThread.LOCK_PORT, InetAddress.getLoopbackAddress())) {
			lock.setSoTimeout(60000);
			Process child = new ProcessBuilder(TestHome.java(), "-cp", System.getProperty("java.class.path"),
					ExitTest.class.getName(), how).inheritIO().start();
			DatagramPacket packet = new DatagramPacket(new byte[64], 64);
			lock.receive(packet);
			assertEquals(MainUDPThread.CLOSE, new String(packet.getData(), 0, packet.getLength()));
			assertTrue(child.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, child.exitValue());
		}
	}

	/** The program as the child process runs it: the window opens, then Exit or close. */
	public static void main(String[] args) throws Exception {
		SNMPMainJFrame frame = TestHome.frame();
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
