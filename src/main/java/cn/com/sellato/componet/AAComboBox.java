/*
 * Combo box that only registers in compList and sets font12. Its items are never translated.
 */
package cn.com.sellato.componet;

import javax.swing.JComboBox;

/**
 * <p>
 * Title:AAComboBox
 * </p>
 * <p>
 * Description: ComboBox
 * </p>
 */

public class AAComboBox extends JComboBox implements I18NListener {

	private static final long serialVersionUID = 7816572519901334955L;

	public AAComboBox() {
		I18NListener.compList.add(this);
		setFont(I18NListener.font12);
	}

	/**
	 * Empty on purpose: a language change does not alter the items.
	 */
	@Override
	public void changeLang() {

	}
}
