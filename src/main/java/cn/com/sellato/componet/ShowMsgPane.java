/*
 * Turns messages into display text and appends them, one line each, to a text pane, optionally
 * with an HH:mm:ss time stamp. Language keys are translated through the shared bundle, and text
 * that is not a key is shown unchanged. With a null pane the text goes to standard output instead.
 */
package cn.com.sellato.componet;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Appends lines to the output window. A message may be a key, a bracketed prefix followed by a
 * key ("[127.0.0.2:]label.message14"), plain text or null.
 */
public class ShowMsgPane {

	public static void showMsg(JTextPane pane, String msg, boolean showTime) {
		String text = translate(msg);
		if (showTime) {
			text = new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + text;
		}
		append(pane, text + "\n");
	}

	public static void showMsg(JTextPane pane, String[] lines) {
		for (String line : lines) {
			showMsg(pane, line, false);
		}
	}

	static String translate(String msg) {
		if (msg == null) {
			return "";
		}
		String prefix = "";
		String key = msg;
		// Requiring the index to be above zero needs at least one character before the "]", so
		// "[]" is never split off.
		if (msg.startsWith("[") && msg.indexOf(']') > 0) {
			prefix = msg.substring(0, msg.indexOf(']') + 1);
			key = msg.substring(prefix.length());
		}
		try {
			return prefix + I18NListener.bd.getString(key);
		} catch (Exception ex) {
			return msg;
		}
	}

	private static void append(final JTextPane pane, final String text) {
		if (pane == null) {
			System.out.print(text);
			return;
		}
		// The insert runs on the Swing event thread, so this method can be called from scan or SSH
		// threads; moving the caret to the end keeps the newest line in view.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Document doc = pane.getDocument();
				try {
					doc.insertString(doc.getLength(), text, null);
					pane.setCaretPosition(doc.getLength());
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
