package cn.com.voltronic.util;

import org.apache.commons.lang.SystemUtils;

/**
 * Stand-in for the maker's library class of the same name (not served): the operating-system
 * flags this tool reads, handed on to commons-lang.
 */
public class Constants {
	public static final boolean IS_OS_WINDOWS = SystemUtils.IS_OS_WINDOWS;
	public static final boolean IS_OS_MAC = SystemUtils.IS_OS_MAC;
	public static final boolean IS_OS_MAC_OSX = SystemUtils.IS_OS_MAC_OSX;
	public static final boolean IS_OS_LINUX = SystemUtils.IS_OS_LINUX;
	public static final boolean IS_OS_SOLARIS = SystemUtils.IS_OS_SOLARIS;
}
