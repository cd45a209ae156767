/*
 * Maps bean fields to keys of the form SimpleClassName.fieldName in config/config.properties under
 * the working directory, filling beans from the file and writing their values back. initProperties
 * loads the file into a shared Properties and fills the shared smsInfo. The updates that write the
 * file reload it first, store the whole set, then call Config.refreashProperties. The overloads
 * that take a Properties, or a Properties and a File, work on the caller's object instead. Only
 * fields declared on the bean's own class are visited, and BeanWrapper needs a bean property of
 * the same name to read or set each one.
 */
package cn.com.sellato.utilities;

import cn.com.sellato.bean.SmsInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Objects;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class PropertiesUtils {

	public final static Logger logger = Logger.getLogger(PropertiesUtils.class);
	/**
	 * Properties
	 */
	private static Properties properties;

	/**
	 * Refilled from the file by each successful initProperties call, so it holds the values as
	 * last loaded.
	 */
	public static SmsInfo smsInfo = new SmsInfo();

	public static void initProperties() {
		String propFile = System.getProperty("user.dir") + File.separator
				+ "config" + File.separator + "config.properties";
		InputStream in = null;
		try {
			in = new FileInputStream(propFile);
			properties = new Properties();
			properties.load(in);
			PropertiesUtils.wrapProperties(smsInfo);
		} catch (Exception e) {
			// A missing file leaves properties and smsInfo as they were; a non-numeric int value
			// stops the fill part way, after the earlier fields are set.
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * bean 注入属性 (从配置文件中获取)
	 * 
	 * @param obj
	 */
	public static void wrapProperties(Object obj) {
		Field[] fields = obj.getClass().getDeclaredFields();
		String className = obj.getClass().getSimpleName();
		BeanWrapper bw = new BeanWrapperImpl(obj);
		for (int i = 0; i < fields.length; i++) {
			String fieldName = fields[i].getName();
			if (!fieldName.equals("serialVersionUID")) {
				// For example, field comPort of an SmsInfo bean is read from the key
				// SmsInfo.comPort.
				String key = className + "." + fieldName;
				if (fields[i].getType().getSimpleName().equals("boolean")) {
					// parseBoolean gives true only for the text true in any letter case; a missing
					// key gives false.
					bw.setPropertyValue(fieldName,
							Boolean.parseBoolean(properties.getProperty(key)));
				} else if (fields[i].getType().getSimpleName().equals("int")) {
					String valueStr = properties.getProperty(key);
					int value = 0;
					if (valueStr != null) {
						// A non-numeric value throws NumberFormatException out of this method; a
						// missing key gives 0.
						value = Integer.parseInt(valueStr);
					}
					bw.setPropertyValue(fieldName, value);
				} else {
					String value = properties.getProperty(key);
					// Fields of any other type get the raw string, with an empty string for a
					// missing key.
					value = (value == null ? "" : value);
					bw.setPropertyValue(fieldName, value);
				}
			}
		}
	}

	/**
	 * 修改配置文件属性
	 * 
	 * @param obj
	 * @throws Exception
	 */
	public static void updateProperties(Object obj) throws Exception {
		// Starts from the file as Config last wrote it.
		initProperties();
		Field[] fields = obj.getClass().getDeclaredFields();
		String className = obj.getClass().getSimpleName();
		BeanWrapper bw = new BeanWrapperImpl(obj);
		for (int i = 0; i < fields.length; i++) {
			String fieldName = fields[i].getName();
			if (!fieldName.equals("serialVersionUID")) {
				String key = className + "." + fieldName;
				// A null field value is written as the empty string, as wrapProperties reads it.
				properties.setProperty(key,
						Objects.toString(bw.getPropertyValue(fieldName), ""));
			}
		}
		FileOutputStream fileOut = new FileOutputStream(
				System.getProperty("user.dir") + File.separator + "config"
						+ File.separator + "config.properties");
		try {
			// Stores the whole loaded set, so keys in the file that match no field of obj are
			// kept.
			properties.store(fileOut, "last update time" + new Date().toString());
		} finally {
			if (fileOut != null) {
				fileOut.close();
			}
		}
		// Config holds its own copy, so it must reload after each write for its getters to return
		// the new values.
		Config.refreashProperties();
	}

	public static void updateProperty(String key, String value) throws Exception {
		// Starts from the file as Config last wrote it, and writes it back with the change.
		initProperties();
		properties.setProperty(key, value);
		FileOutputStream fileOut = new FileOutputStream(
				System.getProperty("user.dir") + File.separator + "config"
						+ File.separator + "config.properties");
		try {
			properties.store(fileOut, "last update time" + new Date().toString());
		} finally {
			if (fileOut != null) {
				fileOut.close();
			}
		}
		Config.refreashProperties();
	}

	/**
	 * 更新配置文件
	 * 
	 * @param objs
	 * @param properties
	 * @param file
	 * @throws Exception
	 */
	public static void updateProperties(Object[] objs, Properties properties,
			File file) throws Exception {
		// Every bean is copied into the same Properties before the file is written once; a later
		// bean replaces an earlier value only where class and field names give the same key.
		for (Object obj : objs) {
			updateProperties(obj, properties);
		}
		FileOutputStream fileOut = new FileOutputStream(file);
		try {
			properties.store(fileOut, "last update time" + new Date().toString());
		} finally {
			if (fileOut != null) {
				fileOut.close();
			}
		}
	}

	/**
	 * 更新配置文件
	 * 
	 * @param obj
	 * @param properties
	 * @param file
	 * @throws Exception
	 */
	public static void updateProperties(Object obj, Properties properties,
			File file) throws Exception {
		updateProperties(obj, properties);
		FileOutputStream fileOut = new FileOutputStream(file);
		try {
			properties.store(fileOut, "last update time" + new Date().toString());
		} finally {
			if (fileOut != null) {
				fileOut.close();
			}
		}
	}

	/**
	 * 修改配置文件属性(不写文件)
	 * 
	 * @param obj
	 */
	public static void updateProperties(Object obj, Properties properties) {
		Field[] fields = obj.getClass().getDeclaredFields();
		String className = obj.getClass().getSimpleName();
		BeanWrapper bw = new BeanWrapperImpl(obj);
		for (int i = 0; i < fields.length; i++) {
			String fieldName = fields[i].getName();
			if (!fieldName.equals("serialVersionUID")) {
				String key = className + "." + fieldName;
				properties.setProperty(key,
						Objects.toString(bw.getPropertyValue(fieldName), ""));
			}
		}
	}

	/**
	 * bean 注入属性 (从配置文件中获取)
	 * 
	 * @param obj
	 */
	public static void wrapProperties(Object obj, Properties properties) {
		Field[] fields = obj.getClass().getDeclaredFields();
		String className = obj.getClass().getSimpleName();
		BeanWrapper bw = new BeanWrapperImpl(obj);
		for (int i = 0; i < fields.length; i++) {
			String fieldName = fields[i].getName();
			if (!fieldName.equals("serialVersionUID")) {
				String key = className + "." + fieldName;
				// The raw string is passed through, and a missing key gives null, which leaves
				// an int or boolean field as it is. Any type conversion is left to BeanWrapper.
				String value = properties.getProperty(key);
				if (value != null || !fields[i].getType().isPrimitive()) {
					bw.setPropertyValue(fieldName, value);
				}
			}
		}
	}

}
