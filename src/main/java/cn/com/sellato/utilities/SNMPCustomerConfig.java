/*
 * Loads config/config.properties under the working directory once, when the class loads, through
 * IniProperties, and offers string, boolean and integer lookups on it. The boolean lookup gives
 * true only for the text true in any letter case; the integer lookup prints a missing or
 * non-numeric value and returns 0.
 */
package cn.com.sellato.utilities;

import cn.com.voltronic.util.IniProperties;

import java.io.File;

public class SNMPCustomerConfig {

	private static IniProperties _properties;

	static {
		try {
			String path = new StringBuilder(System.getProperty("user.dir"))
					.append(File.separator).append("config")
					.append(File.separator).append("config.properties")
					.toString();
			_properties = new IniProperties();
			_properties.setProperyfile(path);
			_properties.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getString(String key) {
		return _properties.getProperty(key);
	}

	public static boolean getBoolean(String key) {
		Boolean value = false;
		try {
			value = new Boolean(_properties.getProperty(key));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	public static int getInteger(String key) {
		int value = 0;
		try {
			value = Integer.parseInt(_properties.getProperty(key));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}
	
	public static void updateProperty(String key, String value) {
		// Only setProperty is called here; nothing in this method writes the file.
		_properties.setProperty(key,value);
	}

	public static void main(String[] args) {
		System.out.println(SNMPCustomerConfig.getString("mysqlPort"));
	}
}
