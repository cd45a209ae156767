/*
 * Scans a list of IP addresses by starting one SearchThread per address, then waits until every
 * address is marked true in a static check list. It can then merge device replies gathered by a
 * MulticastThread into the SnmpModel's table. When run as a thread, run holds this instance's lock
 * for the whole scan. The constructor replaces the static check list with a false entry per
 * address, so getCheckList returns the map of the most recently built SearchIP. Each multicast
 * reply is a hex string cut at fixed offsets into fields, and it is added only if its IP is not
 * already in the found list.
 */
package cn.com.sellato.ip;

import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.main.MulticastThread;
import cn.com.sellato.main.SnmpModel;
import cn.com.sellato.utilities.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchIP extends Thread {
	private List<String> _ipList;
	private static HashMap<String, Boolean> _checkList;
	
	public static HashMap<String, Boolean> getCheckList() {
		return _checkList;
	}

	public List<String> getSnmpList() {
		return _snmpList;
	}

	private List<String> _snmpList;
	private SnmpModel _snmpModel;
	private boolean _changeMac;
	
	public SearchIP(List<String> ipList,SnmpModel snmpModel,boolean changeMac){
		_ipList = ipList;
		_snmpModel = snmpModel;
		_checkList = new HashMap<String, Boolean>();
		for(String ip:_ipList){
			_checkList.put(ip, false);
		}
		_snmpList = new ArrayList<String>();
		_changeMac = changeMac;
	}
	public void putIPintoDatamodel(){
		// When changeMac is set, the scan waits ten seconds before starting any search thread.
		if(_changeMac){
			try {
				sleep(10000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		// The listener is always created with 5000, but it is only started when the Multicast
		// setting is "true". The same check later decides whether its results are read.
		MulticastThread mulThread=new MulticastThread(5000);
        if(Config.getString("Multicast").equals("true"))
        {
        	mulThread.start();
        }
        
		for(String ip:_ipList){	
			SearchThread thread = new SearchThread(this,ip);
			thread.start();
			try {
				// Starting threads 1 ms apart means that, for the 1020 addresses built in main,
				// starting alone takes at least about a second.
				sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}		
		
		//check if all search threads are done
		boolean done = false;
		boolean resultFlag = true;
		// Polls every 100 ms. Each pass resets resultFlag to true and clears it at the first
		// address still false. An empty list ends after one pass.
		while(!done){
			resultFlag = true;
			for(String ip:_ipList){
				if(!_checkList.get(ip)){
					resultFlag = false;
					break;
				}
			}
			if(resultFlag){
				done = true;
			}		
			try {
				sleep(100);
			} catch (InterruptedException e) {
			}			
		}
		// Without a model, as in main, the scan stops here and multicast replies are never parsed.
		if(_snmpModel == null){
			return;
		}
		List<SNMPInfo> listData = _snmpModel.getTableData(_snmpList);
		List<String> message = new ArrayList<String>();

		if(Config.getString("Multicast").equals("true"))
        {
        	while(!mulThread.isCompleted())
        	{
        		try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        		message=mulThread.getResultList();
        	}
        	// the listener may have finished before the scan did
        	message=mulThread.getResultList();
        }
		if(message!=null)
		{
			for(int m=0;m<message.size();m++)
			{
				
				String reply=null;
				String macdata;
				// replies too short to hold a MAC address are skipped
				try
				{
					reply=message.get(m);
					// Characters 18 to 29 are the MAC hex digits. Then come 30–31 for DHCP, 32–39
					// for the IP, 40–47 for the mask, 48–55 for the gateway, and 56 onward for
					// DNS.
					macdata=reply.substring(11+7,11+7+12);
				}catch(Exception e)
				{
					continue;
				}
				String macAddress="";
				// Takes the pair ending at each odd k, so k=1,3,…,11 yields six pairs. For
				// example, 001122334455 becomes 00-11-22-33-44-55 once the trailing dash is cut.
				for(int k=0;k<13;k++)
				{	
					if( (k+1)%2 == 0 )
                    {						  	
						macAddress+=macdata.substring(k-1,k+1);
						macAddress+="-";
                    }
				}
				macAddress= macAddress.substring(0,macAddress.lastIndexOf("-"));
				String dhcpdata=reply.substring(11+7+12,11+7+14);
				// The two hex digits are stored as decimal text, so 0A becomes "10".
				String dhcp=String.valueOf(Integer.parseInt(dhcpdata,16));
				String ipdata=reply.substring(11+7+14,11+7+22);
				String maskdata=reply.substring(11+7+22,11+7+30);
				String Gatewaydata=reply.substring(11+7+30,11+7+38);
				String DNSdata=reply.substring(11+7+38);
				String ip="";
				String mask="";
				String Gateway="";
				String DNS="";
				int p=0;
				for(int k=0;k<9;k++)
				{	
					if( (k+1)%2 == 0 )
					{
						ip+=Integer.parseInt(ipdata.substring(k-1,k+1),16);
						ip+=".";
						mask+=Integer.parseInt(maskdata.substring(k-1,k+1),16);
						mask+=".";
						Gateway+=Integer.parseInt(Gatewaydata.substring(k-1,k+1),16);
						Gateway+=".";
						DNS+=Integer.parseInt(DNSdata.substring(k-1,k+1),16);
						DNS+=".";
					}
				}
				ip=ip.substring(0,ip.lastIndexOf("."));
				mask = mask.substring(0,mask.lastIndexOf("."));
				Gateway = Gateway.substring(0,Gateway.lastIndexOf("."));
				DNS = DNS.substring(0,DNS.lastIndexOf("."));
				// A reply whose IP is already in the found list is dropped, keeping one row per
				// IP.
				p=_snmpList.indexOf(ip);
				if(p<0)
				{
					SNMPInfo bean=new SNMPInfo ();
					bean.setMacAddress(macAddress);
					bean.setDhcpStatus(dhcp);
					bean.setIpAddress(ip);
					bean.setMulticast("1");
					bean.setNetmask(mask);
					bean.setGateway(Gateway);
					bean.setDNS(DNS);
					listData.add(bean);
					_snmpList.add(ip);
				}
				
			}
		}
		
		// The model receives the combined IP list and rows, then its afterScanSetEnable hook runs.
		_snmpModel.setIpList(_snmpList);
		_snmpModel.setTableData(listData);
		_snmpModel.afterScanSetEnable();
	}

	@Override
	public void run() {
		synchronized(this){
			putIPintoDatamodel();
		}		
	}
	
	/**
	 * Builds four /24 ranges of 255 addresses each and scans them without a model.
	 */
	public static void main(String[] args) {
		List<String> ipList = new ArrayList<String>();
		String ip = "192.168.103.";
		for(int i=1;i<=255;i++){
			ipList.add(ip+i);
		}
		ip = "192.168.104.";
		for(int i=1;i<=255;i++){
			ipList.add(ip+i);
		}
		ip = "192.168.102.";
		for(int i=1;i<=255;i++){
			ipList.add(ip+i);
		}
		ip = "192.168.107.";
		for(int i=1;i<=255;i++){
			ipList.add(ip+i);
		}
		SearchIP searchIP = new SearchIP(ipList,null,false);
		searchIP.start();
	}
}
