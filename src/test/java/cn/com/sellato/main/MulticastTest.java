package cn.com.sellato.main;

import static cn.com.sellato.main.TestHome.answer;
import static cn.com.sellato.main.TestHome.click;
import static cn.com.sellato.main.TestHome.scan;
import static cn.com.sellato.main.TestHome.select;
import static cn.com.sellato.main.TestHome.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.view.panel.IPSettingPanel;

import java.util.Arrays;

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
		unicast = SnmpCard.start("127.0.0.161", "admin", "1000").listenMulticast();
		foreign = SnmpCard.start("10.20.30.40", "admin", "1000").listenMulticast();
	}

	static void allowMulticast(boolean allow) throws Exception {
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
		assertEquals(Arrays.asList("127.0.0.161", "10.20.30.40"), frame.ipStrList);
		allowMulticast(false);
		scan(Arrays.asList("127.0.0.161"));
		assertEquals(Arrays.asList("127.0.0.161"), frame.ipStrList);
	}

	@Test
	void clickingAMulticastCardShowsWhatItsReplySaid() throws Exception {
		allowMulticast(true);
		scan(Arrays.asList("127.0.0.161"));
		select("10.20.30.40");
		IPSettingPanel panel = frame.ipSetting;
		assertTrue(foreign.mac.equalsIgnoreCase(panel.macaddress_tf.getText()));
		assertTrue(panel.radioButton_staticIP.isSelected());
		assertEquals(Arrays.asList("10.20.30.40", "255.255.255.0", "10.20.30.1"),
				Arrays.asList(panel.ip.getText(), panel.mask.getText(), panel.gateway.getText()));
	}

	@Test
	void aStaticIpInTheScannedSegmentIsSetByMulticastAfterTheLogin() throws Exception {
		SnmpCard card = SnmpCard.start("10.20.30.41", "admin", "1000").listenMulticast();
		allowMulticast(true);
		scan(Arrays.asList("127.0.0.161"));
		select("10.20.30.41");
		IPSettingPanel panel = frame.ipSetting;
		SwingUtilities.invokeAndWait(() -> {
			panel.ip.setText("127.0.0.162");
			panel.gateway.setText("127.0.0.1");
		});
		click(panel.bt_ipSubmit);
		answer("nope", "OK");
		answer("admin", "OK");
		assertTrue(waitFor(() -> "127.0.0.162".equals(card.ip)));
		assertEquals("127.0.0.1", card.gateway);
		assertTrue(waitFor(() -> SNMPMainJFrame.bt_scanSnmp.isEnabled() && frame.ipStrList.contains("127.0.0.162")));
	}
}
