/*
 * Titled border whose title is a key shown as I18NListener.bd.getString(key). It registers in
 * compList so changeLang reapplies the stored key.
 */
package cn.com.sellato.componet;

import javax.swing.border.TitledBorder;

/**
 * <p>
 * Title:
 * </p>
 * <p>
 * Description: 多语言边框
 * </p>
 */
public class AATitleBorder extends TitledBorder implements I18NListener{

    private static final long serialVersionUID = 713312632236717190L;

    private String key;

    public AATitleBorder(String title) {
        // Starts with an empty title, so setTitle can store the key and set the localized text.
        super("");
        setTitle(title);
        I18NListener.compList.add(this);
    }

    /**
     * There is no try here, so a failed lookup throws out of setTitle and the constructor.
     */
    public void setTitle(String title) {
        this.key = title;
        super.setTitle(I18NListener.bd.getString(title));
    }

	@Override
	public void changeLang() {
		setTitle(key);
	}

}
