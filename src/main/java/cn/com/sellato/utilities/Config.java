/*
 * Reads config/config.properties under the working directory into one shared Properties object
 * when the class loads, and answers typed lookups from it. updateProperty reloads the file,
 * changes one key and rewrites the whole file. refreashProperties reloads it, so other code that
 * has written the file can make this class see the change.
 */
package cn.com.sellato.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

public class Config {

	private static Properties _properties;
	private static String _pathStr;
	
	static {
		InputStream in = null;
		try {
			String path = new StringBuilder(System.getProperty("user.dir"))
					.append(File.separator).append("config")
					.append(File.separator).append("config.properties")
					.toString();
			// The path is kept even if loading fails, so later reloads and writes still aim at the
			// same file.
			_pathStr = path;
			in = new FileInputStream(path);
			_properties = new Properties();
			_properties.load(in);
		} catch (Exception e) {
			// If the file cannot be opened, _properties stays null; the getters then print the
			// exception and return null, the default, false or 0.
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getString(String key) {
		String value = null;
		try {
			value = _properties.getProperty(key);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}
	
	/**
	 * @param defValue 若属性为空，返回次值
	 */
	public static String getString(String key, String defValue) {
		String value = null;
		try {
			value = _properties.getProperty(key);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if(value == null) return defValue;
		return value;
	}

	public static boolean getBoolean(String key) {
		Boolean value = false;
		try {
			// Only the text true, in any letter case, gives true; a missing key gives false.
			value = new Boolean(_properties.getProperty(key));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	public static int getInt(String key) {
		int value = 0;
		try {
			// A missing or non-numeric value is printed and gives 0.
			value = Integer.parseInt(_properties.getProperty(key));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}
	
	public static void setString(String key, String value) {
		updateProperty(key, value);
	}
	
	/**
	 * Reloads the file first, so what PropertiesUtils wrote is kept, then rewrites it.
	 */
	public static void updateProperty(String key, String value) {
		refreashProperties();
		// value must not be null: Properties rejects it, and this call throws instead of printing.
		_properties.setProperty(key,value);
		try {
			FileOutputStream fileOut = new FileOutputStream(_pathStr);
			try {
				_properties.store(fileOut, new StringBuilder(
						"last update time").append(new Date().toString()).toString());
			} finally {
				if (fileOut != null) {
					fileOut.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void refreashProperties() {
		InputStream in = null;
		try {
			in = new FileInputStream(_pathStr);
			_properties = new Properties();
			_properties.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
