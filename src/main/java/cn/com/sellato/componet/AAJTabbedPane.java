/*
 * Tabbed pane whose tab titles are keys. myAddTab records each key in _titleList at the same index
 * as its new tab. changeLang then sets every tab title to I18NListener.bd.getString of its key.
 */
package cn.com.sellato.componet;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * <p>
 * Title:AAJTabbedPane
 * </p>
 * <p>
 * Description: TabbedPane
 * </p>
 */

public class AAJTabbedPane extends JTabbedPane implements I18NListener {

	private static final long serialVersionUID = -119365551313439932L;

	/**
	 * Entry i is the key of tab i. This only holds while every tab is added through myAddTab.
	 */
	private List<String> _titleList = new ArrayList<String>();

	@Override
	public void changeLang() {
		for (int i = 0; i < getTabCount(); i++) {
			// This lookup is not wrapped in a try, so a failing key stops the loop and the
			// exception reaches the caller.
			setTitleAt(i, I18NListener.bd.getString(_titleList.get(i)));
		}
	}

	public void myAddTab(String title, Component component) {
		this._titleList.add(title);
		// Runs on every call, so the pane is added to compList once per tab.
		I18NListener.compList.add(this);
		setFont(I18NListener.font12);
		this.addTab(title, component);

		// Retranslates all tabs at once, so the new tab shows its localized title instead of the
		// raw key.
		changeLang();
	}
}
