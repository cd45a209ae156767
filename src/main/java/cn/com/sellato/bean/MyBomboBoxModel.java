/*
 * Combo box model that lists each given string, in array order, with ".*" appended.
 */
package cn.com.sellato.bean;

import javax.swing.DefaultComboBoxModel;

public class MyBomboBoxModel extends DefaultComboBoxModel {

	private static final long serialVersionUID = -41827250056428279L;

	public MyBomboBoxModel(String ipList[]) {
		for (int i = 0; i < ipList.length; i++) {
			// For example, "10.0.0" becomes "10.0.0.*". A null array throws NullPointerException.
			addElement(ipList[i] + ".*");
		}
	}

}
