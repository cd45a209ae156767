package cn.com.sellato.dialog;

import cn.com.sellato.componet.I18NListener;
import cn.com.sellato.main.SNMPMainJFrame;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The tool's small dialogs. A message is a language key, optionally followed by "@" and text
 * that is shown after it as it is ("label.confirmreset@ 127.0.0.2").
 */
public class MyDialog {

	/**
	 * @return 0 for yes
	 */
	public static int showConfirmDialog(String msg) {
		return JOptionPane.showConfirmDialog(null, text(msg), "", JOptionPane.YES_NO_OPTION);
	}

	public static void showMessageDialog(String msg, String title) {
		JOptionPane.showMessageDialog(null, text(msg), text(title), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Asks for an IP address or segment and leaves it in SNMPMainJFrame._ipString; cancel leaves
	 * it empty.
	 */
	public static void showInputDialog() {
		String value = JOptionPane.showInputDialog(null, text("label.ipaddress"));
		SNMPMainJFrame._ipString = value == null ? "" : value.trim();
	}

	public static void showAboutDialog(JFrame frame) {
		AboutJDialog about = new AboutJDialog(frame, true, text("label.about"));
		about.setLocationRelativeTo(frame);
		about.setVisible(true);
	}

	static String text(String msg) {
		String key = msg;
		String suffix = "";
		int at = msg.indexOf('@');
		if (at >= 0) {
			key = msg.substring(0, at);
			suffix = msg.substring(at + 1);
		}
		try {
			return I18NListener.bd.getString(key) + suffix;
		} catch (Exception ex) {
			return key + suffix;
		}
	}
}
