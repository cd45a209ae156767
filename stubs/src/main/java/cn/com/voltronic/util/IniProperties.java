package cn.com.voltronic.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the maker's library class of the same name (not served): a properties file read
 * through java.util.Properties.
 */
public class IniProperties extends Properties {
	private static final long serialVersionUID = 1L;
	private String properyfile;

	public void setProperyfile(String path) {
		properyfile = path;
	}

	public void load() throws IOException {
		try (InputStream in = new FileInputStream(properyfile)) {
			load(in);
		}
	}
}
