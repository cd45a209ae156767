/*
 * Prefixes the content with the sender address and a timestamp and hands it to ModemAdapter,
 * splitting it at spaces into parts of at most 50 UTF-8 bytes when the whole text is longer. The
 * port and bit values come from Config on each call, and each part goes out through its own
 * ModemAdapter to all receivers.
 */
package cn.com.sellato.utilities;

import cn.com.voltronic.util.DateUtils;
import cn.com.sellato.bean.SmsInfo;
import cn.com.sellato.modem.ModemAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Sends content as SMS over a modem to the comma-separated receivers. receivearr must be set
 * before sendSMS().
 */
public class WebSendSMSUtil extends Thread {
	private String address = "";
	private String uname = "";
	private String upassword = "";
	private String receivearr;
	private String content = "";
	private String snmpName = "";

	public void sendSMS() {
		SmsInfo smsInfo = new SmsInfo();
		smsInfo.setBit(Config.getString("SmsInfo.bit"));
		smsInfo.setComPort(Config.getString("SmsInfo.comPort"));

		String[] destinations = this.getReceivearr().split(",");
		if (destinations != null && destinations.length > 0) {
			String content = this.getContent();
			// For example, address A and content hi give From:A__, then the formatted timestamp, a
			// space, and hi.
			content = "From:" + this.getAddress() + "__"
					+ DateUtils.getFormatTimestamp(new Date()) + " " + content;
			// Any failure here, including a non-numeric SmsInfo.bit, is printed and ends the
			// sending; a modem that sends nothing is reported too.
			try {
				// The limit counts UTF-8 bytes, not characters, so 17 three-byte characters
				// already exceed it.
				if (content.getBytes("UTF-8").length > 50) {
					// smsModem发送短信
					List<String> smss = this.smsMessage(content);
					for (String sms : smss) {
						ModemAdapter sender = new ModemAdapter(
								smsInfo.getComPort(), Integer.parseInt(smsInfo
										.getBit()), destinations, sms);
						if (!sender.startSendForPDU()) {
							System.err.println("SMS to " + this.getReceivearr()
									+ " not sent through port " + smsInfo.getComPort());
						}
					}
				} else {
					// smsModem发送短信
					ModemAdapter sender = new ModemAdapter(
							smsInfo.getComPort(), Integer.parseInt(smsInfo
									.getBit()), destinations, content);
					if (!sender.startSendForPDU()) {
						System.err.println("SMS to " + this.getReceivearr()
								+ " not sent through port " + smsInfo.getComPort());
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * sms分割处理
	 * 
	 * @param message
	 * @return List<message>
	 */
	private List<String> smsMessage(String message) {
		List<String> sms = new ArrayList<String>();
		try {
			String[] array = message.split(" ");
			int i = 0;
			String split = "";
			String temp = "";
			// Words are added, each with a trailing space, while the part stays within 50 bytes;
			// when the next word would pass the limit, the part so far is emitted and i is not
			// advanced, so that word starts the next part. With three 20-byte words A, B and C, A
			// and B fill 42 bytes and adding C gives 63, so the parts are A B and C, each ending
			// in a space.
			while (i < array.length) {
				split = temp;
				temp += array[i] + " ";
				byte[] bytes = temp.getBytes("UTF-8");
				if (bytes.length > 50) {
					if (!split.equals("")) {
						sms.add(split);
						temp = "";
					} else {
						// A single word over 50 bytes with nothing before it is kept whole; the
						// next pass emits it as a part of its own.
						i++;
					}
				} else {
					i++;
				}
			}
			if (!temp.equals("")) {
				sms.add(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sms;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUpassword() {
		return upassword;
	}

	public void setUpassword(String upassword) {
		this.upassword = upassword;
	}

	public String getReceivearr() {
		return receivearr;
	}

	public void setReceivearr(String receivearr) {
		this.receivearr = receivearr;
	}

	public void setSnmpName(String snmpName) {
		this.snmpName = snmpName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
