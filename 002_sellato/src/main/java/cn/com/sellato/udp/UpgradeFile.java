package cn.com.sellato.udp;

import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.main.SNMPMainJFrame;
import cn.com.sellato.main.SnmpModel;
import cn.com.sellato.ssh.SSHHelper;
import cn.com.sellato.ssh.SendSSHCommand;
import cn.com.sellato.utilities.Log;
import cn.com.sellato.utilities.SNMPMyConstants;

import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;

public class UpgradeFile extends Thread {
	private static Log log = new Log();
	private List<String> ipList;
	private String filepath;
	private String filename;
	public JTextPane _showMsg;
	public JProgressBar _progress;
	public SnmpModel _model;
	public boolean _onlyOne;
	public boolean _processAll;
	public JButton _bt_onlineSetting_submit;
	private SNMPMainJFrame snmpMain;
	public static boolean _isCancel = false;
	private String serverIP;
	public static String password = "";
	public static boolean first = true;
	public UpgradeFile(String serverIP, List<String> list, String filepath,
			String filename, boolean processAll, boolean onlyOne,
			JTextPane show, SnmpModel model,
			JButton bt_onlineSetting_submit, JProgressBar progress,
			SNMPMainJFrame snmpMain) {
		this.snmpMain = snmpMain;
		this.serverIP = serverIP;
		this.ipList = list;
		this.filename = filename;
		this.filepath = filepath;
		this._showMsg = show;
		this._progress = progress;
		this._processAll = processAll;
		this._onlyOne = onlyOne;
		this._model = model;
		this._bt_onlineSetting_submit = bt_onlineSetting_submit;
	}

	public UpgradeFile(List<String> list, String filepath, String filename,
			boolean processAll, boolean onlyOne, JTextPane show,
			SnmpModel model, JButton bt_onlineSetting_submit,
			JProgressBar progress) {
		this.ipList = list;
		this.filename = filename;
		this.filepath = filepath;
		this._showMsg = show;
		this._progress = progress;
		this._processAll = processAll;
		this._onlyOne = onlyOne;
		this._model = model;
		this._bt_onlineSetting_submit = bt_onlineSetting_submit;
	}

	public void close() {
		this.interrupt();
	}

	public void run() {
		SNMPMainJFrame.IS_UPGRADING = true;
		/* Reset the login status */
		_model.clearLoginStatus();
		for (int item = 0; item < ipList.size(); item++) {
			if (_isCancel) {
				_isCancel = false;
				_bt_onlineSetting_submit.setEnabled(true);
				break;
			}
			String ip = ipList.get(item).toString().trim();
			SearchAction action = new SearchAction(ip);
			action.setProgress(_progress);
			action.setShowMsg(_showMsg);
			try {
				if (_model._isCancel) {
					break;
				}
				/* If it is the first login */
				if (first) {
					/* Show the login view for the first device */
					_model.showLoginView(false, ip);
					first = false;
				}
				/**
				 * Log in with the stored password if there is one, otherwise
				 * ask for the password; skip the device if the login fails
				 */
				if (SnmpModel._passwordStr != null && !SnmpModel._passwordStr.trim().equals("")) {
					if (!_model.LoginNoShow(false, ip, SnmpModel._passwordStr)) {
						ShowMsgPane.showMsg(_showMsg, "["+ip+":]"+"label.message12",true);
						continue;
					}
				} else {
					/* Enable the password interface */
					if (!_model.processPwd2(action, ip)) {
						ShowMsgPane.showMsg(_showMsg, "["+ip+":]"+"label.message12",true);
						continue;
					}
				}

				String passwd = password;
				if (!_model._isCancel) {
					boolean flag = SendSSHCommand.isNewSnmpVersion(ip, passwd);
					if (_onlyOne) {
						// If the new version
						if (flag) {
							int res = 0;
							boolean result = false;
							if (res == 0) {
								ShowMsgPane.showMsg(_showMsg, "["+ip+":]"+"label.message19",true);
								SSHHelper.upload(ip, passwd, filepath);
								SNMPMyConstants.showPercent(_progress, 20);
								SSHHelper.setProgress(_progress);
								result = SSHHelper.unzipFile(ip, passwd,
										filename, _showMsg);
								SNMPMyConstants.showPercent(_progress, 100);
							}
							if (result) {
								ShowMsgPane.showMsg(_showMsg, "["+ip+":]"+"label.message20",true);
								continue;
							}
						} else {
							action.sendFile(serverIP, filepath, filename);
						}
					} else {
						if (flag) {
							SSHHelper.upload(ip, passwd, filepath);
							SNMPMyConstants.showPercent(_progress, 20);
							SSHHelper.setProgress(_progress);
							boolean result = false;
							result = SSHHelper.unzipFile(ip, passwd, filename,
									_showMsg);
							SNMPMyConstants.showPercent(_progress, 100);
							if (result) {
								ShowMsgPane.showMsg(_showMsg, "["+ip+":]"+"label.message20",true);
							}
						} else {
							if (_processAll) {
								action.sendFile(serverIP, filepath, filename);
							} else {
								//The version should be updated based on the device version
								if (_model.processVersion(action, filename)) {
									action.sendFile(serverIP, filepath,
											filename);
								}
							}
						}
					}
				} else {
					return;
				}

			} catch (IOException e) {
				log.error(e);
				ShowMsgPane.showMsg(_showMsg, "["+ip+":]"+"label.message11",true);
			}
		}
		_bt_onlineSetting_submit.setEnabled(true);
		snmpMain.setEnabledAll(true);
		SNMPMainJFrame.bt_scanSnmp.setEnabled(true);
		SNMPMainJFrame.IS_UPGRADING = false;
		SnmpModel._passwordStr = "";
		first = true;
	}
}
