/*
 * Radio button whose text is localized through I18NListener.bd.getString. The raw key is shown if
 * the lookup throws, and changeLang reapplies the stored key.
 */
package cn.com.sellato.componet;

import javax.swing.JRadioButton;

/**
 * <p>
 * Title:AAJRadioButton
 * </p>
 * <p>
 * Description: RadioButton
 * </p>
 */

public class AAJRadioButton extends JRadioButton implements I18NListener {

	private static final long serialVersionUID = 5733191823843384327L;

	private String _key;

	public AAJRadioButton() {
		I18NListener.compList.add(this);
		setFont(I18NListener.font12);
	}

	public AAJRadioButton(String s) {
		_key = s;
		setText(_key);
		I18NListener.compList.add(this);
		setFont(I18NListener.font12);
	}

	/**
	 * The key is saved first, so a later changeLang retries it even after a failed lookup.
	 */
	public void setText(String s) {
		try {
			_key = s;
			super.setText(I18NListener.bd.getString(_key));
		} catch (Exception ex) {
			super.setText(s);
		}
	}

	@Override
	public void changeLang() {
		setText(_key);
	}
}
