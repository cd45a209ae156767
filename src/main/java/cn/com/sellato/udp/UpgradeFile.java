/*
 * Runs a firmware upgrade over a list of card addresses on its own thread, one card after another.
 * Each card is logged in first, then either gets the package over SSH, when SendSSHCommand reports
 * it as the newer kind, or through SearchAction.sendFile, which has older cards fetch it by TFTP.
 * Progress and per-card results go to the shared progress bar and message pane, and a failure on
 * one card moves on to the next. Static flags tie runs together: _isCancel and the model's cancel
 * stop the loop between cards, and first and SnmpModel._passwordStr are reset when run ends.
 */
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
	private String filepath; //路径
	private String filename; //文件名字
	public JTextPane _showMsg;
	public JProgressBar _progress;
	public SnmpModel _model;
	public boolean _onlyOne;
	public boolean _processAll;
	public JButton _bt_onlineSetting_submit;
	private SNMPMainJFrame snmpMain;
	/**
	 * Static, so a cancel set from elsewhere reaches whichever run is active; it is checked only
	 * between cards.
	 */
	public static boolean _isCancel = false;
	private String serverIP;
	public static String password="";
	/**
	 * Makes the login view appear once per run, for the first card reached; run sets it back to
	 * true at the end.
	 */
	public static boolean first=true;

	/**
	 * serverIP is the address the older cards fetch the file from in sendFile.
	 */
	public UpgradeFile(String serverIP,List<String> list, String filepath, String filename, boolean processAll,
			boolean onlyOne, JTextPane show, SnmpModel model, JButton bt_onlineSetting_submit,
			JProgressBar progress,SNMPMainJFrame snmpMain) {
		this.snmpMain=snmpMain;
		this.serverIP=serverIP;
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

	/**
	 * Leaves serverIP and snmpMain unset.
	 */
	public UpgradeFile(List<String> list, String filepath, String filename, boolean processAll,
			boolean onlyOne, JTextPane show, SnmpModel model, JButton bt_onlineSetting_submit,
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
	/**
	 * The interrupt matters while sendFile waits on its TFTP server: that wait then closes the
	 * server and reports failure. The card loop itself stops on the cancel flags, not on the
	 * interrupt status.
	 */
	public void close() {
		this.interrupt();
	}

	/**
	 * Wraps a value in single quotes for the remote shell and turns each inner quote into '"'"'
	 * (close, double-quoted quote, reopen); so a'b becomes 'a'"'"'b', and a null becomes the word
	 * null.
	 */
	private static String quote(String value) {
		return "'" + String.valueOf(value).replace("'", "'\"'\"'") + "'";
	}

	public void run() {
		SNMPMainJFrame.IS_UPGRADING=true;
		// Clears a cancel left over from an earlier run before the first card.
		_isCancel = false;
		String ip;
		_model.clearLoginStatus();
		for (int item = 0; item < ipList.size(); item++) {
			// Consumes the cancel so the next run starts clear.
			if (_isCancel) {
				_isCancel = false;
				_bt_onlineSetting_submit.setEnabled(true);
				break;
			}
			ip = ipList.get(item).trim();
			SearchAction action = new SearchAction(ip);

			action.setProgress(_progress);

			action.setShowMsg(_showMsg);
			try {
				if (_model._isCancel) {
					break;
				}
				// Only the first card of a run brings up the login view.
				if( first){
					_model.showLoginView(false, ip);
					first=false;
					
				}
				// A password already given in this run is tried silently; without one, processPwd2
				// asks for it. A card that fails login gets message12 and is skipped.
				if (SnmpModel._passwordStr != null && !SnmpModel._passwordStr.trim().equals("")){
					if (!_model.LoginNoShow(false, ip,SnmpModel._passwordStr)) {
						ShowMsgPane.showMsg(_showMsg, "[" + ip + ":]" + "label.message12", true);
						continue;
					}
				} else {
					if (!_model.processPwd2(action, ip)) {
						ShowMsgPane.showMsg(_showMsg, "[" + ip + ":]" + "label.message12", true);
						continue;
					}
				}
				
				// The SSH password is read from the shared static field, after the login step.
				String passwd = password;

				if (_model._isCancel) {
					break;
				}
				String rmCommand="rm -rf /root/upgrade*";
				
				// True sends this card down the SSH paths; false down the UDP/TFTP ones.
				boolean flag=SendSSHCommand.isNewSnmpVersion(ip,passwd);
				// With _onlyOne set, new cards may take an encrypted package; without it the
				// branches below choose by card kind, then by _processAll, then by processVersion.
				if (_onlyOne) {
				  if(flag){
	                	int res = 0;
	                    boolean result=false;
	                    if(res==0) {
	                    	// A name containing "ENC" marks a signed and encrypted package: it is
	                    	// unpacked, its signature checked, then decrypted and unpacked again.
	                    	// A failure after upload clears /root/upgrade* on the card, shows
	                    	// message11 and skips to the next card.
	                    	if(filename.contains("ENC")) {
	                        	ShowMsgPane.showMsg(_showMsg, "[" + ip + ":]" + "label.message19", true);
	                        	
	                    	SSHHelper.upload(ip, passwd, filepath);
	                    	SNMPMyConstants.showPercent(_progress, 20);
	                    	SSHHelper.setProgress(_progress);
	                  //所有操作均在执行当前包当前目录    
	                    	String tarCommand="tar zxvf "+quote(filename);
	                        // Unpacks the upload in the remote working directory; its output is
	                        // only printed.
	                        String tarResult=SendSSHCommand.exec(ip, "root", passwd, 22,tarCommand);
	                        System.out.println("第一次解压:"+tarResult);
	                        
	                        String rmCommand1="rm -rf "+quote(filename);
	                  //删除上传的包
	                        SendSSHCommand.exec(ip, "root", passwd, 22,rmCommand1);
	                        
	                        result=true;
	                        
	                        if(result) {
	                        	//修改 文件名字
	                        		String reCommand="mv /root/upgrade* /root/upgrade";
	                        		// Renames the unpacked directory to /root/upgrade, where the
	                        		// signature check looks; any output from mv is taken as
	                        		// failure.
	                        		String rmResult=SendSSHCommand.exec(ip, "root", passwd, 22,reCommand);     
	                        		if(!rmResult.equals("")) {
	                        			System.out.println("是空？");
	                        			String rmCommand2="rm -rf /root/upgrade*";
		                        //	清理当前/root/upgrade 目录下文件
	                        			SendSSHCommand.exec(ip, "root", passwd, 22,rmCommand2);
	                        				  ShowMsgPane.showMsg(_showMsg, "[" + ip + ":]" + "label.message11", true);
	                        				  continue;
	                        		} else{ 
	                        			System.out.println("修改名字:"+rmResult);
	                	// 验证签名
	                	String checkCommand="openssl dgst -sha256 -verify /root/upgrade/public_key.pem -signature /root/upgrade/signature.bin /root/upgrade/upgrade*";
	                	// openssl dgst prints Verified OK on success, so an output without "OK" is
	                	// a failed check.
	                	String checksign=SendSSHCommand.exec(ip, "root", passwd, 22,checkCommand);
	                	System.out.println("签名验证："+checksign);
	            		if(!checksign.contains("OK")) {
	            			String rmCommand2="rm -rf /root/upgrade*";
	                        //	清理当前/root/upgrade 目录下文件
                			SendSSHCommand.exec(ip, "root", passwd, 22,rmCommand2);
	            			ShowMsgPane.showMsg(_showMsg, "[" + ip + ":]" + "label.message11", true);
	            			continue;
	            		}else {
	            			// 解密
	            			String decryptCommand="openssl enc -d -aes-256-cbc -in /root/upgrade/upgrade* -out /root/upgrade.tar.gz -k CHANGE_ME_DECRYPT_KEY -pbkdf2 2>&1 && rm -rf /root/upgrade/";
	            			// 2>&1 merges errors into the output and the directory is removed only
	            			// after a clean decrypt, so any output at all counts as failure.
	            			String decryptResult=SendSSHCommand.exec(ip, "root", passwd, 22, decryptCommand);
	            			System.out.println("解密："+decryptResult);
	            			if(!decryptResult.equals("")) {
	            				String rmCommand2="rm -rf /root/upgrade*";
	                        	//	清理当前/root/upgrade 目录下文件
	                    			SendSSHCommand.exec(ip, "root", passwd, 22,rmCommand2);
	            				ShowMsgPane.showMsg(_showMsg, "[" + ip + ":]" + "label.message11", true);
	            				continue;
	            			}else {		
	            				// Second unpack, of the decrypted archive; its result decides the
	            				// message20 below, and on failure the upgrade* files are cleared.
	            				Boolean unresult=SSHHelper.unzipFile(ip, passwd, "/root/upgrade.tar.gz",_showMsg); 	
	            				System.out.println("unresult二次解压"+unresult);
	            				result=unresult;
	                    		if(unresult){
	                        		SNMPMyConstants.showPercent(_progress, 100);
	                    			
	                    		}else {
	                    			System.out.println("清理更新包");
	                    			//清理当前包当前目录下的upgrade*打头的文件包
	                    			SendSSHCommand.exec(ip, "root", passwd, 22,rmCommand);
	                        		
	                    		}
	                		}
	            	      }	
	                   }
	           }else {
	             	 SendSSHCommand.exec(ip, "root", passwd, 22,rmCommand);
	             }
	                    	}else {
	                    	
	                    	// An unencrypted package is uploaded and unpacked directly by its
	                    	// name.
	                    	ShowMsgPane.showMsg(_showMsg, "[" + ip + ":]" + "label.message19", true);                  	
	                    	SSHHelper.upload(ip, passwd, filepath);
	                    	SNMPMyConstants.showPercent(_progress, 20);
                            SSHHelper.setProgress(_progress);
                            result = SSHHelper.unzipFile(ip, passwd, filename, _showMsg);
	                    	SNMPMyConstants.showPercent(_progress, 100);
	                    	} 
	                    }
	            
	            // Only success is reported here; a failed unzip shows nothing at this point.
	            if (result) {
					ShowMsgPane.showMsg(_showMsg, "[" + ip + ":]" + "label.message20", true);
				}
					
				}else{
					// An older card under _onlyOne: sendFile shows its own success or failure
					// message.
					action.sendFile(serverIP, filepath, filename);
				}			
				} else if (flag) {
					SSHHelper.upload(ip, passwd, filepath);
					SNMPMyConstants.showPercent(_progress, 20);
					SSHHelper.setProgress(_progress);
					boolean result = SSHHelper.unzipFile(ip, passwd, filename, _showMsg);
					SNMPMyConstants.showPercent(_progress, 100);
					if (result) {
						ShowMsgPane.showMsg(_showMsg, "[" + ip + ":]" + "label.message20", true);
					}
				} else if (_processAll) {
					action.sendFile(serverIP, filepath, filename);
				} else if (_model.processVersion(action, filename)) {
					action.sendFile(serverIP, filepath, filename);
				}
				
			} catch (IOException e) {
				 // An I/O failure ends only this card's upgrade; the loop goes on with the next
				 // address.
				 log.error(e);
				 ShowMsgPane.showMsg(_showMsg, "[" + ip + ":]" + "label.message11", true);
			}
		}
		// Runs after a finished loop and after any break, giving back the controls held while
		// upgrading.
		_bt_onlineSetting_submit.setEnabled(true);
		snmpMain.setEnabledAll(true);
		SNMPMainJFrame.bt_scanSnmp.setEnabled(true);
		SNMPMainJFrame.IS_UPGRADING=false;
		// Forgets the run's password so the next run asks again, and re-arms the login view.
		SnmpModel._passwordStr="";
		first=true;
	}
}
