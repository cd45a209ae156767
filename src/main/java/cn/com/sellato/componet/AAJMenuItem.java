/*
 * Menu item whose text is localized through I18NListener.bd.getString. changeLang reapplies the
 * stored key.
 */
package cn.com.sellato.componet;

import javax.swing.JMenuItem;

/**
 * <p>
 * Title:AAJMenuItem
 * </p>
 * <p>
 * Description: MenuItem
 * </p>
 */

public class AAJMenuItem extends JMenuItem implements I18NListener {

	private static final long serialVersionUID = -7424869978075049457L;

	private String _key;

	public AAJMenuItem() {
		I18NListener.compList.add(this);
		setFont(I18NListener.font12);
	}

	public AAJMenuItem(String s) {
		_key = s;
		setText(_key);

		I18NListener.compList.add(this);
		setFont(I18NListener.font12);
	}

	/**
	 * The key is kept even when the lookup fails.
	 */
	public void setText(String s) {
		try {
			_key = s;
			super.setText(I18NListener.bd.getString(s));
		} catch (Exception ex) {
			// Unlike the other components, a failed lookup also prints the stack trace before the
			// raw key is shown.
			ex.printStackTrace();
			super.setText(s);
		}
	}

	@Override
	public void changeLang() {
		setText(_key);
	}
}
