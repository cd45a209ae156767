/*
 * Menu whose text is a key localized through I18NListener.bd.getString. The raw key is shown if
 * the lookup throws. changeLang reapplies the stored key.
 */
package cn.com.sellato.componet;

import javax.swing.JMenu;

/**
 * <p>
 * Title:AAJMenu
 * </p>
 * <p>
 * Description: menu
 * </p>
 */

public class AAJMenu extends JMenu implements I18NListener {

	private static final long serialVersionUID = 6773184354018994035L;

	/**
	 * The key last given to setText. It is null if the no-argument constructor was used.
	 */
	private String _key;

	public AAJMenu() {
		I18NListener.compList.add(this);
		setFont(I18NListener.font12);
	}

	public AAJMenu(String s) {
		_key = s;
		setText(_key);

		I18NListener.compList.add(this);
		setFont(I18NListener.font12);
	}

	/**
	 * Saves the key before the lookup, so changeLang can retry a key whose lookup failed.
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
