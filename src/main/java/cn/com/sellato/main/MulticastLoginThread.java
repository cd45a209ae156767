/*
 * Sends one multicast login request made of a fixed header, a MAC address and a password, then
 * waits up to five seconds for one reply on a second port and stores it as a hex string. The
 * receiving socket is opened and joined before the send, so a fast reply is not missed. Callers
 * poll isCompleted(), which finally sets whether the exchange worked or not. After that,
 * getResult() is null on timeout or error.
 */
package cn.com.sellato.main;

import cn.com.sellato.utilities.StrUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class MulticastLoginThread extends Thread
{
    InetAddress group = null;
    int port = 41222;
    MulticastSocket mss = null;

    InetAddress regroup = null;
    int rePort = 41220;
    MulticastSocket msr = null;

    private String _mac;

    private String _pwd;

    /**
     * volatile so a polling thread sees the flag set at the end of run without extra locking.
     */
    private volatile boolean completed = false;

    private String result;

    public MulticastLoginThread(String mac, String password) {
        this._mac = mac;
        this._pwd = password;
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

            group = InetAddress.getByName("224.107.102.105");
            mss = new MulticastSocket();

            mss.joinGroup(group);

            byte[] header = new byte[]{15, 15, 70, 60, 96, 119, 20, 54, (byte) 146};

            // Dashes are removed so that only hex digits reach the parser.
            _mac = _mac.replaceAll("-", "");
            byte[] mac = StrUtils.hexStringToBytes(_mac);
            // The no-argument getBytes uses the platform default charset.
            byte[] pwd = _pwd.getBytes();

            // The message is the header followed by the MAC bytes; with a six-byte MAC it is 9 + 6
            // = 15 bytes.
            byte[] message = new byte[header.length + mac.length];
            for (int i = 0; i < message.length; ++i) {
                if (i < header.length) {
                    message[i] = header[i];
                } else {
                    message[i] = mac[i - header.length];
                }
            }
            // The password bytes are appended after the message; a 4-character ASCII password
            // gives 15 + 4 = 19 bytes sent.
            byte[] buffer = new byte[message.length + pwd.length];
            for (int j = 0; j < buffer.length; ++j) {
                if (j < message.length) {
                    buffer[j] = message[j];
                } else {
                    buffer[j] = pwd[j - message.length];
                }
            }

            DatagramPacket dp = new DatagramPacket(buffer, buffer.length, group, port);
            mss.send(dp);
        } catch (IOException e) {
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

        // This step runs even if the send failed; if msr was never created, receive throws and the
        // catch below handles it.
        try {
            byte[] buffer = new byte[128];
            DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
            msr.receive(dp);
            // getData() returns the whole 128-byte buffer, so the bytes after the received length
            // are converted too.
            String s = StrUtils.hexBytetoString(dp.getData());
            String hex = StrUtils.toHexString(s);
            result = hex;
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
