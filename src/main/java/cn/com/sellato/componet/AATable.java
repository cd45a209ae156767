/*
 * Table that only registers in compList and sets font12.
 */
package cn.com.sellato.componet;

import javax.swing.JTable;

/**
 * <p>
 * Title:AATable
 * </p>
 * <p>
 * Description: Table
 * </p>
 */

public class AATable extends JTable implements I18NListener {

	private static final long serialVersionUID = 5697152726274183232L;

	public AATable() {
		I18NListener.compList.add(this);
		setFont(I18NListener.font12);
	}

	/**
	 * Empty: cell and header text are not touched on a language change.
	 */
	@Override
	public void changeLang() {
		
	}
}
