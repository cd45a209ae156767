/*
 * Drives the SMS panel against a modem script started in open. stubs/modem.sh serves the serial
 * port PORT and writes each message it sends to record, one line per message, receiver and text
 * separated by a tab. Tests set port and receivers with apply, then compare only the lines
 * messages returns after a count taken before the action. The panel's controls are private and
 * reached by reflection through field. close ends the script after all tests.
 */
package cn.com.sellato.main;

import static cn.com.sellato.main.TestHome.answer;
import static cn.com.sellato.main.TestHome.click;
import static cn.com.sellato.main.TestHome.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.modem.PDUUSC2Format;
import cn.com.sellato.udp.UdpClient;
import cn.com.sellato.utilities.WebSendSMSUtil;
import cn.com.sellato.view.panel.SMSPanel;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SMS alarms through the stand-in GSM modem of stubs/modem.sh.
 */
class SmsTest {

	/**
	 * A path the script creates; open waits up to 60 s for it to exist before any test runs.
	 */
	static final String PORT = "/dev/ttyUSB43";
	static SNMPMainJFrame frame;
	static SMSPanel panel;
	static Process modem;
	static Path record;

	@BeforeAll
	static void open() throws Exception {
		TestHome.init();
		frame = TestHome.frame();
		panel = TestHome.field(frame, "smsPanel");
		record = Files.createTempFile("sms", ".txt");
		modem = new ProcessBuilder("bash", "stubs/modem.sh", PORT, record.toString())
				.directory(TestHome.PROJECT.toFile()).inheritIO().start();
		assertTrue(waitFor(() -> new File(PORT).exists()));
	}

	@AfterAll
	static void close() {
		modem.destroy();
	}

	static List<String> messages() throws Exception {
		return Files.readAllLines(record, StandardCharsets.UTF_8);
	}

	/**
	 * Generic so callers get the control's type without a cast; a wrong type argument fails only
	 * where the value is used.
	 */
	static <T> T field(String name) throws Exception {
		return TestHome.field(panel, name);
	}

	/** Chooses port and rate, and the receivers, then Apply. */
	static void apply(String port, String... receivers) throws Exception {
		JComboBox<?> ports = field("cboCOMPort");
		JList<?> list = field("jList1");
		JTextField number = field("txtPhoneNum");
		SwingUtilities.invokeAndWait(() -> {
			ports.setSelectedItem(port);
			// Receivers are deleted from the last index down, so the indexes still to visit stay
			// valid as the list shrinks.
			for (int i = list.getModel().getSize() - 1; i >= 0; i--) {
				list.setSelectedIndex(i);
				try {
					TestHome.<JButton>field(panel, "btnDel").doClick();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
			for (String receiver : receivers) {
				number.setText(receiver);
				// postActionEvent acts like pressing Enter in the number field, which adds the
				// number to the list.
				number.postActionEvent();
			}
		});
		// Apply runs in a second event-thread task, after the port and list changes above are
		// done.
		SwingUtilities.invokeAndWait(TestHome.<JButton>field(panel, "btnApply")::doClick);
	}

	@Test
	void refreshListsTheSerialPortsTheModemsAmongThem() throws Exception {
		SwingUtilities.invokeAndWait(TestHome.<JButton>field(panel, "btnRefresh")::doClick);
		JComboBox<?> ports = field("cboCOMPort");
		List<Object> listed = new ArrayList<Object>();
		for (int i = 0; i < ports.getItemCount(); i++) {
			listed.add(ports.getItemAt(i));
		}
		assertTrue(listed.contains(PORT), listed.toString());
	}

	@Test
	void receiversAreCheckedAndTheSettingsKeptForTheNextStart() throws Exception {
		SwingUtilities.invokeAndWait(TestHome.<JButton>field(panel, "btnRefresh")::doClick);
		JTextField number = field("txtPhoneNum");
		// An empty number and one with letters are both refused; invokeLater is used because the
		// refusal opens a modal dialog that answer then closes.
		for (String wrong : new String[] { "", "12ab" }) {
			SwingUtilities.invokeAndWait(() -> number.setText(wrong));
			SwingUtilities.invokeLater(number::postActionEvent);
			assertTrue(answer(null, "OK").contains("Invalid mobile number."));
		}
		SmsTest.<JComboBox<?>>field("cboBaudRate").setSelectedItem("19200");
		apply(PORT, "+4911111", "22222", "+4911111", "33333");
		JList<?> list = field("jList1");
		// The duplicate +4911111 is listed only once.
		assertEquals(Arrays.asList("+4911111", "22222", "33333"), items(list.getModel()));
		SwingUtilities.invokeAndWait(() -> {
			list.setSelectedIndex(2);
			try {
				TestHome.<JButton>field(panel, "btnDel").doClick();
				TestHome.<JButton>field(panel, "btnApply").doClick();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		Properties config = MainWindowTest.config();
		// After the third receiver is deleted, mobileNums joins the remaining two with a comma;
		// bit holds the baud rate.
		assertEquals(Arrays.asList(PORT, "19200", "+4911111,22222"), Arrays.asList(config.getProperty("SmsInfo.comPort"),
				config.getProperty("SmsInfo.bit"), config.getProperty("SmsInfo.mobileNums")));

		// A new panel on the same model reads the saved settings back, as the next start would.
		SMSPanel next = new SMSPanel(frame._snmpModel);
		assertEquals(PORT, TestHome.<JComboBox<?>>field(next, "cboCOMPort").getSelectedItem());
		assertEquals("19200", TestHome.<JComboBox<?>>field(next, "cboBaudRate").getSelectedItem());
		assertEquals(Arrays.asList("+4911111", "22222"), items(TestHome.<JList<?>>field(next, "jList1").getModel()));
	}

	@Test
	void testSendReachesTheModemForEachReceiverOrFailsWithoutAPort() throws Exception {
		apply(PORT, "+4922222", "44444");
		int before = messages().size();
		click(field("btnTest"));
		assertTrue(answer(null, "OK").contains("The SMS was sent."));
		// One line per receiver, in list order, each with the test text.
		assertEquals(Arrays.asList("+4922222\tsend test success", "44444\tsend test success"),
				messages().subList(before, messages().size()));

		// An empty port makes the test send fail.
		apply("", "+4922222");
		click(field("btnTest"));
		assertTrue(answer(null, "OK").contains("Sending the SMS failed."));
	}

	@Test
	void aCardsAlarmGoesToItsReceiversInPartsOfAtMost50Bytes() throws Exception {
		apply(PORT, "+4933333");
		int before = messages().size();
		String text = "UPS on battery at site one, please check the mains power now";
		// The alarm arrives as a newline-separated SENDSMS message on local port 41222; its
		// receiver, +4955555, comes from the message, not from the panel's list.
		UdpClient udp = new UdpClient("127.0.0.1", 2000);
		udp.setPort("41222");
		udp.send("SENDSMS\nuser\npassword\n+4955555\n\n\n\ncard1\n" + text);
		udp.disconnect();
		// The parts are sent one after another, so the test waits until the last word, now, has
		// arrived.
		assertTrue(waitFor(() -> {
			try {
				List<String> sent = messages().subList(before, messages().size());
				return String.join("", sent).contains("now");
			} catch (Exception e) {
				return false;
			}
		}));
		StringBuilder whole = new StringBuilder();
		List<String> sent = messages().subList(before, messages().size());
		assertTrue(sent.size() > 1);
		for (String message : sent) {
			String[] parts = message.split("\t");
			assertEquals("+4955555", parts[0]);
			// Each part goes to +4955555 and holds at most 50 UTF-8 bytes; joined, the parts give
			// a From: header with the sender address and two words before the text.
			assertTrue(parts[1].getBytes(StandardCharsets.UTF_8).length <= 50, parts[1]);
			whole.append(parts[1]);
		}
		assertTrue(whole.toString().trim().matches("From:127\\.0\\.0\\.1__\\S+ \\S+ " + text), whole.toString());
	}

	@Test
	void thePduHoldsTheDestinationDigitsInPairsAndTheTextInUcs2() {
		// The two cases differ in a leading +, in an odd or even count of destination digits, and
		// in a character outside ASCII.
		assertEquals("0011000791942143F50008AA04004800E9", new PDUUSC2Format("+4912345", "H\u00e9").getString());
		assertEquals("00110008812143658700" + "08AA020041", new PDUUSC2Format("12345678", "A").getString());
	}

	@Test
	void anAlarmIsSplitAtWordsAndAWordOver50BytesStandsAlone() throws Exception {
		// smsMessage is private, so it is called by reflection on a new WebSendSMSUtil.
		Method split = WebSendSMSUtil.class.getDeclaredMethod("smsMessage", String.class);
		split.setAccessible(true);
		String word = "x".repeat(60);
		// Each part ends in a space; the 60-letter word is over 50 bytes and becomes a part of its
		// own instead of being cut.
		assertEquals(Arrays.asList("aaaa bbbb ", word + " ", "cc "), split.invoke(new WebSendSMSUtil(), "aaaa bbbb " + word + " cc"));
		String twenty = "y".repeat(20);
		// Two 20-letter words with their spaces make 42 bytes; adding the third would make 63,
		// over 50, so it starts a second part.
		assertEquals(Arrays.asList(twenty + " " + twenty + " ", twenty + " "),
				split.invoke(new WebSendSMSUtil(), twenty + " " + twenty + " " + twenty));
	}

	static List<Object> items(ListModel<?> model) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < model.getSize(); i++) {
			items.add(model.getElementAt(i));
		}
		return items;
	}
}
