/*
 * Probes one address for SearchIP with a UDP "get ip" request and adds it to the search's list
 * once if it replies. The finally block marks the address as checked whether it replied or not.
 */
package cn.com.sellato.ip;

import cn.com.sellato.udp.UdpClient;

public class SearchThread extends Thread {
	
	private String _ip;
	
	private SearchIP _search;
	
	public SearchThread(SearchIP search,String ip)
	{
		_search = search;
		_ip = ip;
	}
	
	public void run()
    {	
		 
	    UdpClient client = null;
        try {
            client = new UdpClient(_ip, 1000);
            client.send("get ip");
            client.receive();
            
            if(!_search.getSnmpList().contains(_ip))
            	_search.getSnmpList().add(_ip);
        } catch (Exception e) {
            return;
        } finally {
            if (client != null)
                client.disconnect();
            SearchIP.getCheckList().put(_ip, true); 
        }
    }
}
