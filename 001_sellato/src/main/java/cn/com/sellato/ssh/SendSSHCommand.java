package cn.com.sellato.ssh;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.SCPClient;
import ch.ethz.ssh2.Session;
import ch.ethz.ssh2.StreamGobbler;

import cn.com.sellato.bean.IpInfo;
import cn.com.sellato.componet.ShowMsgPane;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JTextPane;

import org.apache.log4j.Logger;

public class SendSSHCommand {

	private static Logger log = Logger.getLogger(SendSSHCommand.class);

	private static String serverUser = "root";
	private static String serverPasswd = "12345678";
	private static int serverPort = 22;

	private static Connection getConnection(String hostname, String user,
			String psw) {
		// ssh连接
		Connection conn = new Connection(hostname);
		try {
			// 连接至远程服务器 22
			conn.connect();
			// 验证ssh
			boolean isAuthenticated = conn
					.authenticateWithPassword(user, psw);

			if (isAuthenticated == false) {

				throw new IOException("Authentication failed.");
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
	 * 关闭相应的连接
	 */
	private static void closed(Session sess, Connection conn) {
		if (sess != null) {
			sess.close();
		}
		if (conn != null) {
			conn.close();
		}
	}

	public static String exec(String hostname, String user, String psw,
			int port, String command) {

		String str = "";
		Connection conn = null;
		Session sess = null;
		try {
			conn = getConnection(hostname, user, psw);
			sess = conn.openSession();
			// 执行命令
			sess.execCommand(command);
			if (command.contains("configip static")) {
				closed(sess, conn);
				return "(ACK";
			} else if (!command.contains("reboot")) {
				str = getResult(sess);

			}
			closed(sess, conn);
		} catch (Exception e) {
			log.error(e);
		} finally {
			closed(sess, conn);
		}
		return str;
	}

	/**
	 * 判断SNMP卡版本类型 true 是新版本，false是N4版本
	 */
	public static boolean isNewSnmpVersion(String ip, String password) {

		boolean result = false;
		String exec = exec(ip, serverUser, password, serverPort,
				"uname -a");
		log.info("----snmp os info:" + exec);
		if (exec.contains("Linux")) {
			result = true;
		}
		return result;
	}

	/**
	 * 设置mac地址
	 */
	public static boolean setMacAddress(String ip, String command, String mac)
			throws InterruptedException {

		boolean result = false;
		String str = exec(ip, serverUser, serverPasswd,
				serverPort, command + mac);
		log.info("----set mac address info:" + str);
		Thread.sleep(50);
		if (str.indexOf("have been updated") > 0) {
			str = exec(ip, serverUser, serverPasswd,
					serverPort, "fw_printenv");
			log.info("----check mac address info:" + str);
		}

		if (str.contains(mac)) {
			result = true;
		}
		return result;
	}

	/**
	 * 设置静态IP
	 */
	public static boolean setStaticIP(String ip, String pwd,
			IpInfo targetInfo) {
		boolean result = false;
		String command = "configip static " + targetInfo.getIpAddress()
				+ " " + targetInfo.getMask()
				+ " " + targetInfo.getGateway();

		String setip = exec(ip, serverUser, pwd,
				serverPort, command);
		if (setip.indexOf("ACK") > 0) {
			result = true;
		}
		result = true;
		log.info("----set ip info:" + setip);
		return result;
	}

	/**
	 * 设置动态IP
	 */
	public static boolean setDHCP(String ip, String passwd) {
		boolean result = false;
		String command = "configip dhcp";
		String setdhcp = exec(ip, serverUser,
				passwd,
				serverPort, command);
		if (setdhcp.indexOf("ACK") > 0) {
			result = true;
		}
		// 需要重启SNMP卡
		exec(ip, serverUser,passwd,
				serverPort, "reboot");
		log.info("----set dhcp info:" + setdhcp);
		return result;
	}

	/**
	 * 设置DNS
	 */
	public static boolean setDNS(String ip, String passwd, String dns) {
		boolean result = false;
		String command = "configip dns " + dns;
		String setdhcp = exec(ip, serverUser,
				passwd,
				serverPort, command);
		if (setdhcp.indexOf("ACK") > 0) {
			result = true;
		}
		log.info("----set dhcp info:" + setdhcp);
		return result;
	}

	/**
	 * 设置trap地址
	 */
	public static boolean setTrapIp(String ip, String value, String pwd,
			int index) {
		boolean result = false;

		String command = "snmpserver trapip" + index + " ";
		String ipStr = value;
		String trapIpInfo = SendSSHCommand.exec(ip, serverUser, pwd,
				serverPort, command + ipStr);
		log.info("----set trap ip info: " + trapIpInfo);

		if (trapIpInfo.indexOf("ACK") > 0) {
			result = true;
		}
		return result;
	}

	/**
	 * 设置TRAP端口
	 */
	public static boolean setTrapPort(String ip, String pwd, String port) {
		boolean result = false;

		String command = "snmpserver trapport " + port;
		String trapPortInfo = SendSSHCommand.exec(ip, serverUser, pwd,
				serverPort, command);
		log.info("----set trap port info: " + trapPortInfo);

		if (trapPortInfo.indexOf("ACK") > 0) {
			result = true;
		}
		return result;
	}

	/**
	 * 修改密码：上电之后会有默认的密码，用户可以修改为自己的密码
	 */
	public static boolean changePassword(String host, String psw, String command) {
		boolean result = false;
		try {
			String changeInfo = SendSSHCommand.exec(host, serverUser, psw,
					serverPort, command);
			if (changeInfo.indexOf("Password for root changed by root") > 0) {
				result = true;
			}
			log.info("----change passwd info:" + changeInfo);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uploads a local file to /root on the remote server via scp.
	 * 
	 * @param ip
	 *            remote server ip
	 * @param filePath
	 *            local file path
	 */
	public static void upload(String ip, String psw, String filePath) {
		Connection conn = null;
		try {
			conn = getConnection(ip, serverUser, psw);
			// SCP文件上传
			SCPClient scpClient = conn.createSCPClient();
			scpClient.put(filePath, "/root");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 升级程序后解压文件并启动
	 */
	public static boolean unzipFile(String ip, String passwd, String fileName,
			JTextPane showMsg) {

		boolean result = false;
		String command1 = "tar zxvf " + fileName;
		// uncompress
		String str = exec(ip, serverUser, passwd,
				serverPort, command1);
		log.info("----upzip infomation: " + str);
		ShowMsgPane.showMsg(showMsg, str.split("\r\n"));

		// check whether or not unzip file successful
		String fileShortName = fileName.substring(0, fileName.indexOf("."));
		try {
			String command2 = "cd " + fileShortName + "; ls;";
			String checkFile = exec(ip, serverUser,
					passwd, serverPort, command2);
			log.info("----checkFile: " + checkFile);
			ShowMsgPane.showMsg(showMsg, checkFile.split("\r\n"));
			Thread.sleep(100);

			// start install
			String command3 = command2 + "./install.sh";
			String install = "";
			if (checkFile.contains("install.sh")) {
				install = exec(ip, serverUser,
						passwd, serverPort, command3);
				log.info("----install: " + install);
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
		String ip = "192.168.107.109";

		String passwd = "12345678";
		
		upload(ip, serverPasswd, "C:\\upgrade1_0_2.tar.gz");
	}
}
