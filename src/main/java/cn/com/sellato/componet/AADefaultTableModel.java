package cn.com.sellato.componet;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * <p>
 * Title:AADefaultTableModel
 * </p>
 * <p>
 * Description: Table Model
 * </p>
 */

public class AADefaultTableModel extends DefaultTableModel implements
		I18NListener {

	private static final long serialVersionUID = -6735830642455513641L;

	private Object[][] object;

	private Object[] arr;

	public AADefaultTableModel() {
		I18NListener.compList.add(this);
	}

	public AADefaultTableModel(Object[][] object, Object[] arr) {
		super();
		this.object = object;
		this.arr = arr;
		this.setDataVector(object, arr);
		I18NListener.compList.add(this);
	}
	
	/**
	 * Every cell is read-only.
	 */
	public boolean isCellEditable(int row,int column){
		return false;
	}

	/**
	 * The untranslated headers are kept in arr so a later call can translate them again. If any
	 * header lookup throws, every column falls back to raw arr, not just the failing one.
	 */
	public void setDataVector(Object[][] object, Object[] arr) {
		try {
			this.object = object;
			this.arr = arr;
			Object[] arr2 = new Object[arr.length];
			for (int i = 0; i < arr.length; i++) {
				arr2[i] = I18NListener.bd.getString(arr[i].toString());

			}
			super.setDataVector(object, arr2);
		} catch (Exception ex) {
			super.setDataVector(object, arr);
		}
	}

	@Override
	public void changeLang() {
		// Only the headers are translated again: the rows are taken as they stand now, and a model
		// built without headers is left as it is.
		if (this.arr == null) {
			return;
		}
		this.object = new Object[getRowCount()][];
		for (int i = 0; i < this.object.length; i++) {
			this.object[i] = ((Vector<?>) getDataVector().get(i)).toArray();
		}
		this.setDataVector(this.object, this.arr);
	}

}
