package cn.com.sellato.udp;

import cn.com.sellato.bean.IpInfo;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.utilities.SNMPMyConstants;

import java.io.IOException;

/**
 * Reads and sets one card through its UDP commands (SNMPMyConstants). A get is answered with
 * "name:value", a set with "OK".
 */
public class SearchAction extends ActionManager {

	private String mac;

	public SearchAction(String ip) {
		super(ip);
	}

	public String getMac() throws IOException {
		return executeCommand(SNMPMyConstants.SNMP_GET_MAC);
	}

	/** Reads the MAC of the card at ip, for the reads that follow. */
	public void setMac(String ip) throws IOException {
		setUdpIp(ip);
		mac = getMac();
	}

	public String getStatus(String ip) throws IOException {
		setUdpIp(ip);
		return executeCommand(SNMPMyConstants.SNMP_GET_STATUS);
	}

	public String getDNS() throws IOException {
		return executeCommand(SNMPMyConstants.SNMP_GET_DNS);
	}

	public String getUseSNMPV3() throws IOException {
		return executeCommand(SNMPMyConstants.SNMP_GET_USESNMPV3);
	}

	/** The network settings and trap addresses of a running card (status "1"). */
	public IpInfo searchIPInfo() throws IOException {
		IpInfo info = searchIPInfo2();
		String[] traps = (executeCommand(SNMPMyConstants.SNMP_GET_TRAPIP) + ",").split(",", -1);
		info.setTrapip1(traps[0].trim());
		info.setTrapip2(traps[1].trim());
		return info;
	}

	/** The network settings of a card in any status. */
	public IpInfo searchIPInfo2() throws IOException {
		IpInfo info = new IpInfo();
		info.setMacAddress(mac != null ? mac : getMac());
		info.setDhcp(SNMPMyConstants.SNMP_STATUS_1.equals(executeCommand(SNMPMyConstants.SNMP_GET_DHCP)));
		info.setIpAddress(executeCommand(SNMPMyConstants.SNMP_GET_IP));
		info.setMask(executeCommand(SNMPMyConstants.SNMP_GET_NETMASK));
		info.setGateway(executeCommand(SNMPMyConstants.SNMP_GET_GATEWAY));
		return info;
	}

	public boolean checkPassword(String password) throws IOException {
		return isOK(SNMPMyConstants.SNMP_LOGIN + password);
	}

	public boolean changePassword(String ip, String oldPassword, String newPassword) throws IOException {
		setUdpIp(ip);
		return checkPassword(oldPassword) && isOK(SNMPMyConstants.SNMP_CHANGE_PASSWORD + newPassword);
	}

	public boolean changeMac(String mac) throws IOException {
		return isOK(SNMPMyConstants.SNMP_SET_MAC + mac);
	}

	public boolean setDhcp(boolean dhcp) throws IOException {
		return isOK(SNMPMyConstants.SNMP_SET_DHCP + (dhcp ? "1" : "0"));
	}

	/** The address goes last: the card answers it from its old address, then moves. */
	public boolean setIpInfo(String ip, IpInfo info) throws IOException {
		setUdpIp(ip);
		return isOK(SNMPMyConstants.SNMP_SET_NETMASK + info.getMask())
				&& isOK(SNMPMyConstants.SNMP_SET_GATEWAY + info.getGateway())
				&& setDhcp(false)
				&& isOK(SNMPMyConstants.SNMP_SET_IP + info.getIpAddress());
	}

	public boolean setDNS(String dns) throws IOException {
		return isOK(SNMPMyConstants.SNMP_SET_DNS + dns);
	}

	public boolean setTrapIP(String trapIp, int index) throws IOException {
		return isOK((index == 1 ? SNMPMyConstants.SNMP_SET_TRAPIP1 : SNMPMyConstants.SNMP_SET_TRAPIP2) + trapIp);
	}

	public boolean setTrapPort(String port) throws IOException {
		return isOK(SNMPMyConstants.SNMP_SET_TRAPPORT + port);
	}

	public boolean setUseSNMPV3(String value) throws IOException {
		return isOK(SNMPMyConstants.SNMP_SET_USESNMPV3 + value);
	}

	public boolean setUseSystemTime(String value) throws IOException {
		return isOK(SNMPMyConstants.SNMP_SET_USETIME + value);
	}

	/**
	 * The older cards' upgrade: brings the card into its boot state, serves the file by TFTP and
	 * has the card fetch it from serverIP.
	 */
	public void sendFile(String serverIP, String filepath, String filename) throws IOException {
		SNMPMyConstants.showPercent(_progress, 0);
		if (!moveSnmpToBoot(SNMPMyConstants.SNMP_SNMP_TO_BOOT)) {
			ShowMsgPane.showMsg(_showMsg, "[" + ip + ":]label.message11", true);
			return;
		}
		FTPServer.SUCCESS_COMPLETED = true;
		FTPServer server = new FTPServer(filepath, filename, _progress, ip);
		server.start();
		try {
			if (!isOK(SNMPMyConstants.SNMP_UPGRADE + " " + serverIP + " " + filename)) {
				server.close();
				FTPServer.SUCCESS_COMPLETED = false;
			}
			server.join();
		} catch (InterruptedException e) {
			server.close();
			FTPServer.SUCCESS_COMPLETED = false;
		}
		ShowMsgPane.showMsg(_showMsg, "[" + ip + ":]"
				+ (FTPServer.SUCCESS_COMPLETED ? "label.message20" : "label.message11"), true);
	}

	private boolean isOK(String cmd) throws IOException {
		return SNMPMyConstants.SNMP_OK.equals(executeCommand(cmd));
	}
}
