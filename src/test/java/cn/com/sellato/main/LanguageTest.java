/*
 * Checks the Language menu, the About box and the output pane's clear on one window opened once
 * for the class. Each language's bundle is compared with the window's texts after its menu item is
 * clicked.
 */
package cn.com.sellato.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Language menu, About and the output window's clear.
 */
class LanguageTest {

	static SNMPMainJFrame frame;

	@BeforeAll
	static void open() throws Exception {
		TestHome.init();
		frame = TestHome.frame();
	}

	/**
	 * The no-fallback control keeps the JVM's default locale from standing in for a missing
	 * translation file.
	 */
	static ResourceBundle bundle(Locale locale) {
		return ResourceBundle.getBundle("i18n.snmp", locale,
				ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
	}

	@Test
	void eachLanguageRetitlesTheWindowAndEnglishBringsItBack() throws Exception {
		// in the order of the Language menu
		Locale[] order = { Locale.US, Locale.FRENCH, Locale.GERMAN, Locale.ITALIAN, new Locale("pl"), new Locale("pt"),
				new Locale("ru"), new Locale("es"), new Locale("uk"), new Locale("tr"), Locale.SIMPLIFIED_CHINESE,
				Locale.TRADITIONAL_CHINESE };
		JMenu languages = frame.getJMenuBar().getMenu(2);
		JTabbedPane tabs = TestHome.find(frame.getContentPane(), JTabbedPane.class).get(0);
		JComponent output = TestHome.field(frame, "jPanel7");
		for (int i = order.length - 1; i >= 0; i--) {
			ResourceBundle texts = bundle(order[i]);
			assertEquals(Collections.list(bundle(Locale.US).getKeys()).size(), texts.keySet().size(), order[i].toString());
			SwingUtilities.invokeAndWait(languages.getItem(i)::doClick);
			assertEquals(texts.getString("label.system"), frame.getJMenuBar().getMenu(0).getText());
			assertEquals(texts.getString("System manager"), tabs.getTitleAt(3));
			assertEquals(texts.getString("label.scan"), SNMPMainJFrame.bt_scanSnmp.getText());
			assertEquals(texts.getString("label.targetmachine"), frame.trapAddress.jRadioButton8.getText());
			assertEquals(texts.getString("label.outputwindow"), ((TitledBorder) output.getBorder()).getTitle());
			assertEquals(texts.getString("label.ipaddress"), SNMPMainJFrame.jTable1.getColumnName(0));
		}
		assertEquals("System", frame.getJMenuBar().getMenu(0).getText());
	}

	@Test
	void aboutShowsTheCustomerTheVersionAndTheLinkAndOkClosesIt() throws Exception {
		TestHome.click(frame.getJMenuBar().getMenu(3).getItem(0));
		String said = TestHome.answer(null, "OK");
		assertTrue(said.contains("Default") && said.contains("Version 1.0") && said.contains("http://www.downloads.example/"), said);
	}

	@Test
	void clearOnTheOutputWindowsRightClickEmptiesIt() throws Exception {
		JTextPane out = frame.showMsg;
		SwingUtilities.invokeAndWait(() -> {
			out.setText("something said");
			out.dispatchEvent(new MouseEvent(out, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false,
					MouseEvent.BUTTON3));
		});
		javax.swing.JPopupMenu popup = TestHome.field(frame, "rightPopup");
		assertTrue(popup.isVisible());
		SwingUtilities.invokeAndWait(((javax.swing.JMenuItem) popup.getComponent(0))::doClick);
		assertEquals("", out.getText());
	}
}
