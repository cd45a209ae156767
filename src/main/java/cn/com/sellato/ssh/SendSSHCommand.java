/*
 * Offers the same card operations as SSHHelper, but wraps each value passed in single quotes for
 * the remote shell, hands every command to SSHHelper.exec, and sends no reboot after IP or DHCP
 * changes. setMacAddress logs in with the serverPasswd setting, while the other methods take the
 * password from the caller. Success is judged by searching the returned text, in the same way as
 * SSHHelper.
 */
package cn.com.sellato.ssh;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.Session;
import ch.ethz.ssh2.StreamGobbler;

import cn.com.sellato.bean.IpInfo;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.utilities.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JTextPane;

public class SendSSHCommand
{
	private static Log log = new Log();
	private static String serverUser = "root";
	// the root password setMacAddress logs in with: the setting serverPasswd, with no built-in value
	private static String serverPasswd = Config.getString("serverPasswd", "");
	private static int serverPort = 22;
	
	public SendSSHCommand() {
	}
	private static Connection getConnection(String hostname, String user, String psw) {
		Connection conn = new Connection(hostname);
		try {
			conn.connect();
			boolean isAuthenticated = conn.authenticateWithPassword(user, psw);
			if (!isAuthenticated) {
				throw new IOException(
						"Authentication failed.");
			}
		} catch (Exception e) {

			log.error(e.getMessage());
		}
		return conn;
	}
	private static String getResult(Session sess) throws IOException {
		String result = "";
		InputStream stdout = new StreamGobbler(sess.getStdout());
		BufferedReader br = new BufferedReader(new InputStreamReader(stdout));
		String line = "";
		while ((line = br.readLine()) != null) {
			result += line;
		}
		return result;
	}
	/**
	 * Makes a value one literal shell word: "it's" becomes 'it'"'"'s', where each embedded quote
	 * ends the quoted run, adds a double-quoted quote and opens a new run; null becomes 'null'.
	 */
	private static String quote(String value) {
		return "'" + String.valueOf(value).replace("'", "'\"'\"'") + "'";
	}
	private static void closed(Session sess, Connection conn) {
		if (sess != null) {
			sess.close();
		}
		if (conn != null) {
			conn.close();
		}
	}
	/**
	 * Delegates to SSHHelper.exec and prints the command with its output; the "\r\n" line endings
	 * and the "(ACK" reply to configip commands come from there.
	 */
	public static String exec(String hostname, String user, String psw, int port, String command) {
		String output = SSHHelper.exec(hostname, user, psw, port, command);
		System.out.println("cmd" + command + "str:" + output);
		return output;

	}
	 public static boolean isNewSnmpVersion(String ip,String password){
		boolean isLinux=false;
		String exec = exec(ip, serverUser, password, serverPort, "uname -a");
		System.out.println("exec:"+exec);
		if(exec.contains("Linux")){
			isLinux=true;
		}
		return isLinux;
	}
	public static boolean setMacAddress(String ip,String command,String mac) throws InterruptedException {
		boolean result = false;

		// The MAC is quoted for the shell, but the later contains check looks for the raw MAC in
		// the output.
		String output = exec(ip, serverUser, serverPasswd, serverPort, command + quote(mac));
		Thread.sleep(50);
		if (output.indexOf("have been updated") > 0) {
			command = "fw_printenv";
			output = exec(ip, serverUser, serverPasswd, serverPort, command);
		}
		if (output.contains(mac)) {
			result = true;
		}

		return result;
	}
	public static boolean setStaticIP(String ip, String pwd, IpInfo targetInfo) {
		boolean result = false;
		// The command starts with configip, so SSHHelper.exec returns "(ACK" without reading
		// output, and the result is true whenever the session connects.
		String command = "configip static " + quote(targetInfo.getIpAddress()) + " "+  quote(targetInfo.getMask()) + " " + quote(targetInfo.getGateway());

		System.out.println("setStaticIPcommand:"+command);
		
		String setip = exec(ip, serverUser, pwd, serverPort, command);

		System.out.println("setip:"+setip);
		
		if (setip.indexOf("ACK") > 0) {
			result = true;
		}
		return result;
	}
	public static boolean setDHCP(String ip, String pass) {
		boolean result = false;
		String command = "configip dhcp";

		// The password is masked in this trace, unlike the other values printed.
		System.out.println(ip+" "+serverUser+" "+"******"+" "+serverPort+" "+command);
		String setdhcp = exec(ip, serverUser, pass, serverPort, command);
		if (setdhcp.indexOf("ACK") > 0) {
			result = true;
		}
		return result;
	}
	public static boolean setDNS(String ip, String pass, String dns) {
		boolean result = false;
		String command = "configip dns " + quote(dns);  
		String setdhcp = exec(ip, serverUser, pass, serverPort, command);
		if (setdhcp.indexOf("ACK") > 0) {
			result = true;
		}
		return result;
	}
	public static boolean setTrapIp(String ip, String value, String pwd, int index) {
		boolean result = false;
		String command = "snmpserver trapip" + index + " ";
		String trapIpInfo = exec(ip, serverUser, pwd, serverPort, command + quote(value));
		log.info("----set trap ip info: " + trapIpInfo);
		if (trapIpInfo.indexOf("ACK") > 0) {
			result = true;
		}
		return result;
	}
	public static boolean setTrapPort(String ip, String pwd, String port) {
		boolean result = false;
		
		String command = "snmpserver trapport " + quote(port);
		
		
		String trapPortInfo = exec(ip, serverUser, pwd, serverPort, command);
		if (trapPortInfo.indexOf("ACK") > 0) {
			result = true;
		}
		return result;
	}

	public static boolean changePassword(String host, String psw, String command) {
		boolean result = false;
		try {
			// The command is sent as given, with no quoting added, and success needs the root
			// confirmation text after the first character of the reply.
			String changeInfo = exec(host, serverUser, psw, serverPort, command);
			if (changeInfo.indexOf("Password for root changed by root") > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Works like SSHHelper.unzipFile, but without progress updates and without the special
	 * handling of /root/upgrade.tar.gz.
	 */
	public static boolean unzipFile(String ip, String passwd, String fileName,JTextPane showMsg) {
		boolean result = false;
		String command = "tar xvf " + quote(fileName);

		String output = exec(ip, serverUser, passwd, serverPort, command);
		
		ShowMsgPane.showMsg(showMsg, output.split("\r\n"));
		
		
		// For example, "upgrade.tar.gz" gives "upgrade"; a name without a dot makes substring
		// throw.
		String fileShortName = fileName.substring(0, fileName.indexOf("."));
		String install = "";
		try {

			command = "cd " + quote(fileShortName) + "; ls;";
			
			String checkFile = exec(ip, serverUser, passwd, serverPort, command);
			
			ShowMsgPane.showMsg(showMsg, checkFile.split("\r\n"));
			
			Thread.sleep(100);
			
			// The result is "cd 'upgrade'; ls;./install.sh", so install.sh runs inside the
			// unpacked directory within the same single session.
			command += "./install.sh";
			if (checkFile.contains("install.sh")) {
				install = exec(ip, serverUser, passwd, serverPort, command);
				System.out.println("-------------------------------------------------install-" + install);
				ShowMsgPane.showMsg(showMsg, install.split("\r\n"));
			}
			if (install.contains("reboot")) {
				result = true;
				log.info("upgrage successful!");
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}
	public static void main(String[] args) {
		String ip = "192.168.160.188";
		// Uses the serverPasswd setting, which is empty when it is not configured.
		String passwd = serverPasswd;
		       
		System.out.println(isNewSnmpVersion(ip,passwd));
	}
}
