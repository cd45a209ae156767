/*
 * Finds the address that a device with a given MAC now answers on, by asking each address in a /24
 * range for its MAC. The constructor builds the candidate list. run hands that list to a
 * SearchIPWithMacThread and waits for it. getNewIP then returns the first match recorded in the
 * synchronized _newIP list they share.
 */
package cn.com.sellato.ip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;

public class SearchIPWithMac extends Thread {

    public DefaultListModel _model;

    public ArrayList<String> _searchIPList;

    public String _macAddress;

    public List<String> _newIP = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Returns the first three octets, or an empty string unless the address has exactly four
     * fields, in which case the candidates become ".1" to ".254".
     */
    public String getPrefix(String ipAddress) {
        System.out.println("getPrefix:" + ipAddress);
        String[] ips = ipAddress.split("\\.");

        System.out.println("getPrefix-length :" + ips.length);
        if (ips.length == 4)
            return ips[0] + "." + ips[1] + "." + ips[2];
        else
            return "";
    }

    public SearchIPWithMac(String macAddress, String ipAddress,
            DefaultListModel model) {

        String prefix = getPrefix(ipAddress);
        String ipaddress = "";

        _searchIPList = new ArrayList<String>();
        _searchIPList.add(ipAddress);

        // Hosts 1 to 254 of the subnet are queued after the given address, which is checked first;
        // any host already in the model is skipped, and a null model skips none.
        for (int i = 1; i <= 254; i++) {
            ipaddress = prefix + "." + i;
            if (model == null || model.indexOf(ipaddress) < 0)
                _searchIPList.add(ipaddress);
        }

        _macAddress = macAddress;
    }

    public void run() {
        synchronized (this) {

            try {
                SearchIPWithMacThread macThread = new SearchIPWithMacThread(
                        _searchIPList, _macAddress, _newIP);

                Thread thread = new Thread(macThread);
                thread.start();
                // The launching thread ends only after every checker it started, so _newIP is
                // complete when join returns.
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public String getNewIP() {

        if (_newIP.size() > 0)
            return _newIP.get(0);
        else
            return null;
    }

}
