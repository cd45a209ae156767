package cn.com.sellato.main;

import static cn.com.sellato.main.TestHome.answer;
import static cn.com.sellato.main.TestHome.click;
import static cn.com.sellato.main.TestHome.scan;
import static cn.com.sellato.main.TestHome.select;
import static cn.com.sellato.main.TestHome.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.udp.FTPServer;
import cn.com.sellato.udp.SearchAction;
import cn.com.sellato.view.panel.OnlineUpgradePanel;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.SnmpCard;

/**
 * Online upgrade of older cards, which fetch the file by TFTP from the tool.
 */
class UpgradeTest {

	static SNMPMainJFrame frame;
	static OnlineUpgradePanel panel;

	/**
	 * Runs once so that every test works on the same frame and panel.
	 */
	@BeforeAll
	static void open() throws Exception {
		TestHome.init();
		frame = TestHome.frame();
		panel = frame.onlineUpgrade;
	}

	/**
	 * Each call makes a new temporary directory, so equal names never clash; seeding Random with
	 * the size gives the same bytes for the same size.
	 */
	static File firmware(String name, int size) throws Exception {
		File file = new File(Files.createTempDirectory("fw").toFile(), name);
		byte[] data = new byte[size];
		new Random(size).nextBytes(data);
		Files.write(file.toPath(), data);
		return file;
	}

	static boolean sent(SnmpCard card, String prefix) {
		return CardJobsTest.sent(card, prefix);
	}

	/** Chooses the file with Browse, the server 127.0.0.1 and the mode, then clicks Upgrade. */
	static void upgrade(File file, JRadioButton mode) throws Exception {
		OnlineUpgradePanel panel = TestHome.frame().onlineUpgrade;
		click(panel.bt_ftpserverpath);
		TestHome.choose(file);
		// Sets the server and the mode on the event thread and waits for both before the submit
		// click reads them.
		SwingUtilities.invokeAndWait(() -> {
			panel.serverIPComboBox.setSelectedItem("127.0.0.1");
			mode.doClick();
		});
		click(panel.bt_onlineSetting_submit);
		answer(null, "Yes");
	}

	static void controlsComeBack() throws Exception {
		OnlineUpgradePanel panel = TestHome.frame().onlineUpgrade;
		// Waits for the upgrade flag to clear and the submit button to re-enable, then checks that
		// the table and the scan button were enabled again too.
		assertTrue(waitFor(() -> !SNMPMainJFrame.IS_UPGRADING && panel.bt_onlineSetting_submit.isEnabled()));
		assertTrue(SNMPMainJFrame.jTable1.isEnabled());
		assertTrue(SNMPMainJFrame.bt_scanSnmp.isEnabled());
	}

	@Test
	void theTargetCardTakesTheFileChosenWithBrowse() throws Exception {
		SnmpCard card = SnmpCard.start("127.0.0.101", "admin", "1000");
		scan(Arrays.asList("127.0.0.101"));
		select("127.0.0.101");
		File fw = firmware("fw_v1235.bin", 1300);
		// The test relies on jRadioButton3 upgrading only the selected card (.101).
		upgrade(fw, panel.jRadioButton3);
		answer("admin", "OK");
		controlsComeBack();
		assertEquals(100, panel.jProgressBar1.getValue());
		assertTrue(waitFor(() -> "1235".equals(card.version)));
		// The card stores exactly the TFTP payload, so the bytes must match the file on disk.
		assertArrayEquals(Files.readAllBytes(fw.toPath()), card.firmware);
		assertEquals("1235", new SearchAction("127.0.0.101").executeCommand("get version"));
	}

	@Test
	void allCardsNotYetAtTheVersionOrAllByForceEvenAfterACancelWithNothingRunning() throws Exception {
		SnmpCard done = SnmpCard.start("127.0.0.111", "admin", "1236");
		SnmpCard old = SnmpCard.start("127.0.0.112", "admin", "1000");
		scan(Arrays.asList("127.0.0.111", "127.0.0.112"));
		select("127.0.0.111");
		File fw = firmware("fw_v1236.bin", 1024);
		// With jRadioButton4 the card already at 1236 must get no upgrade command, while the one
		// at 1000 must reach 1236.
		upgrade(fw, panel.jRadioButton4);
		answer("admin", "OK");
		controlsComeBack();
		assertTrue(waitFor(() -> "1236".equals(old.version)));
		assertFalse(sent(done, "upgrade"));
		click(TestHome.<JButton>field(panel, "bt_onlineSetting_cancel"));
		answer(null, "Yes");

		// jRadioButton5 upgrades every card, so the card already at 1236 is sent upgrade this
		// time.
		upgrade(fw, panel.jRadioButton5);
		answer("admin", "OK");
		controlsComeBack();
		assertTrue(sent(done, "upgrade"));
		assertTrue(waitFor(() -> "1236".equals(done.version)));
	}

	@Test
	void cancelStopsBeforeTheNextCard() throws Exception {
		SnmpCard first = SnmpCard.start("127.0.0.121", "admin", "1000");
		SnmpCard next = SnmpCard.start("127.0.0.122", "admin", "1000");
		scan(Arrays.asList("127.0.0.121", "127.0.0.122"));
		select("127.0.0.121");
		upgrade(firmware("fw_v1237.bin", 700), panel.jRadioButton5);
		answer("admin", "OK");
		// "A" puts a card into boot status "0"; cancelling once the first card has it must keep
		// the second card from ever getting "A".
		assertTrue(waitFor(() -> sent(first, "A")));
		click(TestHome.<JButton>field(panel, "bt_onlineSetting_cancel"));
		answer(null, "Yes");
		controlsComeBack();
		assertFalse(sent(next, "A"));
	}

	@Test
	void aWrongPasswordSkipsThatCardAndTheOthersGoOn() throws Exception {
		SnmpCard other = SnmpCard.start("127.0.0.131", "pa", "1000");
		SnmpCard card = SnmpCard.start("127.0.0.132", "pb", "1000");
		scan(Arrays.asList("127.0.0.131", "127.0.0.132"));
		select("127.0.0.131");
		upgrade(firmware("fw_v1238.bin", 600), panel.jRadioButton5);
		// The password pb matches only .132, so .131 keeps 1000 and the message area reports its
		// wrong password.
		answer("pb", "OK");
		controlsComeBack();
		assertEquals("1000", other.version);
		assertTrue(waitFor(() -> "1238".equals(card.version)));
		assertTrue(frame.showMsg.getText().contains("[127.0.0.131:]Wrong password."));
	}

	@Test
	void cancelAtTheLoginDialogGivesTheControlsBackWithOrWithoutASavedPassword() throws Exception {
		SnmpCard card = SnmpCard.start("127.0.0.141", "admin", "1000");
		scan(Arrays.asList("127.0.0.141"));
		select("127.0.0.141");
		File fw = firmware("fw_v1239.bin", 600);
		upgrade(fw, panel.jRadioButton5);
		answer(null, "Cancel");
		controlsComeBack();
		assertEquals("1000", card.version);
		upgrade(fw, panel.jRadioButton3);
		answer("admin", "OK");
		controlsComeBack();
		assertTrue(waitFor(() -> "1239".equals(card.version)));

		upgrade(firmware("fw_v1240.bin", 600), panel.jRadioButton3);
		answer(null, "Cancel");
		controlsComeBack();
		assertEquals("1239", card.version);
		// Selecting the card again after the cancel must still fill the MAC field, which shows
		// that the table works.
		select("127.0.0.141");
		assertEquals(card.mac, frame.ipSetting.macaddress_tf.getText());
	}

	@Test
	void theVersionIsTakenFromTheFourCharactersBeforeTheExtension() throws Exception {
		SnmpCard.start("127.0.0.151", "admin", "1235");
		SearchAction action = new SearchAction("127.0.0.151");
		// The card reports 1235, and "fw_v1235.bin" gives substring(4, 8) = "1235", so no upgrade
		// is needed (false); 1236 differs (true).
		assertFalse(frame._snmpModel.processVersion(action, "fw_v1235.bin"));
		assertTrue(frame._snmpModel.processVersion(action, "fw_v1236.bin"));
	}

	@Test
	void aTftpBlockAckedOutOfOrderOrNotAtAllFails() throws Exception {
		for (int wrongBlock : new int[] { 2, -1 }) {
			// Reset before each run, so a false result can only come from this server.
			FTPServer.SUCCESS_COMPLETED = true;
			FTPServer server = new FTPServer(firmware("fw_v1240.bin", 1500).getPath(), "fw_v1240.bin", null, "127.0.0.1");
			server.start();
			try (DatagramSocket client = new DatagramSocket()) {
				// TFTP read request: opcode 1, the file name, then mode "octet", each string ended
				// by a zero byte.
				byte[] rrq = "\0\1fw_v1240.bin\0octet\0".getBytes("US-ASCII");
				client.send(new DatagramPacket(rrq, rrq.length, InetAddress.getLoopbackAddress(), 69));
				// 516 bytes hold the 4-byte header and 512 data bytes; a 1500-byte file needs more
				// than one block, so the server has to wait for an ack of block 1.
				DatagramPacket data = new DatagramPacket(new byte[516], 516);
				client.receive(data);
				// Round one acks block 2 where block 1 is due; round two (-1) sends no ack at all.
				if (wrongBlock > 0) {
					byte[] ack = { 0, 4, 0, (byte) wrongBlock };
					client.send(new DatagramPacket(ack, 4, data.getSocketAddress()));
				}
			}
			server.join();
			assertFalse(FTPServer.SUCCESS_COMPLETED);
		}
	}
}
