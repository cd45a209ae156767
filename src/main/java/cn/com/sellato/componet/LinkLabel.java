/*
 * Builds a label that looks like a hyperlink, shows a hand cursor and opens its link through
 * SNMPMainJFrame.openURL on every click.
 */
package cn.com.sellato.componet;

import cn.com.sellato.main.SNMPMainJFrame;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A label that opens its link in the browser when clicked.
 */
public class LinkLabel extends AALabel {

	private static final long serialVersionUID = 1L;

	public LinkLabel(String text, final String link) {
		// Wrapping the text in an HTML anchor makes Swing draw it in link style; the href is empty
		// because clicks are handled by the listener below.
		super("<html><a href=''>" + text + "</a></html>");
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				SNMPMainJFrame.openURL(link);
			}
		});
	}
}
