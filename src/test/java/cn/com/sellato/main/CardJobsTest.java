/*
 * Tests the main window's jobs on older cards, each against SnmpCard instances that answer the
 * card's UDP commands at their own loopback address. The tests click buttons on the event thread
 * and answer dialogs through TestHome, then check the card's recorded state or the commands it
 * received. The window is opened once and shared, so every test starts its cards at addresses no
 * other test uses, and what one test leaves in the list can still be there in the next.
 */
package cn.com.sellato.main;

import static cn.com.sellato.main.TestHome.answer;
import static cn.com.sellato.main.TestHome.click;
import static cn.com.sellato.main.TestHome.field;
import static cn.com.sellato.main.TestHome.scan;
import static cn.com.sellato.main.TestHome.select;
import static cn.com.sellato.main.TestHome.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.view.panel.IPSettingPanel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.SnmpCard;

/**
 * The jobs on older (UDP) cards, run from the main window against stand-in cards.
 */
class CardJobsTest {

	/**
	 * Shared by all tests, opened once in open().
	 */
	static SNMPMainJFrame frame;

	@BeforeAll
	static void open() throws Exception {
		TestHome.init();
		frame = TestHome.frame();
	}

	/**
	 * Starts a card whose login password is admin; tests needing another password call
	 * SnmpCard.start directly.
	 */
	static SnmpCard card(String ip) {
		return SnmpCard.start(ip, "admin", "1000");
	}

	/**
	 * The card records commands on its own thread, so the list is read under its lock; a prefix
	 * such as "set" matches every set command.
	 */
	static boolean sent(SnmpCard card, String prefix) {
		synchronized (card.received) {
			return card.received.stream().anyMatch(c -> c.startsWith(prefix));
		}
	}

	@Test
	void scanListsEachCardSortedAndPassesOverAddressesWithoutOne() throws Exception {
		SnmpCard twelve = card("127.0.0.12");
		card("127.0.0.11");
		SwingUtilities.invokeAndWait(SNMPMainJFrame.bt_scanSnmp::doClick);
		waitFor(() -> SNMPMainJFrame.bt_scanSnmp.isEnabled());
		List<String> listed = new ArrayList<String>(frame.ipStrList);
		assertTrue(listed.containsAll(Arrays.asList("127.0.0.11", "127.0.0.12")));
		assertFalse(listed.contains("127.0.0.13"));
		List<String> sorted = new ArrayList<String>(listed);
		frame._snmpModel.sort(sorted);
		assertEquals(sorted, listed);
		assertEquals(twelve.mac, SNMPMainJFrame.jTable1.getValueAt(listed.indexOf("127.0.0.12"), 1));
	}

	@Test
	void aMalformedEntryIsRefusedWithMessage8() throws Exception {
		click(SNMPMainJFrame.addIP_bt);
		answer("300.1.2", "OK");
		assertTrue(answer(null, "OK").contains("Invalid IP address."));
	}

	@Test
	void clickingACardShowsItsSettings() throws Exception {
		SnmpCard card = card("127.0.0.21");
		card.trapip1 = "10.0.0.1";
		card.trapip2 = "10.0.0.2";
		card.dns = "8.8.4.4";
		card.snmpv3 = "1 0";
		scan(Arrays.asList("127.0.0.21"));
		select("127.0.0.21");
		IPSettingPanel ip = frame.ipSetting;
		assertEquals(card.mac, ip.macaddress_tf.getText());
		assertTrue(ip.radioButton_staticIP.isSelected());
		assertEquals(Arrays.asList("127.0.0.21", "255.255.255.0", "127.0.0.1"),
				Arrays.asList(ip.ip.getText(), ip.mask.getText(), ip.gateway.getText()));
		assertEquals("10.0.0.1", frame.trapAddress.trap_jTextField1.getText());
		assertEquals("10.0.0.2", frame.trapAddress.trap_jTextField2.getText());
		assertEquals("8.8.4.4", ip.dns_tf.getText());
		assertEquals("V3", this.<JComboBox<?>>field(frame.systemManager, "versionComboBox").getSelectedItem());
		assertEquals("DES", this.<JComboBox<?>>field(frame.systemManager, "encryptComboBox").getSelectedItem());
		assertEquals("None", this.<JComboBox<?>>field(frame.systemManager, "provingComboBox").getSelectedItem());
		assertEquals("1", this.<JLabel>field(frame, "statusLabelV").getText());
	}

	@Test
	void useSystemTimeAsksThePasswordAgainUntilItIsRightAndSendsNothingAfterACancel() throws Exception {
		SnmpCard card = card("127.0.0.31");
		scan(Arrays.asList("127.0.0.31"));
		select("127.0.0.31");
		String clock = this.<JLabel>field(frame, "setTime_value").getText();
		click(field(frame, "setTime_bt"));
		answer(null, "Yes");
		answer(null, "Cancel");
		TestHome.idle();
		assertFalse(sent(card, "set time"));

		click(field(frame, "setTime_bt"));
		answer(null, "Yes");
		answer("wrong", "OK");
		answer("admin", "OK");
		assertTrue(waitFor(() -> !card.time.isEmpty()));
		assertTrue(card.time.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"), card.time);
		assertEquals(clock.substring(0, 10), card.time.substring(0, 10));
	}

	@Test
	void resetAfterAllowResetRestartsTheCardWhichComesBack() throws Exception {
		SnmpCard card = card("127.0.0.41");
		scan(Arrays.asList("127.0.0.41"));
		select("127.0.0.41");
		JCheckBox allow = field(frame, "allowrestart_ch");
		JButton reset = field(frame, "restart_bt");
		SwingUtilities.invokeAndWait(allow::doClick);
		click(reset);
		answer(null, "Yes");
		answer(null, "Cancel");
		TestHome.idle();
		assertFalse(sent(card, "reset"));

		SwingUtilities.invokeAndWait(allow::doClick);
		click(reset);
		answer(null, "Yes");
		answer("admin", "OK");
		assertTrue(waitFor(() -> sent(card, "reset")));
		assertTrue(waitFor(() -> !frame.ipStrList.contains("127.0.0.41")));
		assertTrue(waitFor(() -> frame.ipStrList.contains("127.0.0.41")));
	}

	@Test
	void ipSettingChangesTheCardOrRefusesAGatewayInAnotherSubnet() throws Exception {
		SnmpCard card = card("127.0.0.51");
		scan(Arrays.asList("127.0.0.51"));
		select("127.0.0.51");
		IPSettingPanel panel = frame.ipSetting;
		SwingUtilities.invokeAndWait(() -> {
			panel.gateway.setText("127.0.1.1");
			panel.bt_ipSubmit.doClick();
		});
		assertTrue(IPSettingPanel.errorMaskLable.isVisible());
		assertFalse(sent(card, "set"));

		SwingUtilities.invokeAndWait(() -> {
			panel.ip.setText("127.0.0.53");
			panel.gateway.setText("127.0.0.254");
		});
		click(panel.bt_ipSubmit);
		answer("admin", "OK");
		assertTrue(waitFor(() -> "127.0.0.53".equals(card.ip)));
		assertEquals("127.0.0.254", card.gateway);
		assertTrue(waitFor(() -> SNMPMainJFrame.bt_scanSnmp.isEnabled() && frame.ipStrList.contains("127.0.0.53")));

		select("127.0.0.53");
		// DHCP is asserted straight after the click, so this change must reach the card within the
		// click and with no password prompt.
		SwingUtilities.invokeAndWait(panel.radioButton_dhcp::doClick);
		SwingUtilities.invokeAndWait(panel.bt_ipSubmit::doClick);
		assertTrue(card.dhcp);
		assertTrue(waitFor(() -> SNMPMainJFrame.bt_scanSnmp.isEnabled() && frame.ipStrList.contains("127.0.0.53")));

		select("127.0.0.53");
		SwingUtilities.invokeAndWait(() -> panel.dns_tf.setText("9.9.9.9"));
		// The DNS change asks only for a Yes, no password.
		click(panel.submitdns_bt);
		answer(null, "Yes");
		assertTrue(waitFor(() -> "9.9.9.9".equals(card.dns)));
	}

	@Test
	void aWrongAddressKeepsTheFocusAndTheEmptyAddressFieldClickedNextGivesWay() throws Exception {
		card("127.0.0.56");
		scan(Arrays.asList("127.0.0.56"));
		select("127.0.0.56");
		JTextField[][] pairs = { { frame.ipSetting.ip, frame.ipSetting.gateway },
				{ frame.trapAddress.trap_jTextField1, frame.trapAddress.trap_jTextField2 } };
		javax.swing.JTabbedPane tabs = field(frame, "jTabbedPane1");
		for (JTextField[] pair : pairs) {
			SwingUtilities.invokeAndWait(() -> {
				// Selects the tab holding the pair so its fields can be clicked.
				tabs.setSelectedComponent(pair == pairs[0] ? frame.ipSetting : frame.trapAddress);
				pair[0].setText("300.1.2");
				pair[1].setText("");
			});
			TestHome.mouseClick(pair[0]);
			assertTrue(waitFor(pair[0]::isFocusOwner));
			TestHome.mouseClick(pair[1]);
			Thread.sleep(1000);
			int[] gained = { 0 };
			FocusAdapter count = new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					gained[0]++;
				}
			};
			pair[0].addFocusListener(count);
			Thread.sleep(1000);
			pair[0].removeFocusListener(count);
			assertEquals(0, gained[0]);
			assertTrue(pair[0].isFocusOwner());
			SwingUtilities.invokeAndWait(() -> {
				pair[0].setText("127.0.0.56");
				pair[1].setText("127.0.0.1");
				SNMPMainJFrame.jTable1.requestFocusInWindow();
			});
		}
	}

	@Test
	void trapAddressesGoToTheTargetOrAllCardsEachWithItsPasswordAndThePortToAllAndConfig() throws Exception {
		SnmpCard one = card("127.0.0.61");
		SnmpCard two = SnmpCard.start("127.0.0.62", "secret", "1000");
		scan(Arrays.asList("127.0.0.61", "127.0.0.62"));
		select("127.0.0.61");
		SwingUtilities.invokeAndWait(() -> {
			frame.trapAddress.jRadioButton8.setSelected(true);
			frame.trapAddress.trap_jTextField1.setText("10.1.1.1");
			frame.trapAddress.trap_jTextField2.setText("10.1.1.2");
		});
		click(frame.trapAddress.trap_jButton);
		answer("admin", "OK");
		assertTrue(waitFor(() -> "10.1.1.2".equals(one.trapip2)));
		assertEquals("10.1.1.1", one.trapip1);
		assertEquals("", two.trapip1);

		SwingUtilities.invokeAndWait(() -> {
			frame.trapAddress.jRadioButton9.setSelected(true);
			frame.trapAddress.trap_jTextField1.setText("10.2.2.1");
		});
		click(frame.trapAddress.trap_jButton);
		answer("secret", "OK");
		assertTrue(waitFor(() -> "10.2.2.1".equals(two.trapip1)));
		assertEquals("10.2.2.1", one.trapip1);

		SwingUtilities.invokeAndWait(() -> {
			frame.trapAddress.trapport_jTextField1.setText("1162");
			frame.trapAddress.trapport_button.doClick();
		});
		assertEquals(Arrays.asList("1162", "1162"), Arrays.asList(one.trapport, two.trapport));
		assertEquals("1162", MainWindowTest.config().getProperty("trapport"));
	}

	@Test
	void systemManagerSetsTheSnmpVersionAndThePassword() throws Exception {
		SnmpCard one = card("127.0.0.71");
		SnmpCard two = card("127.0.0.72");
		scan(Arrays.asList("127.0.0.71", "127.0.0.72"));
		select("127.0.0.71");
		Object panel = frame.systemManager;
		SwingUtilities.invokeAndWait(() -> {
			try {
				this.<JComboBox<?>>field(panel, "versionComboBox").setSelectedItem("V3");
				this.<JComboBox<?>>field(panel, "encryptComboBox").setSelectedItem("DES");
				this.<JComboBox<?>>field(panel, "provingComboBox").setSelectedItem("MD5");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		click(field(panel, "version_submit_bt"));
		answer(null, "Yes");
		answer(null, "Cancel");
		TestHome.idle();
		assertFalse(sent(one, "set use snmpv3"));

		click(field(panel, "version_submit_bt"));
		answer(null, "Yes");
		answer("admin", "OK");
		assertTrue(waitFor(() -> "1 1".equals(one.snmpv3)));
		assertEquals("disable", two.snmpv3);

		SwingUtilities.invokeAndWait(() -> frame.systemManager.jRadioButton11.setSelected(true));
		click(field(panel, "version_submit_bt"));
		answer(null, "Yes");
		answer("admin", "OK");
		assertTrue(waitFor(() -> "1 1".equals(two.snmpv3)));

		// Old password and the new one twice, with jRadioButton7 targeting both cards; the last
		// two asserts log in over UDP directly to show new1 works and admin no longer does.
		JPasswordField[] fields = { field(panel, "jPasswordField2"), field(panel, "jPasswordField3"),
				field(panel, "jPasswordField4") };
		SwingUtilities.invokeAndWait(() -> {
			fields[0].setText("admin");
			fields[1].setText("new1");
			fields[2].setText("new1");
			frame.systemManager.jRadioButton7.setSelected(true);
		});
		click(field(panel, "pwd_submit_bt"));
		answer(null, "Yes");
		answer(null, "Yes");
		assertTrue(waitFor(() -> "new1".equals(two.password)));
		assertEquals("new1", one.password);
		assertTrue(new cn.com.sellato.udp.SearchAction("127.0.0.72").checkPassword("new1"));
		assertFalse(new cn.com.sellato.udp.SearchAction("127.0.0.72").checkPassword("admin"));
	}

	/**
	 * Casts a field read by TestHome to the type the caller expects; a wrong type fails where the
	 * value is used.
	 */
	@SuppressWarnings("unchecked")
	<T> T field(Object owner, String name) throws Exception {
		return (T) TestHome.field(owner, name);
	}
}
