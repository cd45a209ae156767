/*
 * Sends one multicast request that sets a device's network settings, then waits up to five seconds
 * for one reply and keeps it as a hex string. The 40-byte request carries a fixed header, the MAC
 * address, a DHCP flag and four IPv4 addresses. The receiver is joined before sending, so the
 * reply cannot arrive first. Because the send step catches every Exception, bad input only skips
 * the send, though the wait still runs. completed is set in finally, so isCompleted() turns true
 * in every case.
 */
package cn.com.sellato.main;

import cn.com.sellato.utilities.StrUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Date;

public class MulticastSetThread extends Thread {
    InetAddress group = null;
    int port = 41222;
    MulticastSocket mss = null;

    InetAddress regroup = null;
    int rePort = 41220;
    MulticastSocket msr = null;

    private String _mac;

    private String _dhcp;

    private String _ip;

    private String _mask;

    private String _gateway;

    private String _dns;

    private volatile boolean completed = false;

    private String result;

    public MulticastSetThread(String mac, String dhcp, String ip, String mask, String gateway, String dns) {
        this._mac = mac;
        this._dhcp = dhcp;
        this._ip = ip;
        this._mask = mask;
        this._gateway = gateway;
        this._dns = dns;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void run() {
        try {
            this.regroup = InetAddress.getByName("224.107.102.105");
            this.msr = new MulticastSocket(rePort);
            this.msr.setSoTimeout(5000);
            this.msr.joinGroup(regroup);
            System.out.println("Set接收数据包启动！（启动时间：）" + new Date() + ")");

            group = InetAddress.getByName("224.107.102.105");
            mss = new MulticastSocket();
            mss.joinGroup(group);

            // Layout is: bytes 0-8 header, 9-14 MAC, 15 DHCP, 16-19 IP, 20-23 mask, 24-27 gateway,
            // 28-31 DNS, and 32-39 left zero.
            byte[] packet = new byte[40];
            packet[0] = 86;
            packet[1] = 62;
            packet[2] = 86;
            packet[3] = 15;
            packet[4] = 88;
            packet[5] = (byte) 147;         //147
            packet[6] = 87;
            packet[7] = (byte) 153;         //153
            packet[8] = 38;

            _mac = _mac.replaceAll("-", "");
            byte[] mac = StrUtils.hexStringToBytes(_mac);
            // The MAC must give at least six bytes, or the indexing throws and nothing is sent.
            packet[9] = mac[0];
            packet[10] = mac[1];
            packet[11] = mac[2];
            packet[12] = mac[3];
            packet[13] = mac[4];
            packet[14] = mac[5];

            // Only the low eight bits are kept, so "1" gives 1 and "256" gives 0. A non-numeric
            // value throws NumberFormatException.
            packet[15] = (byte) (Integer.parseInt(_dhcp) & 0XFF);

            // split takes a regex, so the dot is escaped to split on literal dots.
            String ipmessage[] = _ip.split("\\.");
            String maskmessage[] = _mask.split("\\.");
            String gatewaymessage[] = _gateway.split("\\.");
            String dnsmessage[] = _dns.split("\\.");

            for (int i = 0; i < 4; ++i) {
                packet[16 + i] = (byte) (Integer.parseInt(ipmessage[i]) & 0XFF);
                packet[20 + i] = (byte) (Integer.parseInt(maskmessage[i]) & 0XFF);
                packet[24 + i] = (byte) (Integer.parseInt(gatewaymessage[i]) & 0XFF);
                packet[28 + i] = (byte) (Integer.parseInt(dnsmessage[i]) & 0XFF);
            }

            DatagramPacket dp = new DatagramPacket(packet, packet.length, group, port);
            mss.send(dp);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mss != null) {
                try {
                    mss.leaveGroup(group);
                    mss.close();
                } catch (IOException ex) {
                    mss.close();
                }
            }
        }

        try {
            byte[] buffer = new byte[256];
            DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
            msr.receive(dp);
            // The whole 256-byte buffer is converted, including bytes past the received length.
            String s = StrUtils.hexBytetoString(dp.getData());
            System.out.println(s);
            String hex = StrUtils.toHexString(s);
            result = hex;
            System.out.println("Set命令receive:" + hex);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (msr != null) {
                try {
                    msr.leaveGroup(this.regroup);
                    msr.close();
                } catch (IOException ex) {
                    msr.close();
                }
            }

            this.completed = true;
        }
    }

    public String getResult() {
        return result;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
