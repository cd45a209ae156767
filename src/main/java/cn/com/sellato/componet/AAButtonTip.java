/*
 * Button that localizes only its tooltip. The tooltip is shown as I18NListener.bd.getString(key),
 * or as the raw key if that lookup throws. It registers in compList so changeLang can apply the
 * stored key again.
 */
package cn.com.sellato.componet;

import javax.swing.JButton;

/**
 * <p>
 * Title:AAButtonTip
 * </p>
 * <p>
 * Description: 按钮的Tip文本
 * </p>
 */

public class AAButtonTip extends JButton implements I18NListener {

	private static final long serialVersionUID = 44782195600884728L;

	/**
	 * Holds the tooltip key, not the button text.
	 */
	private String _key;

	public AAButtonTip() {
		I18NListener.compList.add(this);
		setFont(I18NListener.font12);
	}

	public AAButtonTip(String s) {
		_key = s;
		setToolTipText(_key);

		I18NListener.compList.add(this);
		setFont(I18NListener.font12);
	}

	/**
	 * The key is saved first, so changeLang retries it even after a failed lookup.
	 */
	public void setToolTipText(String s) {
		try {
			_key = s;
			super.setToolTipText(I18NListener.bd.getString(s));
		} catch (Exception ex) {
			super.setToolTipText(s);
		}
	}

	@Override
	public void changeLang() {
		setToolTipText(_key);
	}
}
