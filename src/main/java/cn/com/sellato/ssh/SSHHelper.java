/*
 * Runs shell commands on a card and uploads files to it over SSH as root on port 22, using JSch.
 * Each call to exec or upload opens its own session through getChannelExec or getChannelSftp, and
 * then closes it through closed(). The open session and channel sit in static fields between those
 * steps. The set and change methods build a card command, run it through exec, and judge success
 * by searching the text that comes back. unzipFile chains several exec calls and moves the
 * progress bar set by setProgress.
 */
package cn.com.sellato.ssh;

import cn.com.sellato.bean.IpInfo;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.utilities.Log;
import cn.com.sellato.utilities.SNMPMyConstants;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTextPane;

public class SSHHelper {
	
	private static Log log = new Log();

	/**
	 * These are set by the two getChannel methods, read by exec, and cleared by closed().
	 */
	private static Session session = null;
	private static Session sftpSession = null;
	private static ChannelExec openChannel = null;
	private static ChannelSftp channel = null;
	
	//linux server info
	private static String serverUser = "root";
	/**
	 * Used only by setMacAddress and main; every other method takes the password as an argument.
	 */
	private static String serverPasswd = "<server-password>";
	private static int serverPort = 22;
	
	/**
	 * Set by setProgress; unzipFile moves it to 50, 80 and 90 percent.
	 */
	private static JProgressBar _progress;
	
	// A card's host key is kept in known_hosts the first time the tool connects to it; a card
	// whose key has changed since is refused before it is sent the password.
	private static final String KNOWN_HOSTS = "~/.ssh/known_hosts";
	/**
	 * With StrictHostKeyChecking set to ask, promptYesNo answers yes to any prompt except the
	 * changed-identification warning. The password comes only from setPassword, because every
	 * passphrase and password prompt is declined.
	 */
	private static final UserInfo NEW_HOSTS_ONLY = new UserInfo() {
		public boolean promptYesNo(String message) {
			return !message.contains("REMOTE HOST IDENTIFICATION HAS CHANGED");
		}
		public void showMessage(String message) {
			log.info(message);
		}
		public String getPassphrase() {
			return null;
		}
		public String getPassword() {
			return null;
		}
		public boolean promptPassphrase(String message) {
			return false;
		}
		public boolean promptPassword(String message) {
			return false;
		}
	};
	
	/**
	 * The session allows only password authentication, one key exchange, AES-256-CTR in both
	 * directions and an ECDSA P-256 host key; a card that offers none of these makes connect throw
	 * JSchException.
	 */
	private static ChannelExec getChannelExec(String ip, String username, String password,
			int port, String command) throws JSchException {
    	
        JSch jsch = new JSch();//创建JSch对象  
        jsch.setKnownHosts(KNOWN_HOSTS);
        //根据用户名，主机ip，端口获取一个Session对象
        session = jsch.getSession(username, ip, port); 
        session.setPassword(password);//设置密码    
        session.setUserInfo(NEW_HOSTS_ONLY);
        Properties config = new Properties();  
        config.put("StrictHostKeyChecking", "ask");
        config.put("PreferredAuthentications", "password");
        config.put("KexAlgorithms", "diffie-hellman-group-exchange-sha256");
        config.put("cipher.s2c", "aes256-ctr");
        config.put("cipher.c2s", "aes256-ctr");
        config.put("server_host_key", "ecdsa-sha2-nistp256");
        session.setConfig(config);    
        session.connect();
        openChannel = (ChannelExec) session.openChannel("exec");//通过Session建立链接  
        openChannel.setCommand(command);//设置命令
        // This is read before the channel connects, so the command has not run and its outcome is
        // not reflected.
        int exitStatus = openChannel.getExitStatus();
        System.out.println("Open channel exit status:" + exitStatus);
        // Connecting the exec channel starts the remote command; exec then reads its output from
        // openChannel.
        openChannel.connect(); 
        
        return openChannel;
	} 
	
	private static ChannelSftp getChannelSftp(String ip, String username, String password,
			int port) throws JSchException {
    	
        JSch jsch = new JSch();//创建JSch对象  
        jsch.setKnownHosts(KNOWN_HOSTS);
        //根据用户名,主机ip,端口获取一个Session对象  
        sftpSession = jsch.getSession(username, ip, port); 
        sftpSession.setUserInfo(NEW_HOSTS_ONLY);
        Properties config = new Properties();  
        config.put("StrictHostKeyChecking", "ask");
        
        sftpSession.setConfig(config);   
        sftpSession.setPassword(password); 
        // The session waits up to 30 seconds to connect, and the SFTP channel up to 1 second.
        sftpSession.connect(30*1000);//设置timeout时间
        channel = (ChannelSftp) sftpSession.openChannel("sftp");  
        channel.connect(1000);
        
        return channel; 
	} 
	
	/**
	 * Each field is disconnected only if it is still open, and then set to null, so the next call
	 * starts from a fresh session.
	 */
	private static void closed() {
        if (openChannel != null && !openChannel.isClosed()) {
            openChannel.disconnect();
            openChannel = null;
        }
        if (session != null && session.isConnected()) {
            session.disconnect();
            session = null;
        }
        if(channel != null && !channel.isClosed()){
			channel.disconnect();
			channel = null;
		}
		if(sftpSession != null && sftpSession.isConnected()){
			sftpSession.disconnect();
			sftpSession = null;
		}
    }
	
	/**
	 * Returns the command's output lines, each ending in "\r\n". An IOException adds its message
	 * to the result, and a failed connection returns "", so the callers' text checks then fail.
	 */
	public static String exec(String ip, String user, String password, int port, String command){
		String result = "";
		InputStream in = null;
		BufferedReader reader  = null;  
		try { 
			getChannelExec(ip,user,password,port,command);
			
			// Output from configip is not read. "(ACK" has ACK at index 1, so the callers'
			// indexOf("ACK") > 0 test passes; the finally block still closes the session.
			if(command.contains("configip")){
				return "(ACK";
			}
			
	        in = openChannel.getInputStream();//通过Channel的getInputStream获取远程的输入流  
	        reader = new BufferedReader(new InputStreamReader(in));  
	        //读取流中的内容  
	        String buf = null; 
	        while ((buf = reader.readLine()) != null) {  
	            // Each line is encoded as GBK bytes and decoded as UTF-8; ASCII lines come out
	            // unchanged.
	            result += new String(buf.getBytes("gbk"),"UTF-8") + "\r\n" ; 
	            System.out.println("result:---" + result);
	        }
	        
	        // Waits 500 ms after the output ends and before the session is closed.
	        Thread.sleep(500);
	        
		} catch (IOException e1) {
			result += e1.getMessage();
			if(result.contains("Auth fail")){
				System.out.println("communication fail!");
				
			}else if (result.contains("connect")) {
				System.out.println("Connection timed out!");
			}
			e1.printStackTrace();
		} catch (JSchException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			try {
				//关闭通道  
				if (reader != null) {  
	                reader.close();  
	            }
	            if (in != null) {  
	                in.close();  
	            }
	            //断开连接后关闭会话  
	            closed();

			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		
		System.out.println("exec返回值" + result);
        return result;
	} 
	
	/**
	 * Connects over SFTP as root, changes to /root, prints the *.gz files found there, and copies
	 * the local file into /root under its own name in 1 KB chunks. The returned string is empty in
	 * every case, and failures are only printed.
	 */
	public static String upload(String ip, String psw, String filePath) {
		
		String result = "";
		
		try {

			ChannelSftp sftp = getChannelSftp(ip, serverUser, psw, serverPort);
			
			
			//change current work directory
			String remoteCurrentDir="/root";
			sftp.cd(remoteCurrentDir);
			Vector v = sftp.ls("*.gz");
			for(int i=0;i<v.size();i++){
				System.out.println(v.get(i));
			}
			 
			//upload
			File file = new File(filePath);
			String fileName = file.getName();
			OutputStream outstream = sftp.put(fileName);
			
	        InputStream instream = new FileInputStream(file);
	        try {
	            byte b[] = new byte[1024];
	            int n;
	            while ((n = instream.read(b)) != -1) {
	                outstream.write(b, 0, n);
	            }
	            outstream.flush();
	        } finally {
	            outstream.close();
	            instream.close();
	        }

		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			
            closed();
        }
		
		return result;
	}
	
	/**
	 * True when the output of uname -a contains "Linux"; a failed connection returns "" and so
	 * gives false.
	 */
	public static boolean isNewSnmpVersion(String ip, String password){
		boolean result = false;
		
		String exec = exec(ip, serverUser, password, serverPort, "uname -a");
		log.info("----snmp os info:" + exec);
		if(exec.contains("Linux")){
			result = true;
		}
		
		return result;
	}

	/**
	 * The MAC is added to the command as it stands. If the first reply contains "have been
	 * updated" after its first character, fw_printenv is read and checked for the MAC; otherwise
	 * the first reply itself is checked.
	 */
	public static boolean setMacAddress(String ip, String command, String mac) throws InterruptedException{
		boolean result = false;
		
		String str = exec(ip, serverUser, serverPasswd, serverPort, command+mac);
		log.info("----set mac address info:" + str);
		Thread.sleep(50);
		//set mac address first
		if(str.indexOf("have been updated") > 0){
			str = exec(ip, serverUser, serverPasswd, serverPort, "fw_printenv");
			log.info("----check mac address info:" +str);
		}
		
		if(str.contains(mac)){
			result = true;
		}
		
		return result;
	
	}
	
	public static boolean setStaticIP(String ip, String pwd, IpInfo targetInfo){
		boolean result = false;
		
		String command = "configip " + "static " + targetInfo.getIpAddress() + " " + 
						targetInfo.getMask() + " " + targetInfo.getGateway();
		
		// This is a configip command, so exec returns "(ACK" whenever the session connects, and
		// the result is true in that case.
		String setip = exec(ip,serverUser,pwd,serverPort,command);
		if(setip.indexOf("ACK") > 0){
			result = true;
		}
		// A reboot is sent whatever the result, so the new setting takes effect.
		exec(ip,serverUser,pwd,serverPort,"reboot");
	
		log.info("----set ip info:" +setip);
		
		return result;
	}
	
	public static boolean setDHCP(String ip, String passwd){
		boolean result = false;
		String command = "configip "+ "dhcp";
		String setdhcp = exec(ip,serverUser,passwd,serverPort,command);
		if(setdhcp.indexOf("ACK") > 0){
			result = true;
		}
		exec(ip,serverUser,passwd,serverPort,"reboot");
		
		log.info("----set dhcp info:" +setdhcp);
		return result;
	}
	
	/**
	 * Unlike setStaticIP and setDHCP, this sends no reboot.
	 */
	public static boolean setDNS(String ip, String passwd, String dns){
		boolean result = false;
		String command = "configip "+ "dns "+ dns;
		String setdhcp = exec(ip,serverUser,passwd,serverPort,command);
		if(setdhcp.indexOf("ACK") > 0){
			result = true;
		}
		
		log.info("----set dhcp info:" +setdhcp);
		return result;
	}
	
	public  static boolean setTrapIp(String ip, String value, String pwd, int index){
		boolean result = false;
		
		String command = "snmpserver "+ "trapip" + index + " ";
		String trapIpInfo = exec(ip, serverUser, pwd, serverPort, command+value);
		log.info("----set trap ip info: " +trapIpInfo);
		if(trapIpInfo.indexOf("ACK") > 0){
			result = true;
		}
		return result;
	}
	
	public static boolean setTrapPort(String ip, String pwd, String port){
		boolean result = false;
		String command = "snmpserver "+ "trapport " + port;
		String trapPortInfo = exec(ip, serverUser, pwd, serverPort, command);
		log.info("----set trap port info: " +trapPortInfo);
		if(trapPortInfo.indexOf("ACK") > 0){
			result = true;
		}
		return result;
	}
	
	public static boolean changePassword(String host, String psw, String command){
		boolean result = false;
		
		try {
			String changeInfo = exec(host,serverUser,psw,serverPort, command);
	        // Succeeds only when the confirmation text appears after the first character of the
	        // reply; the command is sent as given.
	        if(changeInfo.indexOf("Password for root changed by root") > 0){
	        	result = true;
	        }
			log.info("----change passwd info:" + changeInfo);

		}catch (Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Unpacks an archive on the card, lists the unpacked directory and runs its install.sh if one
	 * is present, showing each output in the pane. It returns true only when the install output
	 * mentions "reboot".
	 */
	public static boolean unzipFile(String ip, String passwd, String fileName, JTextPane showMsg){

		boolean result = false;
		String command1= "tar xvf "+fileName;	
		String str = exec(ip,serverUser,passwd,serverPort, command1);
		System.out.println("----upzip infomation: "+str);
		ShowMsgPane.showMsg(showMsg, str.split("\r\n"));
		
		SNMPMyConstants.showPercent(_progress, 50);
		
		//check file: 
		if("/root/upgrade.tar.gz".equals(fileName)){
			exec(ip,serverUser,passwd,serverPort,"rm -rf /root/upgrade.tar.gz");
			exec(ip,serverUser,passwd,serverPort,"mv /root/upgrade* /root/upgrade");
		}
		
		// Keeps the text before the first dot, so "/root/upgrade.tar.gz" gives "/root/upgrade"; a
		// name with no dot makes substring throw StringIndexOutOfBoundsException.
		String fileShortName = fileName.substring(0,fileName.indexOf("."));
		System.out.println("fileshortname"+fileShortName);
		try {

			String command2 = "cd "+fileShortName+"; " + "ls;";
			String checkFile = exec(ip,serverUser,passwd,serverPort, command2);
			log.info("----checkFile: "+checkFile);
			ShowMsgPane.showMsg(showMsg, checkFile.split("\r\n"));
			Thread.sleep(100);
			
			// Each exec opens a new session in which the working directory is not kept, so the cd
			// is repeated in the same command line as install.sh.
			String command3 = command2 + "./install.sh";
			String install = "";
			if(checkFile.contains("install.sh")){
				SNMPMyConstants.showPercent(_progress, 80);
				install = exec(ip,serverUser,passwd,serverPort, command3);
				log.info("----install: "+install);
				ShowMsgPane.showMsg(showMsg, install.split("\r\n"));
				
				SNMPMyConstants.showPercent(_progress, 90);
			}
	
			if(install.contains("reboot")){
				result = true;
				log.info("upgrage successful!");
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return result;	
	}
	
	public static void setProgress(JProgressBar progress){
		_progress = progress;
	}

	/**
	 * Runs uname -a on a fixed address with serverPasswd and prints the reply.
	 */
	public static void main(String[] args) {
		
		String ip = "192.168.160.56";
		String passwd = "<server-password>";
		String exec = exec(ip, serverUser, serverPasswd, serverPort, "uname -a");
		System.out.println("result: " + exec);
	}
	
}
