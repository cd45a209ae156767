package cn.com.sellato.componet;

import java.text.MessageFormat;

import javax.swing.JLabel;

/**
 * <p>
 * Title:AALabel
 * </p>
 * <p>
 * Description: label
 * </p>
 */
public class AALabel extends JLabel implements I18NListener {

	private static final long serialVersionUID = 7193514544808903392L;

	private String _key;

	private String _tipKey;

	private Object[] values = null;

	public AALabel() {
		compList.add(this);
		setFont(I18NListener.font12);
	}

	public AALabel(String text) {
		_key = text;
		this.setText(_key);
		compList.add(this);
		setFont(I18NListener.font12);
	}

	public void setText(String text) {
		try {
			_key = text;
			super.setText(bd.getString(_key));
		} catch (Exception ex) {
			super.setText(text);
		}
	}

	/**
	 * The tooltip keeps its own key, so changeLang translates it apart from the text.
	 */
	public void setToolTipText(String s) {
		try {
			_tipKey = s;
			super.setToolTipText(I18NListener.bd.getString(_tipKey));
		} catch (Exception ex) {
			super.setToolTipText(s);
		}
	}

	/**
	 * Formats the localized text of the current key with the given arguments.
	 * The arguments are kept and reused when the language changes.
	 * 
	 * @param values
	 *            Parameters
	 */
	public void setArgs(Object... values) {
		// The arguments are kept so changeLang can format again in the new language. For example,
		// text "{0} devices" with 3 gives "3 devices". No try wraps this, so a lookup exception
		// reaches the caller.
		this.values = values;
		// Get text
		String txt = bd.getString(_key);
		// Formatted string
		txt = MessageFormat.format(txt, values);
		super.setText(txt);
	}

	@Override
	public void changeLang() {
		if (_tipKey != null) {
			setToolTipText(_tipKey);
		}
		if (values == null) {
			// values stays null until setArgs is called, so plain labels go through setText and
			// its fallback.
			setText(_key);
		} else {
			// Get text
			String txt = bd.getString(_key);
			// Formatted string
			txt = MessageFormat.format(txt, values);
			super.setText(txt);
		}
	}
}
