/*
 * Checks the main window's menus, tabs and segment list against the copied config file. It also
 * checks that adding or deleting a segment and applying SMS settings write back to that file.
 * config reads the properties file from disk on each call, so the assertions see what the program
 * saved rather than what it holds in memory.
 */
package cn.com.sellato.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.bean.SmsInfo;
import cn.com.sellato.utilities.Config;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MainWindowTest {

	@BeforeAll
	static void home() {
		TestHome.init();
	}

	@Test
	void opensWithItsMenusTabsAndTheIpListFromConfig() throws Exception {
		SNMPMainJFrame frame = TestHome.frame();
		JMenuBar bar = frame.getJMenuBar();
		// Four menus and six tabs are expected; tab indexes 3 and 5 carry the system-manager and
		// SMS titles.
		assertEquals(4, bar.getMenuCount());
		assertEquals(Arrays.asList("System", "Configure", "Language", "Help"), Arrays.asList(
				bar.getMenu(0).getText(), bar.getMenu(1).getText(), bar.getMenu(2).getText(), bar.getMenu(3).getText()));
		JTabbedPane tabs = TestHome.find(frame.getContentPane(), JTabbedPane.class).get(0);
		assertEquals(6, tabs.getTabCount());
		assertEquals("System manager", tabs.getTitleAt(3));
		assertEquals("SMS", tabs.getTitleAt(5));
		// upsTreeIpAddress holds the segments separated by ";", and the list must show them in the
		// same order.
		assertEquals(Arrays.asList(config().getProperty("upsTreeIpAddress").split(";")), ipList(frame));
	}

	@Test
	void addingAndDeletingASegmentKeepsTheListInConfig() throws Exception {
		SNMPMainJFrame frame = TestHome.frame();
		SwingUtilities.invokeLater(() -> SNMPMainJFrame.addIP_bt.doClick());
		// Adding asks for the segment first and then for a Yes confirmation; the new segment is
		// appended to the end of the config value.
		TestHome.answer("10.9.8", "OK");
		TestHome.answer(null, "Yes");
		assertTrue(TestHome.waitFor(() -> ipList(frame).contains("10.9.8")));
		assertTrue(config().getProperty("upsTreeIpAddress").endsWith(";10.9.8"));

		JList<?> list = TestHome.find(frame.getContentPane(), JList.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			list.setSelectedValue("10.9.8", false);
			// The button is enabled in the same task as the selection, so the click queued after
			// it finds the button usable.
			SNMPMainJFrame.delIP_bt.setEnabled(true);
		});
		SwingUtilities.invokeLater(() -> SNMPMainJFrame.delIP_bt.doClick());
		TestHome.answer(null, "Yes");
		assertTrue(TestHome.waitFor(() -> !ipList(frame).contains("10.9.8")));
		assertFalse(config().getProperty("upsTreeIpAddress").contains("10.9.8"));
	}

	@Test
	void anSmsApplyKeepsTheSegmentsAndIsReadByConfig() throws Exception {
		SnmpModel model = TestHome.frame()._snmpModel;
		model.addIP("10.7.7");
		SmsInfo info = model.getSmsInfo();
		info.setComPort("/dev/ttyTEST");
		// updateSmsInfo writes the config; the test checks that this write keeps the segment added
		// just before, and that Config.getString reads the new port.
		model.updateSmsInfo(info);
		assertTrue(config().getProperty("upsTreeIpAddress").contains("10.7.7"));
		assertEquals("/dev/ttyTEST", Config.getString("SmsInfo.comPort"));
		model.delIP("10.7.7");
		// After delIP the SMS port is still in the file, so deleting a segment keeps the other
		// settings.
		assertEquals("/dev/ttyTEST", config().getProperty("SmsInfo.comPort"));
	}

	static List<String> ipList(SNMPMainJFrame frame) {
		// The first JList found under the content pane is taken to be the segment list.
		ListModel<?> model = TestHome.find(frame.getContentPane(), JList.class).get(0).getModel();
		String[] items = new String[model.getSize()];
		for (int i = 0; i < items.length; i++) {
			items[i] = model.getElementAt(i).toString();
		}
		return Arrays.asList(items);
	}

	static Properties config() throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(TestHome.config().toFile())) {
			p.load(in);
		}
		return p;
	}

}
