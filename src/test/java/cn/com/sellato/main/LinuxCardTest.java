/*
 * Drives the main window against cards on their own loopback addresses. Each test starts a card
 * with SnmpCard.start and gives it an SSH shell through linux, then scans and selects it, clicks
 * the program's buttons and answers its dialogs in the order the program opens them. Assertions
 * read the card objects' fields, the window's message text and files in the shell's home. Most
 * checks wait with waitFor because the program works off the test thread. The frame is shared by
 * all tests, so each test uses its own addresses to keep its cards apart.
 */
package cn.com.sellato.main;

import static cn.com.sellato.main.TestHome.answer;
import static cn.com.sellato.main.TestHome.click;
import static cn.com.sellato.main.TestHome.scan;
import static cn.com.sellato.main.TestHome.select;
import static cn.com.sellato.main.TestHome.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.ssh.SendSSHCommand;
import cn.com.sellato.view.panel.IPSettingPanel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import standin.CardShell;
import standin.SnmpCard;

/**
 * Linux cards, set over SSH, beside an older card. Runs only inside the namespace of
 * stubs/netns.sh, where each card has its own port 22.
 */
@Tag("netns")
class LinuxCardTest {

	/**
	 * Opened once in open and reused by every test of the class, so state left in its panels
	 * carries over from one test to the next.
	 */
	static SNMPMainJFrame frame;

	@BeforeAll
	static void open() throws Exception {
		// init comes first so TestHome's static block has switched user.dir and user.home to the
		// copied folders before the window reads its config.
		TestHome.init();
		frame = TestHome.frame();
	}

	static CardShell linux(SnmpCard card) throws Exception {
		// Gives the card an SSH shell whose commands come from stubs/card-bin under the project
		// folder; the returned shell is what tests stop, or look into for installed files.
		return CardShell.start(card, TestHome.PROJECT.resolve("stubs").resolve("card-bin"));
	}

	static void scanBoth(String linuxIp, String olderIp) throws Exception {
		// Both addresses are scanned in one pass so the table lists a Linux card beside an older
		// one, and only the first, the Linux card, is then selected and read.
		scan(Arrays.asList(linuxIp, olderIp));
		select(linuxIp);
	}

	@Test
	void theLinuxCardIsReadAndSetOverSshWithItsPasswordAskedOnce() throws Exception {
		SnmpCard card = SnmpCard.start("127.0.0.171", "root1", "1000");
		linux(card);
		SnmpCard.start("127.0.0.172", "admin", "1000");
		scanBoth("127.0.0.171", "127.0.0.172");
		IPSettingPanel panel = frame.ipSetting;
		// The MAC shown after select proves the card was read before any setting is sent.
		assertEquals(card.mac, panel.macaddress_tf.getText());

		SwingUtilities.invokeAndWait(() -> panel.dns_tf.setText("9.9.9.9"));
		// click queues the button on the event thread and returns, so the answers below can close
		// the dialogs it opens: first a Yes confirmation, then the password prompt, filled with
		// root1.
		click(panel.submitdns_bt);
		answer(null, "Yes");
		// The later clicks in this test get no answers, so the test relies on the password entered
		// here being kept for the trap and IP changes.
		answer("root1", "OK");
		assertTrue(waitFor(() -> "9.9.9.9".equals(card.dns)));

		SwingUtilities.invokeAndWait(() -> {
			// The radio button and all three fields are set in one event-thread task, so the
			// button click queued below sees a complete form.
			frame.trapAddress.jRadioButton8.setSelected(true);
			frame.trapAddress.trap_jTextField1.setText("10.3.3.1");
			frame.trapAddress.trap_jTextField2.setText("10.3.3.2");
			frame.trapAddress.trapport_jTextField1.setText("2162");
		});
		click(frame.trapAddress.trap_jButton);
		// Only the second address is waited for; the first is then expected to be there already,
		// as both come from the same click.
		assertTrue(waitFor(() -> "10.3.3.2".equals(card.trapip2)));
		assertEquals("10.3.3.1", card.trapip1);
		click(frame.trapAddress.trapport_button);
		assertTrue(waitFor(() -> "2162".equals(card.trapport)));

		SwingUtilities.invokeAndWait(() -> panel.ip.setText("127.0.0.173"));
		click(panel.bt_ipSubmit);
		// After the card takes its new address the program rescans; bt_scanSnmp is enabled again
		// when that scan ends, and the new address must be in ipStrList before select can find its
		// row.
		assertTrue(waitFor(() -> "127.0.0.173".equals(card.ip)));
		assertTrue(waitFor(() -> SNMPMainJFrame.bt_scanSnmp.isEnabled() && frame.ipStrList.contains("127.0.0.173")));
		select("127.0.0.173");
		// doClick runs the DHCP button's listeners on the event thread, as a user's click would,
		// before the submit is queued.
		SwingUtilities.invokeAndWait(panel.radioButton_dhcp::doClick);
		click(panel.bt_ipSubmit);
		assertTrue(waitFor(() -> card.dhcp));
		// The assertion requires that none of the changes above reached the card as a command
		// starting with "set ".
		assertFalse(CardJobsTest.sent(card, "set "));
	}

	@Test
	void aNewPasswordLogsInOverSshAndTheOldOneNoLonger() throws Exception {
		SnmpCard card = SnmpCard.start("127.0.0.181", "root1", "1000");
		linux(card);
		SnmpCard older = SnmpCard.start("127.0.0.182", "root1", "1000");
		scanBoth("127.0.0.181", "127.0.0.182");
		// The panel's password fields are private, so they are read by reflection: old password,
		// new password and its confirmation.
		Object panel = frame.systemManager;
		JPasswordField[] fields = { TestHome.field(panel, "jPasswordField2"), TestHome.field(panel, "jPasswordField3"),
				TestHome.field(panel, "jPasswordField4") };
		// With all false only the selected card is changed, so the older card keeps root1 and the
		// Linux card's old password no longer logs in over SSH.
		change(fields, "root1", "root2", false);
		assertTrue(waitFor(() -> frame.showMsg.getText().contains("[127.0.0.181:]Succeeded.")));
		assertEquals("root2", card.password);
		assertEquals("root1", older.password);
		// isNewSnmpVersion serves here as an SSH login check: true with the new password, false
		// with the old one.
		assertTrue(SendSSHCommand.isNewSnmpVersion("127.0.0.181", "root2"));
		assertFalse(SendSSHCommand.isNewSnmpVersion("127.0.0.181", "root1"));

		// The older card is given root2 directly so the change to all cards, which sends root2 as
		// the old password, is accepted by both.
		older.password = "root2";
		change(fields, "root2", "root3", true);
		assertTrue(waitFor(() -> frame.showMsg.getText().contains("[127.0.0.182:]Succeeded.")));
		// One change to all cards leaves both holding root3.
		assertEquals(Arrays.asList("root3", "root3"), Arrays.asList(card.password, older.password));
		assertTrue(SendSSHCommand.isNewSnmpVersion("127.0.0.181", "root3"));
	}

	@Test
	void aCardWhoseHostKeyHasChangedSinceTheFirstLoginIsRefused() throws Exception {
		SnmpCard card = SnmpCard.start("127.0.0.186", "root1", "1000");
		CardShell shell = linux(card);
		// The first login stores the card's host key in the known_hosts under the tests' own
		// user.home.
		assertTrue(SendSSHCommand.isNewSnmpVersion("127.0.0.186", "root1"));
		shell.stop();
		// With its key file deleted the restarted shell is expected to present a different host
		// key, so the stored one no longer matches and the login is refused.
		Files.delete(CardShell.hostKey("127.0.0.186"));
		linux(card);
		assertFalse(SendSSHCommand.isNewSnmpVersion("127.0.0.186", "root1"));
	}

	/**
	 * Fills old, new and confirmation, chooses the current card (jRadioButton6) or all cards
	 * (jRadioButton7), submits and answers Yes; choosing all asks for a second Yes.
	 */
	static void change(JPasswordField[] fields, String old, String next, boolean all) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			fields[0].setText(old);
			fields[1].setText(next);
			fields[2].setText(next);
			(all ? frame.systemManager.jRadioButton7 : frameTarget()).setSelected(true);
		});
		click(TestHome.field(frame.systemManager, "pwd_submit_bt"));
		answer(null, "Yes");
		if (all) {
			answer(null, "Yes");
		}
	}

	/**
	 * Reads the private radio button by reflection; the checked exception is wrapped because this
	 * is called inside a lambda passed to invokeAndWait.
	 */
	static javax.swing.JRadioButton frameTarget() {
		try {
			return TestHome.field(frame.systemManager, "jRadioButton6");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	void aPlainAndASignedEncryptedPackageAreInstalled() throws Exception {
		SnmpCard card = SnmpCard.start("127.0.0.191", "root1", "1000");
		CardShell shell = linux(card);
		SnmpCard.start("127.0.0.192", "admin", "1000");
		scanBoth("127.0.0.191", "127.0.0.192");
		// The plain package is a tar.gz holding a directory with an executable install.sh that
		// touches installed_plain under /root; the test expects that file in the shell's home.
		File plain = pack("fwpkg_v2000.tar.gz",
				"mkdir fwpkg_v2000 && printf '#!/bin/sh\\ntouch /root/installed_plain\\necho done, reboot\\n' > fwpkg_v2000/install.sh"
						+ " && chmod +x fwpkg_v2000/install.sh && tar czf fwpkg_v2000.tar.gz fwpkg_v2000");
		UpgradeTest.upgrade(plain, frame.onlineUpgrade.jRadioButton3);
		// Each upgrade asks for the card's password once.
		answer("root1", "OK");
		UpgradeTest.controlsComeBack();
		assertTrue(Files.exists(shell.home().resolve("installed_plain")));

		// The signed, encrypted package must leave its own marker too, and the message window must
		// report success for this card.
		UpgradeTest.upgrade(encrypted("fw_ENC.tar.gz", "installed_enc", true, "CHANGE_ME_DECRYPT_KEY"), frame.onlineUpgrade.jRadioButton3);
		answer("root1", "OK");
		UpgradeTest.controlsComeBack();
		assertTrue(Files.exists(shell.home().resolve("installed_enc")));
		assertTrue(frame.showMsg.getText().contains("[127.0.0.191:]Upgrade succeeded."));
	}

	@Test
	void aPackageWhoseSignatureOrKeyIsWrongIsRemovedNotInstalledAndReported() throws Exception {
		SnmpCard card = SnmpCard.start("127.0.0.195", "root1", "1000");
		CardShell shell = linux(card);
		scan(Arrays.asList("127.0.0.195"));
		select("127.0.0.195");
		// Two bad packages: the first signs the unencrypted tarball instead of upgrade.bin, the
		// second is signed well but encrypted with another key; both must fail.
		File[] packages = { encrypted("fw_ENC_bad.tar.gz", "installed_bad", false, "CHANGE_ME_DECRYPT_KEY"),
				encrypted("fw_ENC_key.tar.gz", "installed_bad", true, "another key") };
		for (File pkg : packages) {
			// The message text is cleared each round so the checks below see only this package's
			// messages.
			SwingUtilities.invokeAndWait(() -> frame.showMsg.setText(""));
			UpgradeTest.upgrade(pkg, frame.onlineUpgrade.jRadioButton3);
			answer("root1", "OK");
			UpgradeTest.controlsComeBack();
			assertFalse(Files.exists(shell.home().resolve("installed_bad")));
			// No file whose name starts with upgrade may be left in the shell's home, so the
			// uploaded package was removed.
			assertEquals(Arrays.asList(), Arrays.asList(shell.home().toFile().list((dir, name) -> name.startsWith("upgrade"))));
			assertTrue(frame.showMsg.getText().contains("[127.0.0.195:]Communication with the device failed."));
			assertFalse(frame.showMsg.getText().contains("Upgrade succeeded."));
		}
	}

	/** A package whose payload is encrypted with the given key, signed well or not. */
	static File encrypted(String name, String marker, boolean signedWell, String key) throws Exception {
		// Builds the payload tarball and encrypts it with AES-256-CBC and a PBKDF2-derived key. It
		// then makes a fresh P-256 key pair and ships the public key and a SHA-256 signature
		// beside upgrade.bin, and packs upgrade_pkg into name. With signedWell false the signature
		// covers payload.tar.gz, so it does not match upgrade.bin.
		return pack(name, "mkdir -p payload/upgrade_fw pkg/upgrade_pkg"
				+ " && printf '#!/bin/sh\\ntouch /root/" + marker + "\\necho installed, reboot\\n' > payload/upgrade_fw/install.sh"
				+ " && chmod +x payload/upgrade_fw/install.sh && tar czf payload.tar.gz -C payload upgrade_fw"
				+ " && openssl enc -aes-256-cbc -pbkdf2 -in payload.tar.gz -out pkg/upgrade_pkg/upgrade.bin -k '" + key + "'"
				+ " && openssl genpkey -algorithm EC -pkeyopt ec_paramgen_curve:P-256 -out key.pem"
				+ " && openssl pkey -in key.pem -pubout -out pkg/upgrade_pkg/public_key.pem"
				+ " && openssl dgst -sha256 -sign key.pem -out pkg/upgrade_pkg/signature.bin "
				+ (signedWell ? "pkg/upgrade_pkg/upgrade.bin" : "payload.tar.gz")
				+ " && tar czf " + name + " -C pkg upgrade_pkg");
	}

	static File pack(String name, String script) throws Exception {
		// Each package is built in its own temporary directory, so names never clash between
		// calls. inheritIO shows the script's output, and a non-zero exit fails the test before a
		// missing file could be returned.
		Path dir = Files.createTempDirectory("pkg");
		Process p = new ProcessBuilder("bash", "-c", script).directory(dir.toFile()).inheritIO().start();
		assertEquals(0, p.waitFor());
		return dir.resolve(name).toFile();
	}
}
