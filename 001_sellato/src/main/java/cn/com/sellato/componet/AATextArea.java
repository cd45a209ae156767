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
	 * Without a try, an exception from the lookup reaches the caller, unlike in AAText.
	 */
	public void setText(String txt) {
		this.key = txt;
		super.setText(I18NListener.bd.getString(key));
	}
}
