/*
 * Collects command strings sent to an SNMP device, with a few helpers: one sets a Swing progress
 * bar, one checks an IP against allowed prefixes, one compares today with a fixed cutoff date, and
 * main prints the broadcast addresses of local network interfaces. Extending Constants lets
 * callers reach that class's static members through this name as well.
 */
package cn.com.sellato.utilities;

import cn.com.voltronic.util.Constants;

import java.io.File;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JProgressBar;

public class SNMPMyConstants extends Constants {
	
	/**SNMP start**/
	public final static String SNMP_GET_IP = "get ip";
	/**
	 * Set commands end in a space so a value can be appended directly: SNMP_SET_NETMASK plus v
	 * gives the text set netmask followed by v.
	 */
	public final static String SNMP_SET_IP = "set ip ";
	public final static String SNMP_GET_DHCP = "get dhcp";
	public final static String SNMP_SET_DHCP = "set dhcp ";
	public final static String SNMP_GET_MAC = "get mac";
	public final static String SNMP_SET_MAC = "set mac ";
	public final static String SNMP_GET_NETMASK = "get netmask";
	public final static String SNMP_SET_NETMASK = "set netmask ";
	public final static String SNMP_GET_GATEWAY = "get gateway";
	public final static String SNMP_SET_GATEWAY = "set gateway ";
	
	public final static String SNMP_GET_TRAPIP = "get trapip";
	public final static String SNMP_SET_TRAPIP1 = "set trapip1 ";
	public final static String SNMP_SET_TRAPIP2 = "set trapip2 ";
	
	public final static String SNMP_SET_TRAPPORT = "set trapport ";
	public final static String SNMP_GET_TRAPPORT = "get trapport ";
	
	public final static String SNMP_GET_VERSION = "get version";
	public final static String SNMP_SET_VERSION = "set version ";
	
	public final static String SNMP_GET_USESNMPV3 = "get use snmpv3";
	public final static String SNMP_SET_USESNMPV3 = "set use snmpv3 ";	
	
	public final static String SNMP_SET_DNS = "set dns ";
	public final static String SNMP_GET_DNS = "get dns";
	
	public final static String SNMP_SET_USETIME = "set time ";
	public final static String SNMP_GET_USETIME = "get time";

	public final static String SNMP_SAVE = "save";
	public final static String SNMP_GET_STATUS = "get status";
	public final static String SNMP_UPGRADE = "upgrade";		
	public final static String SNMP_SETTING = "setting";
	public final static String SNMP_SNMP_TO_BOOT = "A";
	public final static String SNMP_OK = "OK";
	public final static String SNMP_ERASE_ALL = "erase all";
		
	public final static String SNMP_LOGIN = "login ";
	public final static String SNMP_LOGIN_MLC = "loginDevice ";
	public final static String SNMP_CHANGE_PASSWORD = "set password ";
	public static final String SNMP_GO = "go";
	public static final String SNMP_SET_DEFAULT = "set default 1";
	public static final String SNMP_RESET = "reset";
	
	public final static String SNMP_DHCP_NEW_IP = "NEW_IP";
	public final static String SNMP_DHCP_OLD_IP = "OLD_IP";
	public final static String SNMP_DHCP_IP_SPLIT = "#";
	public final static String SNMP_SAVE_FAILURE = "failure";
	
	public final static String FILE_CAN_SEND = "0";
	
	public final static String SNMP_STATUS_0 = "0";
	public final static String SNMP_STATUS_1 = "1";
	
	/**SNMP end**/	
	
	public static final String SNMP_ADMINISTRATOR_PASSWORD = "ADMIN_PASSWORD_PLACEHOLDER";
	
	/**
	 * Read once from the working directory when the class loads.
	 */
	public static String systemPath = System.getProperty("user.dir");
	
	/**
	 * Built once at class load from systemPath, so assigning systemPath later does not change this
	 * path.
	 */
	public static String SNMP_IMAGE_PATH = systemPath+File.separator+"console"+File.separator+"images"+File.separator+"snmp.png";
	
	public static void showPercent(JProgressBar progress,int percent){
		progress.setValue(percent);
	}
	
	/**
	 * 检测某个IP是否存在与该网段中
	 * @param ip
	 * @param ipList
	 * @return
	 */
	public static boolean checkIPS(String ip,String[] ipList){
		// A null or blank ip counts as a match, so an empty field passes the check.
		if(ip == null || "".equals(ip.trim())){
			return true;
		}
		boolean result = false;
		// Matching is by plain string prefix: an entry 10.1. accepts 10.1.2.3. An empty list gives
		// false.
		for(String item : ipList){
			if(ip.startsWith(item)){
				result = true;
				break;
			}
		}
		return result;
	}	
	
	public static boolean usesnmptoboot(){
		boolean result = false;
		// Returns true only while the current time is before the fixed cutoff parsed below, which
		// is read as midnight in the default time zone.
		SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd");
		Date nowdate = new Date();
		try {
			if(nowdate.before(format_date.parse("2010-11-10"))){
				result = true;
			}
		} catch (ParseException e) {
			// If the cutoff cannot be parsed, the result stays false.
			e.printStackTrace();
		}
		return result;
	}
	
	public static void main(String[] args) {
		try {
			// Prints, one per line, each broadcast address found on the local network interfaces;
			// a failure to list the interfaces is printed instead.
			Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();  
		    while (netInterfaces.hasMoreElements()) {  
		        NetworkInterface ni = netInterfaces.nextElement();  
		        List<InterfaceAddress> ncAddrList = ni.getInterfaceAddresses();  
		        Iterator<InterfaceAddress> ncAddrIterator = ncAddrList.iterator();  
		        while (ncAddrIterator.hasNext()) {  
		            InterfaceAddress networkCardAddress = ncAddrIterator.next();  
		            // IPv6 addresses have no broadcast address
		            if (networkCardAddress.getBroadcast() != null) {
		                System.out.println(networkCardAddress.getBroadcast().getHostAddress());  
		            }
		        }
		    } 
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}
}
