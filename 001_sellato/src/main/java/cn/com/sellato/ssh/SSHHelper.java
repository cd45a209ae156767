package cn.com.sellato.ssh;

import cn.com.sellato.bean.IpInfo;
import cn.com.sellato.componet.ShowMsgPane;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JTextPane;

import org.apache.log4j.Logger;

/**
 * 通过第三方字段类操作远程服务器进行SNMP的配置
 */
public class SSHHelper {

	private static Logger log = Logger.getLogger(SSHHelper.class);

	private static Session session = null;
	private static Session sftpSession = null;
	private static ChannelExec openChannel = null;
	private static ChannelSftp channel = null;

	private static String serverUser = "root";
	private static String serverPasswd = "12345678";
	private static int serverPort = 22;

	private static ChannelExec getChannelExec(String host, String user,
			String psw, int port, String command) throws JSchException {

		JSch jsch = new JSch();
		session = jsch.getSession(user, host, port);
		Properties config = new Properties();
		config.put("StrictHostKeyChecking", "no");
		session.setConfig(config);
		session.setPassword(psw);
		session.connect();
		openChannel = (ChannelExec) session.openChannel("exec");
		openChannel.setCommand(command);

		int exitStatus = openChannel.getExitStatus();
		log.info("Open channel exit status:" + exitStatus);
		openChannel.connect();

		return openChannel;
	}

	private static ChannelSftp getChannelSftp(String host, String user,
			String psw, int port) throws JSchException {
		JSch jsch = new JSch();
		sftpSession = jsch.getSession(user, host, port);
		Properties config = new Properties();
		config.put("StrictHostKeyChecking", "no");
		sftpSession.setConfig(config);
		sftpSession.setPassword(psw);
		sftpSession.connect(30000);

		channel = (ChannelSftp) sftpSession.openChannel("sftp");
		channel.connect(1000);
		return channel;
	}

	private static void closed() {

		if (openChannel != null && !openChannel.isClosed()) {
			openChannel.disconnect();
			openChannel = null;
		}
		if (session != null && session.isConnected()) {
			session.disconnect();
			session = null;
		}

		if (channel != null && !channel.isClosed()) {
			channel.disconnect();
			channel = null;
		}
		if (sftpSession != null && sftpSession.isConnected()) {
			sftpSession.disconnect();
			sftpSession = null;
		}
	}

	public static String exec(String host, String user, String psw, int port,
			String command) {

		String result = "";
		InputStream in = null;
		BufferedReader reader = null;
		try {
			getChannelExec(host, user, psw, port, command);

			in = openChannel.getInputStream();
			reader = new BufferedReader(new InputStreamReader(in));
			String buf = null;
			System.out.println("=================================reader: "
					+ reader.readLine());
			while ((buf = reader.readLine()) != null) {
				result += new String(buf.getBytes("gbk"), "UTF-8")
						+ "\r\n";
			}

			Thread.sleep(500);

		} catch (IOException e) {
			result += e.getMessage();
			if (result.contains("Auth fail")) {
				log.error("communication fail!");
			} else if (result.contains("connect")) {
				log.error("Connection timed out!");
			}
			e.printStackTrace();
		} catch (JSchException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {// 这个需要放到最后执行
			try {
				if (reader != null) {
					reader.close();
				}
				if (in != null) {
					in.close();
				}

				closed();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String upload(String ip, String psw, String filePath) {
		String result = "";
		try {
			ChannelSftp sftp = getChannelSftp(ip, SSHHelper.serverUser, psw,
					SSHHelper.serverPort);
			sftp.cd("/root");

			Vector v = sftp.ls("*.gz");
			for (int i = 0; i < v.size(); i++) {
				System.out.println(v.get(i));
			}
			File file = new File(filePath);
			String fileName = file.getName();

			OutputStream outstream = sftp.put(fileName);

			InputStream instream = new FileInputStream(file);

			byte b[] = new byte[1024];
			int n;

			while ((n = instream.read(b)) != -1) {
				outstream.write(b, 0, n);
			}
			outstream.flush();
			outstream.close();
			instream.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closed();
		}
		return result;
	}

	/**
	 * 判断SNMP卡版本类型 true 是新版本，false是N4版本
	 */
	public static boolean isNewSnmpVersion(String ip, String password) {

		boolean result = false;
		String exec = exec(ip, SSHHelper.serverUser, password, SSHHelper.serverPort,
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
		String str = exec(ip, SSHHelper.serverUser, SSHHelper.serverPasswd,
				SSHHelper.serverPort, command + mac);
		log.info("----set mac address info:" + str);
		Thread.sleep(50);
		if (str.indexOf("have been updated") > 0) {
			str = exec(ip, SSHHelper.serverUser, SSHHelper.serverPasswd,
					SSHHelper.serverPort, "fw_printenv");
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

		String setip = exec(ip, SSHHelper.serverUser, pwd,
				SSHHelper.serverPort, command);
		if (setip.indexOf("ACK") > 0) {
			result = true;
		}
		// 需要重启SNMP卡
		exec(ip, SSHHelper.serverUser, pwd, SSHHelper.serverPort,
				"reboot");
		log.info("----set ip info:" + setip);
		return result;
	}

	/**
	 * 设置动态IP
	 */
	public static boolean setDHCP(String ip, String passwd) {
		boolean result = false;
		String command = "configip dhcp";
		String setdhcp = exec(ip, SSHHelper.serverUser, passwd,
				SSHHelper.serverPort, command);
		if (setdhcp.indexOf("ACK") > 0) {
			result = true;
		}
		// 需要重启SNMP卡
		exec(ip, SSHHelper.serverUser, passwd, SSHHelper.serverPort,
				"reboot");
		log.info("----set dhcp info:" + setdhcp);
		return result;
	}

	/**
	 * 设置DNS
	 */
	public static boolean setDNS(String ip, String passwd, String dns) {
		boolean result = false;
		String command = "configip dns " + dns;
		String setdhcp = exec(ip, SSHHelper.serverUser, passwd,
				SSHHelper.serverPort, command);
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
		String trapIpInfo = SSHHelper.exec(ip, SSHHelper.serverUser, pwd,
				SSHHelper.serverPort, command + ipStr);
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
		String trapPortInfo = SSHHelper.exec(ip, SSHHelper.serverUser, pwd,
				SSHHelper.serverPort, command);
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
			String changeInfo = SSHHelper.exec(host, SSHHelper.serverUser, psw,
					SSHHelper.serverPort, command);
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
	 * 升级程序后解压文件并启动
	 */
	public static boolean unzipFile(String ip, String passwd, String fileName,
			JTextPane showMsg) {

		boolean result = false;
		String command1 = "tar zxvf " + fileName;
		// uncompress
		String str = SSHHelper.exec(ip, SSHHelper.serverUser, passwd,
				SSHHelper.serverPort, command1);
		
		log.info("----upzip infomation: " + str);
		ShowMsgPane.showMsg(showMsg, str.split("\r\n"));

		// check whether or not unzip file successful
		String fileShortName = fileName.substring(0, fileName.indexOf("."));
		try {
			String command2 = "cd " + fileShortName + "; ls;";
			String checkFile = SSHHelper.exec(ip, SSHHelper.serverUser,
					passwd, SSHHelper.serverPort, command2);
			log.info("----checkFile: " + checkFile);
			ShowMsgPane.showMsg(showMsg, checkFile.split("\r\n"));
			Thread.sleep(100);

			// start install
			String command3 = command2 + "./install.sh";
			String install = "";
			if (checkFile.contains("install.sh")) {
				install = SSHHelper.exec(ip, SSHHelper.serverUser, passwd,
						SSHHelper.serverPort, command3);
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
		String exec = exec(ip, SSHHelper.serverUser, SSHHelper.serverPasswd,
				SSHHelper.serverPort, "uname -a");
		System.out.println("result: " + exec);
	}
}
