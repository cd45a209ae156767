/*
 * Scans a set of IPv4 addresses for devices that answer a UDP "get ip" request and fills a Swing
 * list model with those that reply, ordered by last octet. The constructor builds the address
 * queue and the local broadcast list. run, on its own thread, then starts up to 30 IpChecker
 * threads at a time and skips broadcast addresses. Each checker adds a responding address to
 * _model and, as the static _count crosses multiples of 30, requests a sort. run sorts once a
 * request has been quiet for over 500 ms, and when the queue drains it settles pending sorts and
 * enables the related controls.
 */
package cn.com.sellato.ip;

import cn.com.sellato.main.SNMPMainJFrame;
import cn.com.sellato.main.SnmpModel;
import cn.com.sellato.udp.UdpClient;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;

public class InitSystem implements Runnable {

    /**
     * Range of final octets used when an address ends in "*": 1 through 255 inclusive, giving 255
     * addresses.
     */
    private int firstIP = 1;
    private int lastIP = 255;
    /**
     * Checker threads started since the last throttle pass; run replaces the list after joining
     * them.
     */
    private volatile ArrayList<Thread> arrayThread;
    // 最大的线程数
    private final int MAXTHREADNUM = 30;
    // 当前线程数
    private int threadNumNow = 0;
    // IP列表
    private volatile ArrayList<String> arrayIP;

    /**
     * Spin flag that checkers set and clear around each addition to _model; being static, it is
     * shared by all instances.
     */
    private static volatile boolean _locked;

    /**
     * Counts addresses taken from arrayIP, skipped broadcast addresses included; run waits for it
     * to reach the number of addresses queued before the final sort.
     */
    public static volatile int _count;

    public static volatile boolean _sorted;

    /**
     * Nine sort-request slots, one per block of 30 counted addresses, so indexes 0 to 8 cover 255
     * addresses; index 8 is requested when _count is exactly 255.
     */
    private volatile SortRequire[] _sortitems;

    // 扫描出来的IP列表
    public DefaultListModel _model;
    
    /**
     * Snapshot of _model that the list shows during the scan; it is refilled after each mid-scan
     * sort, and the list is switched back to _model at the end.
     */
    public DefaultListModel _modelprepare;

    public SnmpModel _snmpModel;

    public JList _jList;

    public JButton _jButton;

    public JComboBox _combox;

    /**
     * Broadcast addresses of the local interfaces, filled by initBroadcast; run counts these
     * addresses but never probes them.
     */
    public List<String> _broadcast;

    /**
     * Walks every interface address and keeps those that have a broadcast address, which only IPv4
     * addresses have; on SocketException the list keeps whatever was gathered before it.
     */
    public void initBroadcast() {

        _broadcast = new ArrayList<String>();
        Enumeration<NetworkInterface> netInterfaces;
        try {
            netInterfaces = NetworkInterface.getNetworkInterfaces();
            while (netInterfaces.hasMoreElements()) {
                NetworkInterface ni = netInterfaces.nextElement();
                List<InterfaceAddress> ncAddrList = ni
                        .getInterfaceAddresses();
                Iterator<InterfaceAddress> ncAddrIterator = ncAddrList
                        .iterator();
                while (ncAddrIterator.hasNext()) {
                    InterfaceAddress networkCardAddress = ncAddrIterator.next();
                    if (networkCardAddress.getBroadcast() != null)
                        _broadcast.add(networkCardAddress.getBroadcast()
                                .getHostAddress());
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the queue, models and broadcast list unset, so setIPAddressList, isBroadcast and run
     * need an instance made by the other constructor.
     */
    public InitSystem(String ip) {

    }

    /**
     * Marks the slot as wanted and restarts its 500 ms quiet period; a slot already spent by
     * canRun ignores the request.
     */
    private void requiresort(int index) {
        _sortitems[index].require();
    }

    /**
     * True while any slot has a request not yet turned into a sort; spent slots, at -1, do not
     * count.
     */
    private boolean hassortitem() {

        for (SortRequire item : _sortitems) {
            if (item.required > 0)
                return true;
        }
        return false;
    }

    /**
     * Checks every slot rather than stopping at the first ready one, so each slot whose quiet
     * period has passed is marked spent in the same call and one sort covers them all.
     */
    private boolean cansort() {

        boolean result = false;
        for (SortRequire item : _sortitems) {
            if (item.canRun()) {
                result = true;
            }
        }
        return result;
    }

    // ip排序算法
    public void sort(DefaultListModel model) {

        // Exchange sort: for each position i, j walks from the end toward i and swaps whenever the
        // entry at i has a larger last octet than the entry at j, so pass i leaves the smallest
        // remaining octet at i. For example, last octets 5, 2, 7 become 2, 5, 7 after the first
        // pass.
        int size = model.size();

        for (int i = 0; i < size; i++) {

            for (int j = size - 1; j > i; j--) {

                if (compareip(model.get(i).toString(), model.get(j).toString())) {

                    Object temp = model.get(i);
                    model.set(i, model.get(j));
                    model.set(j, temp);
                }
            }
        }
    }

    /**
     * Compares only the fourth dot-separated field as an integer, so addresses from different
     * subnets are ordered by last octet alone; fewer than four fields or a non-numeric octet
     * throws.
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
     * Runs the same exchange sort on a fixed int array, printing each i, j pair visited and then
     * the sorted values.
     */
    public static void main(String[] args) {

        int[] array = new int[] { 1, 3, 5, 2, 7, 10, 11 };

        int size = array.length;

        for (int i = 0; i < size; i++) {

            for (int j = size - 1; j > i; j--) {

                System.out.println("----------- i =" + i + " j=" + j + " size="
                        + size);
                if (array[i] > array[j]) {

                    int temp = array[i];
                    array[i] = array[j];
                    array[j] = temp;
                }
            }
        }

        for (int s = 0; s < array.length; s++) {

            System.out.println(array[s]);
        }
    }

    /**
     * Probes one address on its own thread and records it in _model if it replies.
     */
    private class IpChecker implements Runnable {

        private String ip;

        private IpChecker(String ip) {

            this.ip = ip;
        }

        /**
         * An address counts as used only when "get ip" is sent and a reply is received; any
         * exception, including no reply, gives false, and the client is disconnected either way.
         */
        private boolean isUsedIPAddress(String ip) {
            synchronized (this) {
                UdpClient client = null;
                try {
                    client = new UdpClient(ip, 1000);
                    client.send("get ip");

                    client.receive();
                } catch (Exception e) {

                    return false;
                } finally {

                    if (client != null)
                        client.disconnect();
                }
                return true;
            }
        }

        public void run() {
            synchronized (this) {
                if (isUsedIPAddress(ip)) {

                    // the scan thread holds the model too while it sorts it
                    synchronized (_model) {
                        while (_locked);
                        // Claims the flag before adding, so another checker spinning above waits
                        // until it is cleared.
                        _locked = true;
                        _model.addElement(ip);

                        _locked = false;
                    }
                }

                // Reads the static _count, which the scan thread has already advanced past this
                // address, so the slot depends on how far the scan got: 30 gives slot 0, 240 slot
                // 7, exactly 255 slot 8, and other values request nothing.
                if (_count == 255) {
                    requiresort(_count / 30);
                }
                else if (_count > 0 && _count % 30 == 0) {

                    requiresort(_count / 30 - 1);
                }
            }
        }
    }

    /**
     * 构造函数
     * 
     * @throws UnknownHostException
     */
    public InitSystem(DefaultListModel model, String ip, JList snmpList,
            SnmpModel snmpModel, JButton button, JComboBox combox)
            throws UnknownHostException {

        initBroadcast();
        arrayIP = new ArrayList<String>();
        arrayThread = new ArrayList<Thread>();
        _model = model;
        _snmpModel = snmpModel;
        _jList = snmpList;
        _jButton = button;
        _combox = combox;
        // Resets the static scan state here, so a new scan restarts the count shared by every
        // instance.
        _locked = false;
        _count = 0;
        _sorted = false;
        _modelprepare = new DefaultListModel();
        // The list shows the empty snapshot until the first sort refills it.
        _jList.setModel(_modelprepare);
        
        _sortitems = new SortRequire[9];

        for (int i = 0; i < _sortitems.length; i++) {

            _sortitems[i] = new SortRequire();
        }

        // With no address given, only the local host's own address is probed.
        if (ip == null || "".equals(ip)) {

            setIPAddressList(InetAddress.getLocalHost().getHostAddress());
        } else
            setIPAddressList(ip);
    }

    /**
     * Debounces sort requests: a slot becomes runnable once no new request has arrived for more
     * than 500 ms, and it runs at most once.
     */
    class SortRequire {

        private long millseconds;
        private int required = 0;

        private SortRequire() {

            ;
        }

        private void require() {

            if (required >= 0) {

                millseconds = System.currentTimeMillis();
                required++;
            }
        }

        private boolean canRun() {

            if (required > 0) {

                long now = System.currentTimeMillis();
                if (now - millseconds > 500) {

                    // -1 marks the slot spent, so require ignores it and hassortitem no longer
                    // counts it.
                    required = -1;
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 设定IP列表
     * 
     * @param ip
     */
    public void setIPAddressList(String ip) {

        if (ip.indexOf("*") > 0) {

            int lastPointIndex = ip.lastIndexOf('.');
            String stringIPHead = ip.substring(0, ++lastPointIndex);
            String stringIP = null;

            for (int i = firstIP; i <= lastIP; i++) {

                stringIP = stringIPHead + i;
                arrayIP.add(stringIP);
            }
        } else {

            arrayIP.add(ip);
        }
    }

    public boolean isBroadcast(String ip) {

        boolean result = false;
        if (_broadcast.contains(ip)) {

            result = true;
        }

        return result;
    }

    /**
     * 执行扫描
     */
    public void run() {
        synchronized (this) {
            try {
                int queued = arrayIP.size();
                while (arrayIP.size() > 0) {

                    // Throttle: once 30 are counted, waits up to 5 ms on each unfinished checker,
                    // takes one off the count per listed thread, then starts a fresh list.
                    while (threadNumNow >= MAXTHREADNUM) {
                        for (Thread thread : arrayThread) {
                            if (!thread.getState().equals(Thread.State.TERMINATED)) {
                                thread.join(5);
                            }
                            threadNumNow--;
                        }
                        arrayThread = new ArrayList<Thread>();
                    }

                    // Sorts during the scan, then copies the result into _modelprepare and shows
                    // that copy, so the list keeps a stable model while checkers add to _model.
                    if (cansort()) {

                        synchronized (_model) {
                            sort(_model);
                            _jList.setModel(_model);
                            _modelprepare.clear();
                            for(int index =0;index<_model.size();index++)
                            {
                                _modelprepare.addElement(_model.get(index));
                            }
                            _jList.setModel(_modelprepare);
                        }
                    }

                    String tempIP = arrayIP.remove(0);

                    // Broadcast addresses are removed and counted but never probed.
                    if (!isBroadcast(tempIP)) {

                        Thread thread = new Thread(new IpChecker(tempIP));
                        thread.start();
                        arrayThread.add(thread);
                    }
                    threadNumNow++;
                    _count++;
                }

                while (_count < queued);

                // The pause is longer than the 500 ms quiet period, so requests made by the last
                // checkers become runnable.
                Thread.sleep(1200);
                // Polls until every pending slot has sorted; each sort here leaves the list
                // showing _model itself.
                while (hassortitem()) {

                    if (cansort()) {

                        synchronized (_model) {
                            sort(_model);
                            _jList.setModel(_model);
                        }
                    }
                }
                // a scan too short to ask for a sort still shows what it found
                _jList.setModel(_model);

                // Controls tied to a selected device are enabled only when at least one address
                // replied.
                if (_model.size() > 0) {
                    SNMPMainJFrame.getInstanse().onlineUpgrade.jRadioButton4
                            .setEnabled(true);
                    SNMPMainJFrame.getInstanse().onlineUpgrade.jRadioButton5
                            .setEnabled(true);
                    SNMPMainJFrame.getInstanse().systemManager.jRadioButton7
                            .setEnabled(true);
                    SNMPMainJFrame.getInstanse().trapAddress.jRadioButton9
                            .setEnabled(true);
                    SNMPMainJFrame.getInstanse().onlineUpgrade.bt_ftpserverpath
                            .setEnabled(true);
                } else {
                    SNMPMainJFrame.getInstanse().onlineUpgrade.jRadioButton4
                            .setEnabled(false);
                    SNMPMainJFrame.getInstanse().onlineUpgrade.jRadioButton5
                            .setEnabled(false);
                    SNMPMainJFrame.getInstanse().systemManager.jRadioButton7
                            .setEnabled(false);
                    SNMPMainJFrame.getInstanse().trapAddress.jRadioButton9
                            .setEnabled(false);
                    SNMPMainJFrame.getInstanse().onlineUpgrade.bt_ftpserverpath
                            .setEnabled(false);
                }

                // The scan controls are re-enabled whether or not anything was found.
                _jButton.setEnabled(true);
                _combox.setEnabled(true);
                _jList.setEnabled(true);
                SNMPMainJFrame.addIP_bt.setEnabled(true);
                SNMPMainJFrame.delIP_bt.setEnabled(true);

            } catch (Exception e) {

                e.printStackTrace();

            }
        }
    }
}
