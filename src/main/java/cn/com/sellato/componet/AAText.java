/*
 * Text field whose content is treated as a key and replaced by its lookup through
 * I18NListener.bd.getString. If the lookup throws, the raw text is shown. It also switches the
 * background between white and the system control color as editability changes.
 */
package cn.com.sellato.componet;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.JTextField;

/**
 * <p>
 * Title:AAText
 * </p>
 * <p>
 * Description: TextField
 * </p>
 */

public class AAText extends JTextField implements I18NListener {

	private static final long serialVersionUID = 2677918394560258767L;

	/**
	 * Starts as "", so changeLang before any setText looks up the empty key.
	 */
	private String key = "";

	public AAText() {
		initComponents();
		I18NListener.compList.add(this);
		setFont(I18NListener.font12);
	}

	@Override
	public void changeLang() {
		// Looks the stored key up again, so text typed by the user since the last setText is
		// replaced.
		setText(key);
	}

	/**
	 * The key is recorded before the lookup, so a failed lookup still leaves it for changeLang to
	 * retry.
	 */
	public void setText(String txt) {
		this.key = txt;
		try {
			super.setText(I18NListener.bd.getString(key));
		} catch (Exception ex) {
			super.setText(txt);
		}
	}

	private static Color defColor = Color.WHITE;
	private static Color disableColor = SystemColor.control;

	/**
	 * A read-only field gets SystemColor.control and an editable one gets white. This overrides
	 * any background set elsewhere.
	 */
	public void setEditable(boolean b) {
		super.setEditable(b);
		if (!b) {
			setBackground(disableColor);
		}else{
			setBackground(defColor);
		}
	}

	private void initComponents() {

	}

}
