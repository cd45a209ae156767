/*
 * Asks a list of addresses for their MAC over UDP, up to 30 checker threads at a time, and records
 * the addresses whose reply contains the wanted MAC. run takes addresses off the caller's list
 * until the list is empty or a checker sets _break, then joins every checker it started. Each
 * MacChecker may send "A" first, then sends "get mac" and reads the reply up to a carriage return.
 * On a match it adds its address to the caller's list, which stops further launches.
 */
package cn.com.sellato.ip;

import cn.com.sellato.udp.UdpClient;
import cn.com.sellato.utilities.SNMPMyConstants;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class SearchIPWithMacThread implements Runnable {

    private volatile ArrayList<Thread> arrayThread;
    // every checker started, which run waits for before it ends
    private List<Thread> launched = new ArrayList<Thread>();
    // 最大的线程数
    private final int MAXTHREADNUM = 30;
    // 当前线程数
    private int threadNumNow = 0;

    private List<String> _searchList;

    private String _macAddress;

    private List<String> _newip;

    /**
     * Set by any checker that finds the MAC; checkers already running still finish and may add
     * more addresses.
     */
    private volatile boolean _break;

    public SearchIPWithMacThread(List<String> searchList, String macAddress,
            List<String> newip) {

        _searchList = searchList;
        _macAddress = macAddress;
        _newip = newip;
        arrayThread = new ArrayList<Thread>();
    }

    public 
    void run() {
        synchronized (this) {

            try {
                while (_searchList.size() > 0 && !_break) {
                    // Throttle: joins each listed thread for at most 5 ms, lowers the count once
                    // per thread, then begins a new batch list.
                    while (threadNumNow >= MAXTHREADNUM) {
                        for (Thread thread : arrayThread) {
                            if (!thread.getState().equals(Thread.State.TERMINATED)) {
                                thread.join(5);
                            }
                            threadNumNow--;
                        }
                        arrayThread = new ArrayList<Thread>();
                    }

                    Thread thread = new Thread(new MacChecker(_searchList
                            .remove(0)));
                    thread.start();
                    threadNumNow++;
                    
                    arrayThread.add(thread);
                    launched.add(thread);
                }
                for (Thread thread : launched) {
                    thread.join();
                }
            } catch (Exception e) {

                e.printStackTrace();

            }
        }
    }

    private class MacChecker implements Runnable {

        private String ip;

        private MacChecker(String ip) {

            this.ip = ip;
        }

        // Reads datagrams until a carriage return (0x0d) terminates the reply
        private String receive(UdpClient client) throws IOException {

            // Bytes that are zero or have the high bit set, which are negative as Java bytes, are
            // dropped, and anything after the carriage return in the same datagram is lost.
            boolean find13 = false;
            byte[] temp;
            StringBuffer buffer = new StringBuffer();
            while (!find13) {
                temp = client.receive();
                for (int index = 0; index < temp.length; index++) {
                    if (temp[index] == 0x0d) {
                        find13 = true;
                        break;
                    } else if (temp[index] > 0) {
                        buffer.append((char) temp[index]);
                    }
                }
            }

            return buffer.toString();
        }

        public
        void run() {
            synchronized (this) {
                UdpClient client = null;
                String result;
                // Socket, host and I/O failures, including no reply, leave this address unmatched
                // without reporting it.
                try {

                    client = new UdpClient(ip, 1000);

                    // When the constant allows it, an "A" exchange comes before the query and its
                    // reply is discarded.
                    if (SNMPMyConstants.usesnmptoboot()) {
                        client.send("A");
                        receive(client);
                    }

                    client.send("get mac");
                    result = receive(client);
                    client.disconnect();
                    System.out.println("found mac :" + result);
                    // indexOf must be above 0, so a reply that begins with the MAC does not count
                    // as a match.
                    if (result.indexOf(_macAddress) > 0) {

                        _newip.add(ip);

                        _break = true;
                    }
                } catch (SocketException e) {

                } catch (UnknownHostException e) {

                } catch (IOException e) {

                } finally {

                    if (client != null)
                        client.disconnect();
                }
            }
        }
    }
}
