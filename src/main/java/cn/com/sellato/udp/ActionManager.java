/*
 * Sends text commands to the device at ip through UdpClient and reads replies that end in a
 * carriage return; the class is abstract, so subclasses supply sendFile. executeCommand builds a
 * fresh client, sends until a non-empty reply arrives and always disconnects. send does not
 * disconnect. The udp field is replaced on every call, so close disconnects whichever client was
 * made last.
 */
package cn.com.sellato.udp;

import cn.com.voltronic.util.VolStr;
import cn.com.sellato.ip.SearchIPWithMac;

import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;

/**
 * ActionManager
 */
public abstract class ActionManager {
	protected UdpClient udp;
	/**
	 * 显示信息栏
	 */
	public JTextPane _showMsg;
	/**
	 * 升级程序时的进度条
	 */

	public JProgressBar _progress;
	public String ip;

	public ActionManager(String ip) {
		try {
			this.ip = ip;
			udp = new UdpClient(ip, 8000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public ActionManager() {

	}

	public void setUdpIp(String ip) {
		this.ip = ip;
	}

	public void setShowMsg(JTextPane pane) {
		this._showMsg = pane;
	}

	public void setProgress(JProgressBar progress) {
		this._progress = progress;
	}

	/**
	 * Since num starts at 0 and the loop runs while num <= 3, the command is sent at most four
	 * times; an IOException from receive ends the attempts and propagates after the disconnect.
	 */
	public String executeCommand(String cmd, int timeout) throws IOException {
		udp = new UdpClient(ip, timeout);
		String str = "";
		int num = 0;
		try {
			while ("".equals(str) && num <= 3) {
				num++;
				udp.send(cmd);
				str = getUdpReceive();
			}
		} finally {
			udp.disconnect();
		}
		return str.trim();
	}

	public String executeCommand(String cmd) throws IOException {
		udp = new UdpClient(ip, 2000);
		String str = "";
		int num = 0;
		try {
			while ("".equals(str) && num <= 3) {
				num++;
				udp.send(cmd);
				str = getUdpReceive();
			}
		} finally {
			udp.disconnect();
		}
		return str.trim();
	}

	public void send(String cmd, int timeout) throws IOException {
		udp = new UdpClient(ip, timeout);
		udp.send(cmd);
	}

	public void send(String cmd) throws IOException {
		udp = new UdpClient(ip, 2000);
		udp.send(cmd);
	}

	public void close() {
		udp.disconnect();
	}

	/**
	 * Keeps reading until a datagram holds byte 13, turning that byte into 0 so trim strips it;
	 * only the last datagram read is kept. Replies starting with OK become "OK", and all others go
	 * through VolStr.splitBysign with ':'.
	 */
	public String getUdpReceive() throws IOException {
		boolean find13 = false;
		String str = "";
		while (!find13) {
			byte[] temp = udp.receive();
			for (int itemp = 0; itemp < temp.length; itemp++) {
				if (temp[itemp] == 13) {
					find13 = true;
					temp[itemp] = 0;
				}
			}
			str = new String(temp, "utf-8");
		}
		str = str.trim();
		if (str.startsWith("OK")) {
			return "OK";
		}
		return VolStr.splitBysign(str, ":");
	}


	public abstract void sendFile(String symbol, String command, String ip) throws IOException;

	/**
	 * Waits for the search thread to end, then 100 ms more, before reading its result.
	 */
	public String foundmacaddress(String macaddress, String ipAddress, DefaultListModel dataModel) throws InterruptedException {
		SearchIPWithMac search = new SearchIPWithMac(macaddress, ipAddress, dataModel);
		search.start();
		search.join();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return search.getNewIP();
	}

	/**
	 * The result is true only when a "get status" reply reads "0". If the first reply is not "0",
	 * command is sent and, after 4 s, status is polled up to five times a second apart until "0"
	 * (true) or "1" (false); other replies and exceptions keep polling.
	 */
	public boolean moveSnmpToBoot(String command) throws IOException {
		boolean result = false;
		String rev = executeCommand("get status");
		if (!"0".equalsIgnoreCase(rev.trim())) {
			send(command);
			close();
			try {
				Thread.sleep(4 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			for (int send_i = 1; send_i <= 5; send_i++) {
				try {
					Thread.sleep(1 * 1000);
					String status = executeCommand("get status", 1000);
					if (status.equals("0")) {
						result = true;
						break;
					} else if (status.equals("1")) {
						result = false;
						break;
					}
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
			}
		} else {
			String getstatus = executeCommand("get status");
			if ("0".equalsIgnoreCase(getstatus)) {
				result = true;
			}
		}
		return result;
	}
}
