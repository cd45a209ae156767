package cn.com.sellato.ip;

import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.main.MulticastThread;
import cn.com.sellato.main.SnmpModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Probes every address with a SearchThread while a MulticastThread listens, then merges both
 * result sets into the table.
 */
public class SearchIP extends Thread {

    private List<String> _ipList;

    /**
     * Static so that SearchThread can mark addresses through getCheckList; each new SearchIP
     * replaces it.
     */
    private static HashMap<String, Boolean> _checkList;

    private List<String> _snmpList;

    private SnmpModel _snmpModel;

    private boolean _changeMac;

    public static HashMap<String, Boolean> getCheckList() {
        return _checkList;
    }

    public List<String> getSnmpList() {
        return _snmpList;
    }

    public SearchIP(List<String> list, SnmpModel model, boolean changeMac) {
        _ipList = list;
        _snmpModel = model;
        _checkList = new HashMap<String, Boolean>();
        for (String ip : _ipList) {
            _checkList.put(ip, false);
        }
        _snmpList = new ArrayList<String>();

        _changeMac = changeMac;
    }

    public void putIPintoDatamodel() {

        // With changeMac, waits 10 s before probing.
        if (_changeMac) {

            try {

                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        MulticastThread mulThread = new MulticastThread(5000);
        mulThread.start();

        for (String ip : _ipList) {
            SearchThread thread = new SearchThread(this, ip);
            thread.start();
            try {
                sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        boolean completed = false;

        // Waits until every address is marked. SearchThread marks in finally, so failed probes
        // count too; duplicate addresses share one entry.
        while (!completed) {

            boolean result = true;
            for (String ip : _ipList) {

                if (getCheckList().get(ip) != true) {
                    result = false;
                    break;
                }
            }
            if (result)
                completed = true;
            try {
                sleep(100);
            } catch (InterruptedException e) {

            }
        }

        // With no model, as in main, only the unicast phase runs.
        if (_snmpModel == null)
            return;

        List<SNMPInfo> snmpList = _snmpModel.getTableData(_snmpList);

        ArrayList<String> result = new ArrayList<String>();
        // result is read only after each 500 ms sleep, so a multicast thread that has already
        // finished leaves it as the empty list.
        while (!mulThread.isCompleted()) {

            try {
                Thread.sleep(500);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            result = mulThread.getResultList();
        }

        if (result != null)
            for (String message : result) {

                // Reply layout in hex characters: 18-29 MAC, 30-31 DHCP status, 32-39 IP, 40-47
                // mask, 48-55 gateway, then DNS, of which 8 characters are used.
                String macmessage = message.substring(18, 30);
                String mac = "";

                // Odd i from 1 to 11 take pairs 0-1 up to 10-11: "001122334455" becomes
                // "00-11-22-33-44-55".
                for (int i = 0; i < 13; i++) {
                    if ((i + 1) % 2 == 0) {
                        mac += macmessage.substring(i - 1, i + 1);
                        mac += "-";
                    }
                }
                String macaddress = mac.substring(0, mac.lastIndexOf("-"));

                String dhcpStatus = new Integer(Integer.parseInt(message
                        .substring(30, 32), 16)).toString();

                String ipmessage = message.substring(32, 40);
                String maskmessage = message.substring(40, 48);
                String gatewaymessage = message.substring(48, 56);
                String DNSmessage = message.substring(56);
                String ip = "";
                String mask = "";
                String gatewayStr = "";
                String DNS = "";

                for (int j = 0; j < 9; j++) {
                    if ((j + 1) % 2 == 0) {
                        ip += Integer.parseInt(ipmessage.substring(j - 1,
                                j + 1), 16);
                        ip += ".";
                        mask += Integer.parseInt(maskmessage.substring(j - 1,
                                j + 1), 16);
                        mask += ".";
                        gatewayStr += Integer.parseInt(gatewaymessage.substring(
                                j - 1, j + 1), 16);
                        gatewayStr += ".";
                        DNS += Integer.parseInt(DNSmessage.substring(j - 1,
                                j + 1), 16);
                        DNS += ".";
                    }
                }
                String ipaddress = ip.substring(0, ip.lastIndexOf("."));
                String netmask = mask.substring(0, mask.lastIndexOf("."));
                String gateway = gatewayStr.substring(0, gatewayStr
                        .lastIndexOf("."));
                String dns = DNS.substring(0, DNS.lastIndexOf("."));

                // Addresses already found by the unicast probe are skipped; the others are added
                // as multicast entries.
                if (_snmpList.indexOf(ipaddress) < 0) {

                    SNMPInfo info = new SNMPInfo();
                    info.setMacAddress(macaddress);
                    info.setDhcpStatus(dhcpStatus);
                    info.setIpAddress(ipaddress);
                    info.setMulticast("1");

                    info.setNetmask(netmask);
                    info.setGateway(gateway);
                    info.setDNS(dns);

                    snmpList.add(info);
                    _snmpList.add(ipaddress);
                }
            }
        
        _snmpModel.setIpList(_snmpList);
        _snmpModel.setTableData(snmpList);
        _snmpModel.afterScanSetEnable();
    }

    public void run() {
    	synchronized(this)
    	{
    		putIPintoDatamodel();
    	}
    }

    /**
     * Demo over four /24 subnets with no model.
     */
    public static void main(String[] args) {
        List<String> list = new ArrayList<String>();

        for (int item = 1; item <= 255; item++) {

            list.add("192.168.103." + item);
        }

        for (int item = 1; item <= 255; item++) {

            list.add("192.168.104." + item);
        }

        for (int item = 1; item <= 255; item++) {

            list.add("192.168.102." + item);
        }

        for (int item = 1; item <= 255; item++) {

            list.add("192.168.107." + item);
        }

        SearchIP search = new SearchIP(list, null, false);
        search.start();
    }
}
