/*
 * Checks the rules the card jobs rest on: how a card reply becomes a result, what counts as a
 * port, and which new passwords are accepted. Refusals are tested through refused, which runs the
 * check on its own thread because a refusal opens a message dialog that answer must close.
 */
package cn.com.sellato.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.udp.SearchAction;
import cn.com.sellato.udp.UdpClient;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.swing.JPasswordField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules the card jobs rest on.
 */
class RulesTest {

	@BeforeAll
	static void home() {
		TestHome.init();
	}

	@Test
	void aReplyIsOkOrTheTextAfterItsFirstColon() throws Exception {
		try (DatagramSocket card = new DatagramSocket(new InetSocketAddress("127.0.0.91", UdpClient.CARD_PORT))) {
			Thread peer = new Thread(() -> {
				String[] replies = { "OK, saved\r", "time:12:30:00\r", "Illegal command\r" };
				try {
					for (String reply : replies) {
						DatagramPacket in = new DatagramPacket(new byte[512], 512);
						card.receive(in);
						byte[] out = reply.getBytes(StandardCharsets.UTF_8);
						card.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
					}
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			peer.start();
			SearchAction action = new SearchAction("127.0.0.91");
			// A reply beginning OK gives OK; time:12:30:00 gives what follows its first colon,
			// 12:30:00; a reply without a colon comes back whole.
			assertEquals("OK", action.executeCommand("save"));
			assertEquals("12:30:00", action.executeCommand("get time"));
			assertEquals("Illegal command", action.executeCommand("get nothing"));
			// join makes the test wait until the peer has sent all three replies.
			peer.join();
		}
	}

	@Test
	void aPortIsAWholeNumberFrom1() {
		// Zero, a letter and the empty string are all refused.
		assertTrue(SnmpModel.isPort("162"));
		assertFalse(SnmpModel.isPort("0"));
		assertFalse(SnmpModel.isPort("16a"));
		assertFalse(SnmpModel.isPort(""));
	}

	@Test
	void aNewPasswordIsUpTo15LettersAndDigitsAndConfirmed() throws Exception {
		assertTrue(check("old", "abc123", "abc123"));
		// Sixteen letters is one over the limit.
		assertTrue(refused("old", "abcdefghijklmnop", "abcdefghijklmnop").contains("1 to 15"));
		assertTrue(refused("old", "abc-1", "abc-1").contains("numbers and leters"));
		assertTrue(refused("old", "abc1", "abc2").contains("differ"));
	}

	static boolean check(String old, String password, String confirm) {
		return SnmpModel.checkPasswordData(new JPasswordField(old), new JPasswordField(password),
				new JPasswordField(confirm));
	}

	static String refused(String old, String password, String confirm) throws Exception {
		boolean[] result = { true };
		// result starts true, so the assertion below fails unless the thread sets it false.
		Thread thread = new Thread(() -> result[0] = check(old, password, confirm));
		thread.start();
		// answer returns the dialog's label text, which the tests search for the reason of the
		// refusal.
		String said = TestHome.answer(null, "OK");
		thread.join();
		assertFalse(result[0]);
		return said;
	}
}
