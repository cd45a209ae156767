/*
 * Shows a modal message dialog with no owner and an empty title, whose text is a language key
 * turned into display text by ShowMsgPane.translate; the three public methods differ only in the
 * icon type.
 */
package cn.com.sellato.componet;

import javax.swing.JOptionPane;

/**
 * Message dialogs whose text is a language key.
 */
public class DisplayMessage {

	public static void showInfoDialog(String key) {
		show(key, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showWarningDialog(String key) {
		show(key, JOptionPane.WARNING_MESSAGE);
	}

	public static void showErrorDialog(String key) {
		show(key, JOptionPane.ERROR_MESSAGE);
	}

	private static void show(String key, int type) {
		// A key with no translation is shown as it was given, and a null key gives an empty
		// message.
		JOptionPane.showMessageDialog(null, ShowMsgPane.translate(key), "", type);
	}
}
