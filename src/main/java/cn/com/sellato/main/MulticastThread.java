/*
 * Discovers devices by sending one 31-byte multicast probe and collecting every reply that arrives
 * within a time window given by the caller. Each reply is turned into a hex string and added to
 * resultList. isCompleted() turns true only after the window has closed and both sockets are
 * released. Receive timeouts are caught inside the loop, so collecting goes on until the window
 * ends rather than stopping at the first quiet five seconds.
 */
package cn.com.sellato.main;

import cn.com.sellato.utilities.StrUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class MulticastThread extends Thread {
    private long _timeout;

    InetAddress group = null;
    int port = 41222;
    MulticastSocket mss = null;

    InetAddress regroup = null;
    int rePort = 41220;
    MulticastSocket msr = null;

    private volatile boolean completed = false;

    private ArrayList<String> resultList = new ArrayList<String>();

    public MulticastThread(long timeout) {
        this._timeout = timeout;
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * Maps each byte to a char code in 0-255, so byte -1 becomes char 255 and byte 65 becomes 'A',
     * keeping one char per byte.
     */
    public String hexBytetoString(byte[] hexbytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < hexbytes.length; ++i) {
            byte bt = hexbytes[i];
            if (bt < 0)
                sb.append((char) (256 + bt));
            else {
                sb.append((char) bt);
            }
        }
        return sb.toString();
    }

    public void run() {
        try {
            regroup = InetAddress.getByName("224.107.102.105");
            msr = new MulticastSocket(rePort);
            msr.setSoTimeout(5000);
            msr.joinGroup(regroup);
            System.out.println("接收数据包启动！（启动时间：）" + new Date() + ")");

            group = InetAddress.getByName("224.107.102.105");
            mss = new MulticastSocket();
            mss.joinGroup(group);

            // Bytes 0-8 are the header, 9-14 are six 0xFF bytes where the other requests put a MAC
            // address, and 15-30 stay zero.
            byte[] packet = new byte[31];
            packet[0] = 15;
            packet[1] = 15;
            packet[2] = 73;
            packet[3] = 63;
            packet[4] = 86;
            packet[5] = (byte) 222;
            packet[6] = 121;
            packet[7] = 83;
            packet[8] = 50;
            packet[9] = (byte) 255;
            packet[10] = (byte) 255;
            packet[11] = (byte) 255;
            packet[12] = (byte) 255;
            packet[13] = (byte) 255;
            packet[14] = (byte) 255;

            DatagramPacket dp = new DatagramPacket(packet, packet.length, group, port);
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

        try {
            byte[] buffer = new byte[128];
            // Time is checked only between receives, and each receive can block for five seconds.
            // With a 3000 ms window, a receive started near t=0 can return at t=5000, so run may
            // last up to the window plus five seconds.
            long current = System.currentTimeMillis();
            while (System.currentTimeMillis() < current + this._timeout) {
                try {
                    DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
                    msr.receive(dp);
                    // Only dp.getLength() bytes are converted, so leftovers from a longer earlier
                    // reply are dropped.
                    String s = hexBytetoString(Arrays.copyOf(dp.getData(), dp.getLength()));
                    System.out.println(s);
                    String hex = StrUtils.toHexString(s);
                    resultList.add(hex);
                    System.out.println(hex);
                } catch (IOException e) {
                    System.out.println(e.toString());
                }
            }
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

    /**
     * Returns the live list that the worker thread fills, so it should be read once isCompleted()
     * is true.
     */
    public ArrayList<String> getResultList() {
        return resultList;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
