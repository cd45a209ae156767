/*
 * Text field that only registers in compList and sets font12. Its content is never translated.
 */
package cn.com.sellato.componet;

import javax.swing.JTextField;

/**
 * <p>
 * Title:AATextField
 * </p>
 * <p>
 * Description: TextField
 * </p>
 */

public class AATextField extends JTextField implements I18NListener {

	private static final long serialVersionUID = -8016042602453205376L;

	public AATextField() {
		I18NListener.compList.add(this);
		setFont(I18NListener.font12);
	}

	/**
	 * Empty: typed text stays unchanged when the language changes.
	 */
	@Override
	public void changeLang() {

	}
}
