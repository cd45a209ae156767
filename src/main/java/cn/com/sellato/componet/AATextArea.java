package cn.com.sellato.componet;

import javax.swing.JTextArea;

/**
 * <p>
 * Title:AATextArea
 * </p>
 * <p>
 * Description:TextArea
 * </p>
 */


public class AATextArea extends JTextArea implements I18NListener {

	private static final long serialVersionUID = 8342032578157229149L;

	private String key = "";

	public AATextArea() {
		I18NListener.compList.add(this);
		initComponents();
		setFont(I18NListener.font12);
	}

	private void initComponents() {
		
	}

	@Override
	public void changeLang() {
		setText(key);
	}

	/**
	 * As in AAText, text that is no key is shown as it is.
	 */
	public void setText(String txt) {
		this.key = txt;
		try {
			super.setText(I18NListener.bd.getString(key));
		} catch (Exception ex) {
			super.setText(txt);
		}
	}
}
