/*
 * After a device reset, polls the model's local address with a UDP "get ip" request until it
 * answers, then records the address and sends "go". run waits 2 s, then calls refreshModel up to
 * 11 times, 500 ms apart, stopping at the first success. afterScanSetEnable is called whether or
 * not any attempt succeeded.
 */
package cn.com.sellato.ip;

import cn.com.sellato.main.SnmpModel;
import cn.com.sellato.udp.UdpClient;

public class SearchAfterReset extends Thread {

	public SnmpModel _model;
	
	public SearchAfterReset(SnmpModel model)
	{
		_model = model;
	}
	
	public void run()
	{
	    try {
                Thread.sleep(2000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
	    int num = 0;
	    while(num<=10)
	    {
	        num++;
	        if(refreshModel())
	            break;
	        try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
	    }
		
		_model.afterScanSetEnable();
	}
	
	/**
	 * Any failure, including no reply, returns false before "go" is sent.
	 */
	public boolean refreshModel()
	{
	    boolean result = false;
	    
	    UdpClient client = null;
        try {
            client = new UdpClient(_model.getLocalIP(), 1000);
            client.send("get ip");
            client.receive();
            _model.addTableip(_model.getLocalIP());
            client.send("go");
            result = true;
        } catch (Exception e) {
            return result;
        } finally {
            if (client != null)
                client.disconnect();
        }
        
        return result;
	}
}
