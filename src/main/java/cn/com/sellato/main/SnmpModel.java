/*
 * Tracks the selected device, the scanned device list and saved passwords for a Swing tool, and
 * runs each configuration change against network devices through SearchAction commands, SSH calls
 * and multicast threads. Most setters share one pattern: clearLoginStatus, then a loop that calls
 * a processPwd variant until _isLogin or _isCancel turns true, with failures opening LoginDialog
 * through showLoginView. Inside that loop, login only saves a password, and the next pass picks it
 * up. The change is then tried over SSH first, with the SearchAction command as fallback. The file
 * also keeps a semicolon-separated address list in Config, announces changes over local UDP, and
 * offers SMS and serial-port helpers.
 */
package cn.com.sellato.main;

import cn.com.sellato.bean.IpInfo;
import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.bean.SmsInfo;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.dialog.LoginDialog;
import cn.com.sellato.dialog.MyDialog;
import cn.com.sellato.modem.ModemAdapter;
import cn.com.sellato.ssh.SendSSHCommand;
import cn.com.sellato.udp.ActionManager;
import cn.com.sellato.udp.InitMac;
import cn.com.sellato.udp.SearchAction;
import cn.com.sellato.udp.UdpClient;
import cn.com.sellato.udp.UpgradeFile;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.view.panel.IPSettingPanel;

import gnu.io.CommPortIdentifier;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextPane;

import org.apache.log4j.Logger;

public class SnmpModel {

	private static Logger logger = Logger.getLogger(SnmpModel.class);

	// 存放连接密码
	public HashMap<String, String> _passwordList = new HashMap<String, String>();
	// 消息
	public JTextPane _showMsg;
	/**
	 * Shared by every instance, since it is static. The password helpers use it when no
	 * per-address password is saved, and login fills it when _isPublic is true.
	 */
	public static String _publicPwd = "";
	/**
	 * Address of the device most actions target. Also the key that processPwd(action),
	 * processMulticastPwd and the one-argument login use in _passwordList.
	 */
	private String _localIP;
	/**
	 * When true, the login overloads store the entered password as _publicPwd without checking it
	 * with any device.
	 */
	private boolean _isPublic;
	/**
	 * The login loops run until this or _isCancel is true. Only processPwd and processMulticastPwd
	 * set it to true; login never does.
	 */
	public boolean _isLogin = false;
	/**
	 * Set only through setLoginCancel, which showLoginView calls when the dialog does not return
	 * 0. It stops the current loop and blocks the pending command.
	 */
	public boolean _isCancel = false;
	public List<String> tableList;
	/**
	 * Scanned device list from the last setTableData call. init, processMulticastPwd,
	 * submitIpInfo, setDNS and login iterate it, so setTableData must run before any of them.
	 */
	public List<SNMPInfo> _snmp;
	/**
	 * showLoginView passes its current value to login after the dialog returns 0.
	 */
	public static String _passwordStr = "";
	private SNMPMainJFrame _frame;

	/**
	 * Every login loop calls this first. Otherwise a previous success would skip the login, and a
	 * previous cancel would skip the action.
	 */
	public void clearLoginStatus() {
		_isLogin = false;
		_isCancel = false;
	}

	public void setLoginCancel(boolean cancelStatus) {
		_isCancel = cancelStatus;
	}

	public void setLocalIP(String ip) {
		_localIP = ip;
	}

	public String getLocalIP() {
		return _localIP;
	}

	public void setIsPublic(boolean isPublic) {
		_isPublic = isPublic;
	}

	public SnmpModel(SNMPMainJFrame frame, JTextPane showMsg) {
		super();
		_showMsg = showMsg;
		_frame = frame;
	}

	/**
	 * 取得已保存的各IP对应的密码。
	 * 
	 * @return java.util.HashMap
	 */
	public HashMap<String, String> getPassworkList() {
		// Returns the field itself, so entries put by the login methods show up in later lookups.
		return _passwordList;
	}

	/**
	 * Sorts ipList in place, then asks each device for its MAC. A device whose query throws
	 * IOException is left out of the result without any message, so the returned list can be
	 * shorter than the input.
	 */
	public List<SNMPInfo> getTableData(List<String> ipList) {
		List<SNMPInfo> lists = new ArrayList<SNMPInfo>();
		// 排序
		sort(ipList);
		for (String ip : ipList) {
			SearchAction action = new SearchAction(ip);

			try {
				String macAddress = action.getMac();
				SNMPInfo info = new SNMPInfo();
				info.setIpAddress(ip);
				info.setMacAddress(macAddress);
				// "0" sends the entry down the unicast processPwd branch in the login loops,
				// rather than the multicast branch used for "1".
				info.setMulticast("0");
				lists.add(info);
			} catch (IOException ex) {

			}
		}
		return lists;
	}

	public void setTableData(List<SNMPInfo> snmpList) {
		_snmp = snmpList;
		_frame.setTableData(snmpList);
	}

	public void setIpList(List<String> iplist) {
		tableList = iplist;
	}

	/**
	 * Rebuilds the whole table by querying every remaining device again. tableList must already be
	 * set through setIpList, because the null check guards only the removal, not the rebuild.
	 */
	public void removeTableip(String ip) {
		if (tableList != null && tableList.contains(ip)) {
			tableList.remove(ip);
		}
		setTableData(getTableData(tableList));

	}

	/**
	 * Adds only addresses not already listed, then re-queries and redraws like removeTableip.
	 */
	public void addTableip(String ip) {
		if (tableList != null && !tableList.contains(ip)) {
			tableList.add(ip);
		}
		setTableData(getTableData(tableList));

	}
	
	/**
	 * 全网段扫描完成后,取消按钮的禁用
	 */
	public void afterScanSetEnable() {
		_frame.afterScanSetEnable();
	}
	
	/**
	 * 全网段全部视图置灰
	 */
	public void disableAll() {
		_frame.setEnabledAll(false);
	}
	
	/**
	 * 全网段全部视图置亮
	 */
	public void enabledAll() {
		_frame.setEnabledAll(true);
	}
	/**
	 * 单条记录初始化
	 * 
	 * @return IpInfo
	 */
	public IpInfo initOne() {

		SearchAction action = new SearchAction(getLocalIP());
		action.setShowMsg(_showMsg);
		IpInfo info = null;
		try {
			action.setMac(getLocalIP());
			info = action.searchIPInfo();

		} catch (IOException ex) {

		}
		return info;
	}

	/**
	 * Same as initOne, but reads through searchIPInfo2.
	 */
	public IpInfo initTwo() {

		SearchAction action = new SearchAction(getLocalIP());
		action.setShowMsg(_showMsg);
		IpInfo info = null;
		try {
			action.setMac(getLocalIP());
			info = action.searchIPInfo2();

		} catch (IOException ex) {

		}
		return info;
	}

	/**
	 * Copies the fields of the _snmp entry whose address equals ip into a fresh object. If several
	 * entries match, the last one wins. If none matches, the result is empty and has no address
	 * set.
	 */
	public SNMPInfo init(String ip) {

		SNMPInfo info = new SNMPInfo();
		for (SNMPInfo snmpinfo : _snmp) {
			if (snmpinfo.getIpAddress().equals(ip)) {
				info.setMulticast(snmpinfo.getMulticast());
				info.setMacAddress(snmpinfo.getMacAddress());
				info.setShortname(snmpinfo.getShortname());
				info.setCompanyID(snmpinfo.getCompanyID());
				info.setIpAddress(ip);
				info.setDNS(snmpinfo.getDNS());
				info.setGateway(snmpinfo.getGateway());
				info.setNetmask(snmpinfo.getNetmask());
				info.setDhcpStatus(snmpinfo.getDhcpStatus());
			}
		}

		return info;
	}

	/**
	 * 所有初始化
	 */
	public void initAll(Object[] list) {
		ShowMsgPane.showMsg(_showMsg, "label.message13", true);
		List<String> snmpList = new ArrayList<String>();
		for (int item = 0; item < list.length; item++) {
			snmpList.add(list[item].toString());
		}
		InitMac init = new InitMac(snmpList, _showMsg);
		Thread thread = new Thread(init);
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理密码
	 * 
	 * @param action
	 *            SearchAction
	 * @throws IOException
	 */
	public boolean processPwd(SearchAction action) throws IOException {
		boolean result = false;
		String pwd = "";
		if (getPassworkList().containsKey(getLocalIP())) {
			pwd = getPassworkList().get(getLocalIP());
		} else if (!"".equals(_publicPwd)) { // 如果从其他ACS已保存有公共密码
			pwd = _publicPwd;
		}
		if (pwd != null && !"".equals(pwd)) {
			// Unlike the two-argument overload, the SSH check always runs here before the UDP
			// check. A positive SSH result also clears _isPublic.
			boolean sshFlag = SendSSHCommand.isNewSnmpVersion(getLocalIP(), pwd);
			if (sshFlag) {
				_isPublic = false;
			}
			if (action.checkPassword(pwd) || sshFlag) {
				result = true;
				_isLogin = true;
			} else {
				_isLogin = false;
			}
		}
		return result;
	}

	/**
	 * 处理组播密码
	 * 
	 */
	public boolean processMulticastPwd() throws IOException {
		boolean result = false;
		String pwd = "";
		if (getPassworkList().containsKey(getLocalIP())) {
			pwd = getPassworkList().get(getLocalIP());
		} else if (!"".equals(_publicPwd)) { // 如果从其他ACS已保有公共密码
			pwd = _publicPwd;
		}
		if (pwd != null && !"".equals(pwd)) {
			String macaddress = "";
			for (SNMPInfo snmpinfo : _snmp) {
				if (snmpinfo.getIpAddress().equals(getLocalIP())) {
					macaddress = snmpinfo.getMacAddress();
				}
			}

			// 发送组播
			MulticastLoginThread mulThread = new MulticastLoginThread(
					macaddress, pwd);

			mulThread.start();
			String re = "";

			while (!mulThread.isCompleted()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				re = mulThread.getResult();

			}
			logger.info("=========LoginReceive=========:" + re);
			// The reply must be at least 34 characters long, or substring throws
			// StringIndexOutOfBoundsException, which is not caught here. Characters 30 to 33 are
			// compared in both letter cases. A match saves the password under _localIP.
			if (re != null) {

				String response = re.substring(30, 34);
				logger.info("response:" + response);
				if ("4f4b".equals(response) || "4F4B".equals(response)) {
					_passwordList.put(_localIP, pwd);
					result = true;
					_isLogin = true;
				}
			}

		} else {
			_isLogin = false;
		}
		return result;
	}

	/**
	 * 处理密码
	 * 
	 * @param action
	 *            SearchAction
	 * @throws IOException
	 */
	public boolean processPwd(SearchAction action, String ip)
			throws IOException {
		boolean result = false;
		String pwd = "";
		if (getPassworkList().containsKey(ip)) {
			pwd = getPassworkList().get(ip);
		} else if (!"".equals(_publicPwd)) { // 如果从其他ACS已保存有公共密码
			pwd = _publicPwd;
		}
		if (pwd != null && !"".equals(pwd)) {
			// The SSH check runs only when checkPassword fails.
			if (action.checkPassword(pwd)
					|| SendSSHCommand.isNewSnmpVersion(ip, pwd)) {
				result = true;
				_isLogin = true;
			} else {
				_isLogin = false;
			}
		}
		return result;
	}

	/**
	 * 提交IP设置信息
	 * 
	 * @param targetInfo
	 *            IpInfo
	 * @param snmpinfo
	 *            SNMPInfo
	 */
	public boolean submitIpInfo(IpInfo targetInfo, SNMPInfo snmpinfo) {
		boolean result = true;

		SearchAction action = new SearchAction(getLocalIP());
		try {
			// 清除登录标记
			clearLoginStatus();
			String strIP = targetInfo.getIpAddress();
			String strGateway = targetInfo.getGateway();
			String strMask = targetInfo.getMask();

			// Each of the three strings must split into at least four parts, because the loop
			// below reads indexes 1 to 3.
			String strIPs[] = strIP.split("\\.");
			String strGateways[] = strGateway.split("\\.");
			String strMasks[] = strMask.split("\\.");
			System.out.println(strIPs.length + " - " + strGateways.length
					+ " - " + strMasks.length);
			if (!strIPs[0].equalsIgnoreCase(strGateways[0])) {
				ShowMsgPane.showMsg(_showMsg, "label.message14", true);
				return false;
			}
			for (int i_seg = 1; i_seg < 4; i_seg++) {
				int intIP = Integer.parseInt(strIPs[i_seg]);
				int intGate = Integer.parseInt(strGateways[i_seg]);
				int intMask = Integer.parseInt(strMasks[i_seg]);
				int x = intIP ^ intGate;
				if (x >= 128) {
					x = 255;
				} else if (x >= 64) {
					x = 127;
				} else if (x >= 32) {
					x = 63;
				} else if (x >= 16) {
					x = 31;
				} else if (x >= 8) {
					x = 15;
				} else if (x >= 4) {
					x = 7;
				} else if (x >= 2) {
					x = 3;
				}
				if ((x & intMask) != 0) {
					IPSettingPanel.errorMaskLable.setVisible(true);
					return false;
				} else {
					IPSettingPanel.errorMaskLable.setVisible(false);
				}
			}
			// 登陆
			while (!_isLogin && !_isCancel) {

				for (SNMPInfo snmp : _snmp) {
					if (snmp.getIpAddress().equals(getLocalIP())) {
						if ("1".equals(snmp.getMulticast())) {
							if (!processMulticastPwd()) {
								ShowMsgPane.showMsg(_showMsg,
										"label.message14", true);
								// 显示登录界面
								showLoginView(false);
								result = false;
							}
						} else if ("0".equals(snmp.getMulticast())) {
							if (!processPwd(action)) {
								ShowMsgPane.showMsg(_showMsg,
										"label.message14", true);
								// 显示登录界面
								showLoginView(false);
								result = false;
							}
						}
					}
				}
			}
			if (!_isCancel) {

				for (SNMPInfo snmp : _snmp) {
					if (snmp.getIpAddress().equals(getLocalIP())) {
						// Only the per-address map is read. If the login succeeded with the shared
						// password through processPwd, pwd is null here.
						String pwd = getPassworkList().get(
								getLocalIP());
						if ("1".equals(snmp.getMulticast())) {

							// The DHCP flag and DNS come from snmpinfo, while address, mask,
							// gateway and MAC come from targetInfo.
							result = SetMulticastResult(targetInfo
									.getMacAddress(), snmpinfo.getDhcpStatus(),
									targetInfo.getIpAddress(), targetInfo
											.getMask(), targetInfo.getGateway(),
									snmpinfo.getDNS());
							if (result) {
								ShowMsgPane.showMsg(_showMsg,
										"label.OperationSuccess", true);
								// After a successful change, the saved password moves from the old
								// address key to the new one, so later lookups by the new address
								// find it.
								if (_passwordList.get(getLocalIP()) != null
										&& !"".equals(_passwordList
												.get(getLocalIP()))) {
									_passwordList.put(targetInfo
											.getIpAddress(), _passwordList
											.get(getLocalIP()));
									_passwordList.remove(getLocalIP());
								}
							}
						} else if ("0".equals(snmp.getMulticast())) {
							if (targetInfo.isDhcp()) {
								// The || short-circuits, so the UDP setDhcp runs only when the SSH
								// call returns false.
								boolean flag = SendSSHCommand.setDHCP(
										getLocalIP(), pwd);
								if (flag || action.setDhcp(true)) {
									ShowMsgPane.showMsg(_showMsg,
											"label.OperationSuccess", true);
									result = true;
								} else {
									ShowMsgPane.showMsg(_showMsg,
											"label.operationfailure", true);
									result = false;
								}

							} else {
								boolean flag = SendSSHCommand.setStaticIP(
										getLocalIP(), pwd, targetInfo);
								if (flag
										|| action.setIpInfo(getLocalIP(),
												targetInfo)) {
									ShowMsgPane.showMsg(_showMsg,
											"label.OperationSuccess", true);
									if (_passwordList.get(getLocalIP()) != null
											&& !"".equals(_passwordList
													.get(getLocalIP()))) {
										_passwordList.put(targetInfo
												.getIpAddress(), _passwordList
												.get(getLocalIP()));
										_passwordList.remove(getLocalIP());
									}
									result = true;
								} else {
									ShowMsgPane.showMsg(_showMsg,
											"label.operationfailure", true);
									result = false;
								}
							}

						}
					}

				}

			}
		} catch (IOException ex) {

			ShowMsgPane.showMsg(_showMsg, "label.message11", true);
			result = false;
		}
		logger.info("=====set ipsubmit result==:" + result);
		return result;
	}

	/**
	 * 检查版本
	 * 
	 * @return boolean
	 * @param filename
	 *            java.lang.String
	 */
	public boolean processVersion(SearchAction action, String filename)
			throws IOException {
		String upversion = filename.substring(filename.length() - 8, filename
				.length() - 4);
		String downversion = action.executeCommand("get version");
		if (upversion.trim().equals(downversion.trim())) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 是否使用SNMPV3
	 * 
	 * @param ip
	 *            当前机器ip地址
	 * @param value
	 *            使用还是不使用
	 * @return true:成功,false:失败
	 */
	public boolean setUseSNMPV3(String ip, String value) throws IOException {
		SearchAction action = new SearchAction(ip);

		// 清除登录标记
		clearLoginStatus();
		// 登陆
		while (!_isCancel && !_isLogin) {

			if (!processPwd(action, ip)) {
				ShowMsgPane.showMsg(_showMsg, "label.message14", true);
				// 显示登录界面
				showLoginView(false, ip);
			}
		}
		return !_isCancel && action.setUseSNMPV3(value);
	}

	/**
	 * 设置DNS
	 * 
	 * @param String
	 *            mac 当前机器mac地址
	 * @param String
	 *            ip ip地址
	 * @param String
	 *            mask 掩码
	 * @param String
	 *            gateway 网关
	 * @param String
	 *            DNS
	 * @return true:成功,false:失败
	 */
	public boolean setDNS(String mac, String ip, String mask, String gateway,
			String DNS) throws IOException {
		boolean result = false;
		SearchAction action = new SearchAction(ip);

		// 清除登录标记
		clearLoginStatus();
		// 登陆
		while (!_isCancel && !_isLogin) {

			for (SNMPInfo snmp : _snmp) {
				if (snmp.getIpAddress().equals(ip)) {
					if ("1".equals(snmp.getMulticast())) {
						if (!processMulticastPwd()) {
							logger.info("======使用组播=========");
							ShowMsgPane.showMsg(_showMsg, "label.message14",
									true);
							// 显示登录界面
							showLoginView(false);
						} else {
							result = SetMulticastResult(mac, "0", ip, mask,
									gateway, DNS);
							logger.info(result + "");
						}
						break;
					} else if ("0".equals(snmp.getMulticast())) {
						if (!processPwd(action)) {
							logger.info("=======setDNS===1====");
							ShowMsgPane.showMsg(_showMsg, "label.message14",
									true);
							logger.info("=======setDNS===2====");
							// 显示登录界面
							showLoginView(false);
						} else {
							String pwd = getPassworkList().get(
									getLocalIP());
							boolean flag = SendSSHCommand.setDNS(getLocalIP(),
									pwd, DNS);

							if (flag || action.setDNS(DNS)) {
								result = true;
							}
						}
						break;
					}
				}

			}
		}
		logger.info("=====setDNS=result===:" + result);
		return result;
	}

	/**
	 * 发送组播设置
	 * 
	 * @param String
	 *            mac 当前机器mac地址
	 * @param String
	 *            dhcp 当前机器是否启用dhcp
	 * @param String
	 *            ip ip地址
	 * @param String
	 *            mask 掩码
	 * @param String
	 *            gateway 网关
	 * @param String
	 *            dns
	 * @return true:成功,false:失败
	 */
	public boolean SetMulticastResult(String mac, String dhcp, String ip,
			String mask, String gateway, String dns) throws IOException {
		boolean result = false;

		// 转换成16进制
		dhcp = Integer.toHexString(Integer.parseInt(dhcp));

		logger.info("=mac=:" + mac + "=dhcp=:" + dhcp + "=ip=:" + ip + "=mask=:"
				+ mask + "=gateway=:" + gateway + "=dns=:" + dns);

		// 发送组播
		MulticastSetThread mulThread = new MulticastSetThread(mac, dhcp, ip,
				mask, gateway, dns);

		mulThread.start();
		String re = "";

		// Polls every 500 ms and reads the result after each sleep, so the final value is read
		// once the thread reports completion.
		while (!mulThread.isCompleted()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			re = mulThread.getResult();

		}
		logger.info("=========SetReceive=========:" + re);
		if (re != null) {

			String response = re.substring(30, 34);
			logger.info("response:" + response);
			if ("4f4b".equals(response) || "4F4B".equals(response)) {
				result = true;
			}

		}
		logger.info("setMulticast:" + result);

		return result;
	}

	/**
	 * The command goes to ip, but processPwd(action) keys its password lookup on _localIP.
	 */
	public boolean setUseSystemTime(String ip, String value) throws IOException {
		SearchAction action = new SearchAction(ip);

		// 清除登录标记
		clearLoginStatus();
		// 登陆
		while (!_isCancel && !_isLogin) {

			if (!processPwd(action)) {
				ShowMsgPane.showMsg(_showMsg, "label.message14", true);
				// 显示登录界面
				showLoginView(false);
			}
		}
		return !_isCancel && action.setUseSystemTime(value);
	}

	/**
	 * 设置Trap server IP
	 * 
	 * @param list
	 *            List
	 */
	public void setTrapIP(List<String> list, String ip1, String ip2) {

		// 对指定的机器，分别提交信息
		for (int item = 0; item < list.size(); item++) {
			String ip = list.get(item).trim();
			SearchAction action = new SearchAction(ip);

			try {
				// 清除登录标记
				clearLoginStatus();
				// 登陆
				while (!_isCancel && !_isLogin) {

					if (!processPwd(action, ip)) {
						ShowMsgPane.showMsg(_showMsg, "label.message14", true);
						// 显示登录界面
						showLoginView(false, ip);
					}
				}
				// Read from the per-address map only, so it is null when the device was reached
				// with the shared password.
				String pwd = getPassworkList().get(ip);
				if (!_isCancel) {

					if (!"".equals(ip1)) {
						boolean flag = SendSSHCommand.setTrapIp(ip, ip1, pwd, 1);

						if (flag || action.setTrapIP(ip1, 1)) {
							ShowMsgPane.showMsg(_showMsg,
									"[IP address 1]label.OperationSuccess",
									true);
						} else {

							ShowMsgPane.showMsg(_showMsg,
									"[IP address 1]label.operationfailure",
									true);

						}
					}
					if (!"".equals(ip2)) {

						boolean flag = SendSSHCommand.setTrapIp(ip, ip2, pwd, 2);
						if (flag || action.setTrapIP(ip2, 2)) {
							ShowMsgPane.showMsg(_showMsg,
									"[IP address 2]label.OperationSuccess",
									true);
						} else {

							ShowMsgPane.showMsg(_showMsg,
									"[IP address 2]label.operationfailure",
									true);

						}
					}
				}
			} catch (IOException ex) {
				ShowMsgPane.showMsg(_showMsg, "label.message11", true);
			}
		}

	}
	
	/**
	 * Runs only the per-device login loop. Password lookups key on _localIP rather than on the
	 * listed address.
	 */
	public void setServerIP(List<String> list,String ip,int status) {

		// 对指定的机器，分别登录
		for (int item = 0; item < list.size(); item++) {
			String ipAddress = list.get(item).trim();
			SearchAction action = new SearchAction(ipAddress);

			try {
				// 清除登录标记
				clearLoginStatus();
				// 登陆
				while (!_isCancel && !_isLogin) {

					if (!processPwd(action)) {
						ShowMsgPane.showMsg(_showMsg, "label.message14", true);
						// 显示登录界面
						showLoginView(false);
					}
				}
				
			} catch (IOException ex) {
				ShowMsgPane.showMsg(_showMsg, "label.message11", true);
			}
		}

	}

	/**
	 * 获得SNMP Trap 端口
	 * 
	 * @return String
	 */
	public String getTrapPort() {
		String trapport = Config.getString("trapport");
		return trapport;
	}

	/**
	 * 设置SNMP Trap 端口
	 * 
	 * @param list
	 *            List
	 * @param trapPort
	 *            String
	 */
	public void setTrapPort(List<String> list, String trapPort) {

		for (int item = 0; item < list.size(); item++) {
			String ip = list.get(item).trim();
			SearchAction action = new SearchAction(ip);
			try {
				clearLoginStatus();
				while (!_isCancel && !_isLogin) {

					if (!processPwd(action, ip)) {
						ShowMsgPane.showMsg(_showMsg, "label.message14",
								true);
						showLoginView(_isPublic, ip);
					}
				}
				String pwd = getPassworkList().get(ip);
				if (!_isCancel) {
					boolean flag = SendSSHCommand.setTrapPort(ip,
							pwd, trapPort);
					if (flag || action.setTrapPort(trapPort)) {
						ShowMsgPane.showMsg(_showMsg, "[" + ip + "]"
								+ "label.OperationSuccess", true);

					} else {
						ShowMsgPane.showMsg(_showMsg, "[" + ip + "]"
								+ "label.operationfailure", true);
					}

				}
			} catch (IOException ex) {
				ShowMsgPane.showMsg(_showMsg, "label.message11", true);
			}
		}
		// Saved and announced unless the last login was cancelled.
		if (!_isCancel) {
			try {
				Config.setString("trapport", trapPort);
				sendUdpForProperties("resettrap");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static boolean isPort(String str) {
		if (str == null || "".equalsIgnoreCase(str)) {
			return false;
		}
		int i = str.length();
		// Walks backwards from the last character. The first non-digit leaves the loop and returns
		// false. Once the index drops below 0 every character is a digit, and the value must be 1
		// to 65535. Examples: "8080" gives true, "80a" gives false, "0" gives false. A digit
		// string too long for an int throws NumberFormatException.
		do {
			if (--i < 0) {
				int num = Integer.parseInt(str);
				if (num > 65535 || num < 1) {
					return false;
				} else {
					return true;
				}
			}
		} while (Character.isDigit(str.charAt(i)));
		return false;
	}

	/**
	 * 初始化snmp的状态为GO
	 * 
	 * @param list
	 *            List
	 */
	public void initSnmpStatus(List<String> list) {
		for (int item = 0; item < list.size(); item++) {
			String ip = null;
			try {
				ip = list.get(item);
				ActionManager action = new SearchAction(ip);

				String status = action.executeCommand("get status");
				if ("0".equals(status)) {
					action.send("go");
					action.close();
				}
			} catch (Exception e) {
				System.err.println(ip + ":" + e.getMessage());
			}
		}
	}

	/**
	 * 设置基本信息功能
	 * 
	 * @param list
	 *            List
	 * 
	 * @return true:成功,false:失败
	 */
	public boolean setBaseInfo(List<String> list, SNMPInfo info) {
		boolean result = false;
		for (int item = 0; item < list.size(); item++) {
			String ip = list.get(item).trim();
			SearchAction action = new SearchAction(ip);

			try {
				// 清除登录标记
				clearLoginStatus();
				// 登陆
				while (!_isCancel && !_isLogin) {

					if (!processPwd(action)) {
						ShowMsgPane.showMsg(_showMsg, "label.message14", true);
						// 显示登录界面
						showLoginView(false);
					}
				}
				if (!_isCancel) {
					String code = null;
					if ("OK".equalsIgnoreCase(code)) {
						// 保存
						String save = null;
						try {
							save = action.executeCommand("save");
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (save.toUpperCase().startsWith("OK")) {
							result = true;
						} else {
							result = false;
						}
					}
				}
			} catch (IOException ex) {
				ShowMsgPane.showMsg(_showMsg, "label.message11", true);
			}
		}
		return result;
	}

	/**
	 * 检查密码
	 * 
	 * @return boolean
	 */
	public static boolean checkPasswordData(JPasswordField oldPasswordField,
			JPasswordField newPasswordField, JPasswordField comfirmPasswordField) {
		boolean result = true;
		String oldpassword = new String(oldPasswordField.getPassword());
		String newpassword = new String(newPasswordField.getPassword());
		String confirmpassword = new String(comfirmPasswordField.getPassword());
		if (oldpassword.length() <= 0 || oldpassword.length() > 15) { // 密码最大长度为15
			MyDialog.showMessageDialog("label.message25", "");
			oldPasswordField.selectAll();
			oldPasswordField.requestFocus();
			result = false;
		} else if (newpassword.length() <= 0 || newpassword.length() > 15) {
			MyDialog.showMessageDialog("label.message25", "");
			newPasswordField.selectAll();
			newPasswordField.requestFocus();
			result = false;
		} else if (!newpassword.matches("^[A-Za-z0-9]+$")) {
			MyDialog.showMessageDialog(
					"Password should be made of numbers and leters", "");
			newPasswordField.selectAll();
			newPasswordField.requestFocus();
			result = false;
		}
		if (!newpassword.equals(confirmpassword)) {
			// 密码不一致
			MyDialog.showMessageDialog("label.message26", "");
			newPasswordField.selectAll();
			newPasswordField.requestFocus();
			result = false;
		}
		return result;
	}

	/**
	 * A return value of 0 passes the entered password to login, and any other value marks the
	 * login cancelled. setIsPublic runs before login because login branches on it. Callers ignore
	 * the return value and rely on the flags and the saved password.
	 */
	public boolean showLoginView(boolean isPublic) {
		boolean result = false;

		LoginDialog login = new LoginDialog(null, true);
		login.setLocationRelativeTo(null);
		login.setVisible(true);
		setIsPublic(isPublic);
		int res = login.getReturnValue();
		if (res == 0) {
			result = login(_passwordStr, null);
		} else {
			setLoginCancel(true);
		}
		logger.info("showLoginView:" + result);
		return result;
	}

	/**
	 * Same as the one-argument form, but checks the password against ip.
	 */
	public boolean showLoginView(boolean isPublic, String ip) {
		boolean result = false;

		LoginDialog login = new LoginDialog(null, true);
		login.setLocationRelativeTo(null);
		login.setVisible(true);
		setIsPublic(isPublic);
		int res = login.getReturnValue();
		if (res == 0) {
			result = login(_passwordStr, null, ip);
		} else {
			setLoginCancel(true);
		}
		return result;
	}

	/**
	 * 登录处理
	 * 
	 * @return boolean
	 */
	public boolean login(String password, JLabel errorMsg) {
		boolean result = false;
		if (!_isPublic) {
			for (SNMPInfo snmp : _snmp) {
				try {
					if ("1".equals(snmp.getMulticast())) {

						String mac = snmp.getMacAddress();
						// 发送组播
						MulticastLoginThread mulThread = new MulticastLoginThread(
								mac, password);

						mulThread.start();
						String re = "";

						while (!mulThread.isCompleted()) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							re = mulThread.getResult();

						}
						logger.info("=========LoginReceive=========:" + re);
						if (re != null) {

							String response = re.substring(30, 34);
							logger.info("response:" + response);
							if ("4f4b".equals(response)
									|| "4F4B".equals(response)) {
								_passwordList.put(_localIP, password);
								result = true;
								break;
							}

						}
					} else if ("0".equals(snmp.getMulticast())) {
						if (_localIP.equals(snmp.getIpAddress())) {
							boolean flag = SendSSHCommand.isNewSnmpVersion(snmp
									.getIpAddress(), password);

							SearchAction action = new SearchAction(_localIP);

							if (flag || action.checkPassword(password)) {
								System.out.println("=======checkPwd====1===");
								_passwordList.put(_localIP, password);
								result = true;
								break;
							}

						}

					}
				} catch (Exception e) {
					System.out.println("error:" + e.getMessage());
				}
			}
		} else {
			_publicPwd = password;
			result = true;
		}
		System.out.println("===login===result=====:" + result);
		return result;
	}

	/**
	 * 登录处理
	 * 
	 * @return boolean
	 */
	public boolean login(String password, JLabel errorMsg, String ip) {
		boolean result = false;
		if (_isPublic) {
			_publicPwd = password;
			result = true;
		} else {
			boolean flag = SendSSHCommand.isNewSnmpVersion(ip, password);

			SearchAction action = new SearchAction(ip);
			try {
				if (flag || action.checkPassword(password)) {
					_passwordList.put(ip, password);
					result = true;
				}
			} catch (IOException e) {

			}

		}
		return result;
	}

	/**
	 * Logs in to the card at ip with the given password, without a dialog; a success leaves the
	 * password for the upgrade's SSH calls.
	 */
	public boolean LoginNoShow(boolean isPublic, String ip, String pwd) {
		setIsPublic(isPublic);
		boolean result = login(pwd, null, ip);
		if (result) {
			UpgradeFile.password = pwd;
		}
		return result;
	}

	/**
	 * Logs in to the card at ip with its saved, or the shared, password, without a dialog.
	 */
	public boolean processPwd2(SearchAction action, String ip) throws IOException {
		boolean result = processPwd(action, ip);
		if (result) {
			// Stores the same password processPwd chose: the saved per-address one first,
			// otherwise the shared one.
			UpgradeFile.password = getPassworkList().containsKey(ip) ? getPassworkList().get(ip) : _publicPwd;
		}
		return result;
	}

	public boolean setMulticastDNS() {
		boolean result = false;

		return result;
	}

	public String[] getIPList() {
		String ipAddress = "";
		try {
			ipAddress = Config.getString("upsTreeIpAddress").trim();
		} catch (Exception e) {
			ipAddress = "";
		}
		if (ipAddress == null || "".equals(ipAddress)) {
			// 取本机地址的前半部分
			try {
				String local = InetAddress.getLocalHost().getHostAddress();
				int lastPointIndex = local.lastIndexOf('.');
				String stringIPHead = local.substring(0, lastPointIndex);
				ipAddress = stringIPHead;
				Config.setString("upsTreeIpAddress", stringIPHead);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String[] ips = ipAddress.split(";");
		return ips;
	}

	public void addIP(String strIP) throws Exception {
		String upsTreeIpAddress = Config.getString("upsTreeIpAddress").trim();
		String result = "";
		String ips[] = upsTreeIpAddress.split(";");
		boolean isFind = false;
		for (int item = 0; item < ips.length; item++) {
			if (strIP.equals(ips[item])) {
				isFind = true;
				break;
			}
		}
		if (isFind) {
			result = upsTreeIpAddress;
		} else {
			if (upsTreeIpAddress == null || "".equals(upsTreeIpAddress)) {
				result = upsTreeIpAddress + strIP;
			} else {
				result = upsTreeIpAddress + ";" + strIP;
			}
		}
		Config.setString("upsTreeIpAddress", result);

		sendUdpForProperties("updateUPS#add#" + strIP);
	}

	/**
	 * Removes the first entry equal to ip and joins the rest with ';', with no separator after the
	 * last one. For example, "a;b;c" minus "b" gives "a;c".
	 */
	public void delIP(String ip) throws Exception {
		String upsTreeIpAddress = Config.getString("upsTreeIpAddress").trim();
		List<String> ipList = new ArrayList<String>();
		if (upsTreeIpAddress != null && !"".equals(upsTreeIpAddress)) {
			String s[] = upsTreeIpAddress.split(";");
			for (int i = 0; i < s.length; i++) {
				ipList.add(s[i]);
			}
		}
		if (ipList.contains(ip)) {
			ipList.remove(ip);
		}
		String result = "";
		for (int item = 0; item < ipList.size(); item++) {

			result += ipList.get(item);
			if (item != ipList.size() - 1) {
				result += ";";
			}
		}
		Config.setString("upsTreeIpAddress", result);
		sendUdpForProperties("updateUPS#del#" + ip);
	}

	/**
	 * Sends cmd as one UDP message to the local machine on port 41222. All errors are swallowed,
	 * so callers never learn whether it was sent.
	 */
	public void sendUdpForProperties(String cmd) {
		try {
			UdpClient udp = new UdpClient("127.0.0.1", 2000);
			udp.setPort("41222");
			udp.send(cmd);
			udp.disconnect();
		} catch (Exception e) {
		}
	}

	/**
	 * 批量设置取默认值
	 * 
	 * @param list
	 *            Object[]
	 * 
	 * @return true:成功,false:失败
	 */
	public boolean setDefault(Object[] list) throws IOException {
		boolean result = true;
		for (int item = 0; item < list.length; item++) {
			String ip = list[item].toString();
			SearchAction action = new SearchAction(ip);
			clearLoginStatus();
			while (!_isLogin && !_isCancel) {

				if (!processPwd(action)) {
					ShowMsgPane.showMsg(_showMsg, "label.message14", true);
					// 显示登录界面
					showLoginView(false);
				}
			}
			if (_isCancel) {
				result = false;
				break;
			}

			action.send("set default 1");
			action.close();

		}
		return result;
	}

	/**
	 * 设置重启机器
	 * 
	 * @param ip
	 *            String 机器IP
	 * @return boolean
	 */
	public boolean reset(String ip) throws IOException {
		boolean result = false;
		String targetIp = "";
		if (!"".equals(ip)) {
			targetIp = ip;
		} else {
			targetIp = getLocalIP();
		}
		SearchAction action = new SearchAction(targetIp);

		// 清除登录标记
		clearLoginStatus();
		// 登陆
		while (!_isLogin && !_isCancel) {

			if (!processPwd(action)) {
				ShowMsgPane.showMsg(_showMsg, "[" + targetIp + ":]"
						+ "label.message14", true);
				// 显示登录界面
				showLoginView(false);
			}
		}
		if (!_isCancel) {
			action.send("reset");
			action.close();
			result = true;
		}

		return result;
	}

	/**
	 * 修改mac地址
	 * 
	 * @param mac
	 *            String 装换后的mac地址
	 * @return boolean
	 */
	public boolean changeMac(String mac, String ip) throws IOException {
		boolean result = false;
		String targetIp = "";
		if (!"".equals(ip)) {
			targetIp = ip;
		} else {
			targetIp = getLocalIP();
		}
		SearchAction action = new SearchAction(targetIp);
		clearLoginStatus();
		while (!_isLogin && !_isCancel) {

			if (!processPwd(action)) {
				ShowMsgPane.showMsg(_showMsg, "label.message14", true);
				// 显示登录界面
				showLoginView(false);
				result = false;
			}
		}
		if (!_isCancel) {
			if (action.changeMac(mac)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Sorts in place by the last octet only, in ascending order. Position i is compared with each
	 * later position j, scanning from the end, and they are swapped when i's value is larger. For
	 * example, last octets 5, 2, 9 become 2, 5, 9 after one swap.
	 */
	public void sort(List<String> ipList) {
		int size = ipList.size();

		for (int i = 0; i < size; i++) {
			for (int j = size - 1; j > i; j--) {
				if (compareip(ipList.get(i), ipList.get(j))) {
					String temp = ipList.get(i);
					ipList.set(i, ipList.get(j));
					ipList.set(j, temp);
				}
			}
		}
	}

	/**
	 * True when ip1's fourth dotted part is numerically greater than ip2's. Both strings need four
	 * parts of digits.
	 */
	private boolean compareip(String ip1, String ip2) {
		String[] ipitems1 = ip1.split("\\.");
		String[] ipitems2 = ip2.split("\\.");
		int intip1 = Integer.parseInt(ipitems1[3]);
		int intip2 = Integer.parseInt(ipitems2[3]);
		if (intip1 > intip2)
			return true;
		else
			return false;
	}

	/**
	 * Splits the numbers on commas and parses the bit setting as an int. Any exception, including
	 * a parse error, yields "failure".
	 */
	public String testSms(SmsInfo smsInfo) {

		try {

			String destinations[] = smsInfo.getMobileNums().split(",");
			ModemAdapter adapter = new ModemAdapter(smsInfo.getComPort(),
					Integer.parseInt(smsInfo.getBit()), destinations,
					"send test success");

			if (adapter.startSendForPDU()) {
				return "success";
			} else {
				return "failure";
			}

		} catch (Exception e) {
			return "failure";
		}

	}

	/**
	 * Collects only serial-type port names. On an exception it returns whatever it had already
	 * collected.
	 */
	public ArrayList<String> getPorts() {
		ArrayList<String> ports = new ArrayList<String>();
		try {
			Enumeration<?> portEn = CommPortIdentifier.getPortIdentifiers();
			while (portEn.hasMoreElements()) {
				CommPortIdentifier portId = (CommPortIdentifier) portEn
						.nextElement();
				if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
					ports.add(portId.getName());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ports;
	}

	/**
	 * Errors while filling from properties are swallowed, so the returned object may be only
	 * partly filled.
	 */
	public SmsInfo getSmsInfo() {
		SmsInfo info = new SmsInfo();
		try {
			PropertiesUtils.wrapProperties(info);
		} catch (Exception e) {
		}
		return info;
	}

	/**
	 * Returns the same object it was given, whether or not the update succeeded.
	 */
	public SmsInfo updateSmsInfo(SmsInfo info) {

		try {
			PropertiesUtils.updateProperties(info);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

	public static void main(String args[]) {
		// 组播网络设置

		byte packet[] = new byte[40];

		packet[0] = (byte) (86); // 0X56,
		packet[1] = (byte) (62); // 0X3E,
		packet[2] = (byte) (86); // 0X56
		packet[3] = (byte) (15); // 0X0F

		packet[4] = (byte) (88); // 0X58,
		packet[5] = (byte) (-109); // 0X93,
		packet[6] = (byte) (87); // 0X57,
		packet[7] = (byte) (-103); // 0X99

		packet[8] = (byte) (38); // 0X26,
		packet[9] = (byte) (0); // 0X00,
		packet[10] = (byte) (5); // 0X05,
		packet[11] = (byte) (30); // 0X1E
		packet[12] = (byte) (0); // 0X00,
		packet[13] = (byte) (-91); // 0XA5
		packet[14] = (byte) (15); // 0X0F,
		packet[15] = (byte) (Integer.parseInt("0") & 0xFF); // 0/1 不使用/使用dhcp

		String ipmessage[] = "192.168.102.230".split("\\.");
		String maskmessage[] = "255.255.255.0".split("\\.");
		String gatewaymessage[] = "192.168.102.254".split("\\.");
		String dnsmessage[] = "192.168.100.236".split("\\.");
		// Offsets 16, 20, 24 and 28 receive the four octets of address, mask, gateway and DNS,
		// each kept to one byte.
		for (int i = 0; i < 4; i++) {
			packet[16 + i] = (byte) (Integer.parseInt(ipmessage[i]) & 0xFF);
			packet[20 + i] = (byte) (Integer.parseInt(maskmessage[i]) & 0xFF);
			packet[24 + i] = (byte) (Integer.parseInt(gatewaymessage[i]) & 0xFF);
			packet[28 + i] = (byte) (Integer.parseInt(dnsmessage[i]) & 0xFF);
		}

		// Starts a multicast set with the same fixed values and DHCP "0".
		MulticastSetThread thread = new MulticastSetThread("00051e00a50f", "0",
				"192.168.102.230", "255.255.255.0", "192.168.102.254",
				"192.168.100.236");
		thread.start();

	}

}
