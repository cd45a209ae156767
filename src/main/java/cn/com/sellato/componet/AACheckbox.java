/*
 * Check box whose text is localized through I18NListener.bd.getString. The raw text is shown if
 * the lookup throws. changeLang reapplies the stored key.
 */
package cn.com.sellato.componet;

import javax.swing.JCheckBox;

/**
 * <p>
 * Title:AACheckbox
 * </p>
 * <p>
 * Description: Checkbox
 * </p>
 */

public class AACheckbox extends JCheckBox implements I18NListener {

	private static final long serialVersionUID = -8268749517586929840L;

	private String _key;

	public AACheckbox() {
		I18NListener.compList.add(this);
		setFont(I18NListener.font12);
	}

	/**
	 * _key is set before the lookup, so a failed lookup still leaves the key to be retried later.
	 */
	public void setText(String s) {
		try {
			_key = s;
			super.setText(I18NListener.bd.getString(s));
		} catch (Exception ex) {
			super.setText(s);
		}
	}

	@Override
	public void changeLang() {
		setText(_key);
	}
}
