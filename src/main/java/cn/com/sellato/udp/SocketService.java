/*
 * Listens for UDP datagrams on port 41222 on all interfaces in its own thread and turns each
 * message that starts with SENDSMS into an SMS request in a static shared queue. After each
 * datagram, the loop empties that queue, sending one request per second, before it waits for the
 * next datagram.
 */
package cn.com.sellato.udp;

import cn.com.voltronic.socket.DatagramServer;
import cn.com.sellato.utilities.Log;
import cn.com.sellato.utilities.WebSendSMSUtil;

import java.util.LinkedList;
import java.util.Queue;

public class SocketService extends Thread {
	DatagramServer _server;
	private boolean _close = false;
    public static Queue<WebSendSMSUtil> queue = new LinkedList<WebSendSMSUtil>();
	public static final String UPDATE_UPS_PROPERTIES = "updateUPS";

	protected static Log logger = new Log();
	public SocketService(){
		try {
			// If binding fails, the exception is only printed and _server stays null.
			_server = new DatagramServer("0.0.0.0", 41222);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void run() {
		
		try {
			while (!_close) {
					String rec = _server.receive();
					logger.info("-------udp---:"+rec);
					System.out.println("rec:"+rec);
					if(rec.trim().startsWith("SENDSMS")){
						try {
							// Expects nine lines: keyword, user, password, four recipients, name,
							// content; fewer lines throw, and the datagram is dropped.
							String rearr[] = rec.trim().split("\n");
							String uname = rearr[1];
							String upassword = rearr[2];
							String receive1 = rearr[3];
							String receive2 = rearr[4];
							String receive3 = rearr[5];
							String receive4 = rearr[6];
							String snmpName = rearr[7];
							String content = rearr[8];
							WebSendSMSUtil websend = new WebSendSMSUtil();
							websend.setAddress(_server.getPacketIp());
							websend.setUname(uname);
							websend.setUpassword(upassword);
							// Recipients join in order, so empty ones give "a,b,,d".
							websend.setReceivearr(receive1+","+receive2+","+receive3+","+receive4);
							websend.setContent(content);
							websend.setSnmpName(snmpName);
							queue.add(websend);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					// Each send waits one second first, so three queued requests delay the next
					// receive about three seconds.
					while(queue.size() >0){	
						 Thread.sleep(1000);
						WebSendSMSUtil send = queue.poll();
						// one request that fails leaves the listener and the others in the queue
						try {
							send.sendSMS();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
			}
		    while(queue.size() >0){	
				 Thread.sleep(1000);
				WebSendSMSUtil send = queue.poll();
				 send.sendSMS();
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
