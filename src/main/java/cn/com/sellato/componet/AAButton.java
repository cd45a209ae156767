/*
 * Button whose text is treated as a lookup key and shown as the result of
 * I18NListener.bd.getString. If the lookup throws, the key itself is shown. Every instance adds
 * itself to I18NListener.compList and uses font12.
 */
package cn.com.sellato.componet;

import javax.swing.JButton;

/**
 * A {@link JButton} whose text and tooltip are looked up as localization keys.
 */
public class AAButton extends JButton implements I18NListener {

    private static final long serialVersionUID = -2400130258581286246L;

    /**
     * Remembers the last text passed in, so changeLang can look it up again.
     */
    private String _key;

    public AAButton() {
        I18NListener.compList.add(this);
        setFont(I18NListener.font12);
    }

    public AAButton(String text) {
        _key = text;
        setText(_key);

        I18NListener.compList.add(this);
        setFont(I18NListener.font12);
    }

    /**
     * Stores the key before the lookup, so even a failed lookup leaves a key for changeLang to
     * retry.
     */
    public void setText(String s) {
        try {
            _key = s;
            super.setText(I18NListener.bd.getString(s));
        } catch(Exception ex) {
            super.setText(s);
        }
    }

    /**
     * The tooltip key is not stored, so changeLang refreshes only the text.
     */
    public void setToolTipText(String s) {
        try {
            super.setToolTipText(I18NListener.bd.getString(s));
        } catch(Exception ex) {
            super.setToolTipText(s);
        }
    }

    @Override
    public void changeLang() {
        setText(_key);
    }
}
