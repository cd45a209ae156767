/*
 * Panel whose titled border shows a localized title that uses font12. The title is built from
 * I18NListener.bd.getString of the key, or from the raw key if that lookup throws. The panel
 * registers in compList, but its changeLang does nothing.
 */
package cn.com.sellato.componet;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * <p>
 * Title:AAPanel
 * </p>
 * <p>
 * Description: panel with a localized titled border
 * </p>
 */
public class AAPanel extends JPanel implements I18NListener {

    private static final long serialVersionUID = 424573551910901814L;

    /**
     * The title key last passed to setTitle.
     */
    private String _key;

    public AAPanel() {
        compList.add(this);
        setFont(I18NListener.font12);
    }

    /**
     * Replaces the whole border on each call, so any border set earlier is discarded.
     */
    public void setTitle(String text) {
        try {
            _key = text;
            super.setBorder(BorderFactory.createTitledBorder(null, bd.getString(_key), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, I18NListener.font12));
        } catch(Exception ex) {
            // Same border, but with the raw key as its title.
            super.setBorder(BorderFactory.createTitledBorder(null, _key, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, I18NListener.font12));
        }
    }

    /**
     * Empty: a language change does not update the border title. Call setTitle again to refresh
     * it.
     */
    @Override
    public void changeLang() {

    }
}
