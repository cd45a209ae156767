package cn.com.sellato.ssh;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.SCPClient;
import ch.ethz.ssh2.Session;
import ch.ethz.ssh2.StreamGobbler;

import cn.com.sellato.bean.IpInfo;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.utilities.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JTextPane;

public class SendSSHCommand {

	private static Log log = new Log();

	private static String serverUser = "root";

	private static String serverPasswd = "<password>";

	private static int serverPort = 22;

	/**
	 * get the login session
	 * 
	 * @param user
	 *            user name
	 * @param psw
	 *            login password
	 * @return connection
	 */
	private static Connection getConnection(String hostname, String user,
			String psw) {
		Connection conn = new Connection(hostname);
		try {
			conn.connect();
			boolean isAuthenticated = conn.authenticateWithPassword(user, psw);
			if (isAuthenticated == false) {
				throw new IOException("Authentication failed.");
			}
		} catch (Exception e) {
			SendSSHCommand.log.error(e.getMessage());
		}
		return conn;
	}

	/**
	 * Get the result
	 * 
	 * @param sess
	 *            session
	 * @return result
	 * @throws IOException
	 */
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
	 * close the connection
	 * 
	 * @param sess
	 * @param conn
	 */
	private static void closed(Session sess, Connection conn) {
		if (sess != null) {
			sess.close();
		}
		if (conn != null) {
			conn.close();
		}
	}

	/**
	 * 
	 * @param hostname
	 *            IP
	 * @param user
	 *            user name
	 * @param psw
	 *            login password
	 * @param port
	 *            port
	 * @param command
	 *            Commands to be executed
	 * @return execution result
	 */
	public static String exec(String hostname, String user, String psw,
			int port, String command) {
		String str = "";
		Connection conn = null;
		Session sess = null;
		try {
			
			System.out.println(" hostname= " + hostname + " user =" + user + " psw=****" +" command="+command);
			conn = getConnection(hostname, user, psw);
			sess = conn.openSession();
			sess.execCommand(command);
			if(command.contains("configip")) {
				closed(sess, conn);
				return "(ACK";
			}
			if (!command.contains("reboot")) {
				str = getResult(sess);
			}
			closed(sess, conn);
		} catch (Exception e) {

			e.printStackTrace();
			SendSSHCommand.log.error(e);
		} finally {
			closed(sess, conn);
		}
		return str;
	}

	/**
	 * determine whether this version of the SNMP card
	 * 
	 * @param ip
	 * @return
	 */
	public static boolean isNewSnmpVersion(String ip, String password) {
		boolean result = false;
		String exec = exec(ip, serverUser, password, serverPort, "uname -a");
		if (exec.contains("Linux")) {
			result = true;
		}
		return result;
	}

	/**
	 * set the MAC address
	 * 
	 * @param ip
	 *            IP
	 * @param command
	 *            Commands
	 * @return If successful
	 * @throws InterruptedException
	 */
	public static boolean setMacAddress(String ip, String command, String mac)
			throws InterruptedException {
		boolean result = false;
		String str = exec(ip, serverUser, serverPasswd, serverPort, command
				+ mac);
		Thread.sleep(50);
		if (str.indexOf("have been updated") > 0) {
			str = exec(ip, serverUser, serverPasswd, serverPort, "fw_printenv");
		}
		if (str.contains(mac)) {
			result = true;
		}

		return result;
	}

	/**
	 * set static ip network address
	 * 
	 * @param ip
	 * @param pwd
	 * @param targetInfo
	 * @return
	 */
	public static boolean setStaticIP(String ip, String pwd, IpInfo targetInfo) {
		boolean result = false;
		String command = "configip static " + targetInfo.getIpAddress() + " "
				+ targetInfo.getMask() + " " + targetInfo.getGateway();
		String setip = exec(ip, serverUser, pwd, serverPort, command);
		if (setip.indexOf("ACK") > 0) {
			result = true;
		}
		
		result=true;
		return result;
	}

	/**
	 * set dhcp network address
	 * 
	 * @param ip
	 * @return
	 */
	public static boolean setDHCP(String ip, String passwd) {
		boolean result = false;
		String command = "configip dhcp";
		System.out.println(ip+" "+serverUser+" ****"+" "+serverPort+" "+command);
		String setdhcp = exec(ip, serverUser, passwd, serverPort, command);
		if (setdhcp.indexOf("ACK") > 0) {
			result = true;
		}

		return result;
	}

	/**
	 * set DNS address
	 * 
	 * @param ip
	 * @return
	 */
	public static boolean setDNS(String ip, String passwd, String dns) {
		boolean result = false;
		String command = "configip dns " + dns;
		String setdhcp = exec(ip, serverUser, passwd, serverPort, command);
		if (setdhcp.indexOf("ACK") > 0) {
			result = true;
		}

		return result;
	}

	/**
	 * change the ip of trap
	 * 
	 * @param ip
	 * @param pwd
	 *            login password
	 * @param index
	 *            traps of the serial number
	 * @return
	 */
	public static boolean setTrapIp(String ip, String value, String pwd,
			int index) {
		boolean result = false;

		String command = "snmpserver trapip" + index + " ";
		String ipStr = value;
		String trapIpInfo = exec(ip, serverUser, pwd, serverPort, command
				+ ipStr);
		SendSSHCommand.log.info("----set trap ip info: " + trapIpInfo);
		if (trapIpInfo.indexOf("ACK") > 0) {
			result = true;
		}
		return result;
	}

	/**
	 * set trap port
	 * 
	 * @param ip
	 * @param pwd
	 *            login password
	 * @param port
	 *            trap port
	 * @return
	 */
	public static boolean setTrapPort(String ip, String pwd, String port) {
		boolean result = false;

		String command = "snmpserver trapport " + port;
		String trapPortInfo = exec(ip, serverUser, pwd, serverPort, command);
		if (trapPortInfo.indexOf("ACK") > 0) {
			result = true;
		}
		return result;
	}

	/**
	 * change the super user password
	 * 
	 * @param host
	 * @param psw
	 * @param command
	 * @return
	 */
	public static boolean changePassword(String host, String psw, String command) {
		boolean result = false;
		try {

			String changeInfo = exec(host, serverUser, psw, serverPort,
					command);

			if (changeInfo.indexOf("Password for root changed by root") > 0) {
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * upload file
	 * param:ip address loacal file route password
	 * @param ip
	 */
	public static void upload(String ip, String psw, String filePath) {

		Connection conn = null;

		try {
			conn = getConnection(ip,serverUser, psw); 
			SCPClient scpClient = conn.createSCPClient();
			scpClient.put(filePath, "/root");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * unzipped file
	 * param:ip address
	 * param:password
	 * param:file name
	 * @param ip
	 */
	public static boolean unzipFile(String ip, String passwd, String fileName,
			JTextPane showMsg) {
		boolean result = false;
		try {
			String command1 = "tar zxvf " + fileName;
			String str = exec(ip, serverUser, passwd, serverPort, command1);
			ShowMsgPane.showMsg(showMsg, str.split("\r\n"));
			String fileShortName = fileName
					.substring(0, fileName.indexOf("."));
			String command2 = "cd " + fileShortName + "; ls;";
			String checkFile = exec(ip, serverUser, passwd, serverPort,
					command2);
			ShowMsgPane.showMsg(showMsg, checkFile.split("\r\n"));
			Thread.sleep(100);
			String command3 = command2 + "./install.sh";
			String install = "";
			if (checkFile.contains("install.sh")) {
				install = exec(ip, serverUser, passwd, serverPort, command3);
				ShowMsgPane.showMsg(showMsg, install.split("\r\n"));
			}
			if (install.contains("reboot")) {
				result = true;
				SendSSHCommand.log.info("upgrage successful!");
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;

	}

	public static void main(String[] args) {
		String ip = "192.168.107.109";

		String passwd = "<password>";

		SendSSHCommand.upload(ip, serverPasswd, "C:\\upgrade1_0_2.tar.gz");

	}

}
