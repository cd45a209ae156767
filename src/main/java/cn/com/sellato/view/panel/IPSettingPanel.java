/*
 * Lets a user edit a device's network settings: DHCP or a static address, mask and gateway, and
 * separately a DNS server. The constructor only builds and lays out the components;
 * processComponents must be called to attach the validation and submit listeners. The IP, mask and
 * gateway fields are checked whenever they lose focus, and an invalid one shows a red error label
 * and tries to take focus back. The IP apply button turns the form into an IpInfo and an SNMPInfo
 * and submits them through the main frame's model only when the frame reports a change. After that
 * it records them as the frame's old values and reruns autoRun. The DNS row reads its starting
 * value through a SearchAction in setDNSValue and sends edits through the model after a
 * confirmation.
 */
package cn.com.sellato.view.panel;

import cn.com.voltronic.util.VolStr;
import cn.com.sellato.bean.IpInfo;
import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.componet.AAButton;
import cn.com.sellato.componet.AAJRadioButton;
import cn.com.sellato.componet.AALabel;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.dialog.MyDialog;
import cn.com.sellato.main.SNMPMainJFrame;
import cn.com.sellato.udp.SearchAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class IPSettingPanel extends JPanel {
	private static final long serialVersionUID = 4482191092048259243L;
	/**
	 * Main window giving access to the model, the showMsg area, the old IP records and autoRun.
	 */
	private SNMPMainJFrame snmpMain;
	public AAJRadioButton radioButton_dhcp;
    public AAJRadioButton radioButton_staticIP;
    public JButton bt_ipSubmit;
    public  JTextField dns_tf;
    public JButton submitdns_bt;
    private JLabel	jLabel1;
    private JLabel	jLabel2;
    private JLabel	jLabel3;
    private JLabel	jLabel4;
    private JLabel	errorIpLabel;
    /**
     * Static, so every instance shares one reference, replaced by each new panel's init.
     */
    public static JLabel	errorMaskLable;
    private JLabel	errorGatewayLable;
    private JLabel	dnsLabel;
    public JTextField macaddress_tf;
    public JTextField ip;
    public JTextField mask;
    public JTextField gateway;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private ButtonGroup buttonGroup1;
    	/**
    	 * init creates the components that initComponents then places in the layout.
    	 */
    	public IPSettingPanel(SNMPMainJFrame snmpMain) { 
    		this.snmpMain =snmpMain;
    	         this.init();
    	          initComponents();
    	    }
    	/**
    	 * The MAC field is always disabled, and the DNS apply button starts disabled until
    	 * setEnabledAll(true). All three error labels start hidden and drawn in red. The shared
    	 * ButtonGroup keeps at most one of the DHCP and static radio buttons selected.
    	 */
    	private void init(){
	    	    jLabel1= new AALabel();
	    	    jLabel2= new AALabel();
	    	    jLabel3= new AALabel();
	    	    jLabel4= new AALabel();
	    	    dnsLabel= new AALabel();
	    	    errorIpLabel= new AALabel();
	    	    errorMaskLable= new AALabel();
	    	    errorGatewayLable= new AALabel();
	    	    jSeparator1 = new JSeparator();
	    	    jSeparator3 = new JSeparator();
	    	    macaddress_tf = new JTextField();
	    		dns_tf = new JTextField();
	    	    submitdns_bt = new AAButton();
	    	    submitdns_bt.setEnabled(false);
	    	    macaddress_tf.setEnabled(false);
	    	    radioButton_dhcp = new AAJRadioButton();
	    	    radioButton_staticIP = new AAJRadioButton();
	    	    ip = new JTextField();
	    	    mask = new JTextField();
	    	    gateway = new JTextField();
	    	    bt_ipSubmit = new AAButton();
	    	    buttonGroup1=new ButtonGroup();
	    	    buttonGroup1.add(radioButton_dhcp);
	    	    buttonGroup1.add(radioButton_staticIP);
	    	    dnsLabel.setText("DNS");
	    	    jLabel1.setText("label.macaddress");
	    	    submitdns_bt.setText("label.apply");
	    	    submitdns_bt.setEnabled(false);
	    	    radioButton_dhcp.setText("label.obtainIpAddressesAutomatically");
	    	    radioButton_staticIP.setText("label.usethisipaddress");
	    	    jLabel2.setText("label.ipaddress");
	    	    jLabel3.setText("label.mask");
	    	    jLabel4.setText("label.gateway");
	    	    bt_ipSubmit.setText("label.apply");
	    	    errorIpLabel.setText("label.errorip");
	    	    errorIpLabel.setVisible(false);
	    	    errorIpLabel.setForeground(Color.red);
	    	    errorMaskLable.setText("label.errormask");
	    	    errorMaskLable.setVisible(false);
	    	    errorMaskLable.setForeground(Color.red);
	    	    errorGatewayLable.setText("label.errorgateway");
	    	    errorGatewayLable.setVisible(false);
	    	    errorGatewayLable.setForeground(Color.red);
	}
	/**
	 * True for one of the address fields that shows its error: it is taking focus back, and the
	 * field that lost focus to it gives way, so the two never pass focus to and fro.
	 */
	private boolean isTakingFocusBack(Component field) {
		return (field == ip && errorIpLabel.isVisible()) || (field == mask && errorMaskLable.isVisible())
				|| (field == gateway && errorGatewayLable.isVisible());
	}
	public void processComponents(){
		ip.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				// Validity is whatever VolStr.isIP returns for the trimmed text.
				boolean  success=VolStr.isIP(ip.getText().trim());
				if(!success){
					errorIpLabel.setVisible(true);	
					// Example: the IP field holds text VolStr.isIP rejects while the mask field
					// already shows its error; tabbing from IP to mask shows the IP error but
					// leaves focus in the mask field.
					if (!isTakingFocusBack(evt.getOppositeComponent())) {
						ip.requestFocus(true);
					}
				}else{
					// A valid entry clears any error shown earlier.
					errorIpLabel.setVisible(false);
				}
			}
		});//ip.addFocusListener
		mask.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				// Same check as the IP field, so the mask must also pass VolStr.isIP.
				boolean  success=VolStr.isIP(mask.getText().trim());
				if(!success){
					errorMaskLable.setVisible(true);	
					if (!isTakingFocusBack(evt.getOppositeComponent())) {
						mask.requestFocus(true);
					}
				}else{
					errorMaskLable.setVisible(false);
				}
			}
		});//mask.addFocusListener
		gateway.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				if(!"0.0.0.0".equals(gateway.getText().trim())){
				boolean  success=VolStr.isIP(gateway.getText().trim());
				if(!success){
					errorGatewayLable.setVisible(true);	
					if (!isTakingFocusBack(evt.getOppositeComponent())) {
						gateway.requestFocus(true);
					}
				}else{
					errorGatewayLable.setVisible(false);
				}
				}
			}
		});
		bt_ipSubmit.addActionListener(new ActionListener(){
      	  public void actionPerformed(ActionEvent evt){
      		// Any of the three fields empty after trimming gives message9 and submits nothing. The
      		// check applies in DHCP mode too, where the fields are disabled but keep their text.
      		if("".equalsIgnoreCase(ip.getText().trim())||
      				"".equalsIgnoreCase(mask.getText().trim())||
      				"".equalsIgnoreCase(gateway.getText().trim())){
      				ShowMsgPane.showMsg(snmpMain.showMsg,"label.message9",true);
      		}else{
      			IpInfo info=new IpInfo();
	      		// The IpInfo carries the DHCP flag as a boolean, while the SNMPInfo below encodes
	      		// it as "1" for DHCP and "0" for static.
	      		info.setDhcp(radioButton_dhcp.isSelected());
	      		info.setMacAddress(macaddress_tf.getText().trim());
	      		info.setIpAddress(ip.getText().trim());
	      		info.setMask(mask.getText().trim());
	      		info.setGateway(gateway.getText().trim());
	      		
	      		SNMPInfo snmpInfo=new SNMPInfo();
	      		String newdns="0.0.0.0";
	      		if(radioButton_dhcp.isSelected()){
	      			snmpInfo.setDhcpStatus("1");
	      		}else{
	      			snmpInfo.setDhcpStatus("0");
	      		}
	      		snmpInfo.setIpAddress(ip.getText().trim());
	      		snmpInfo.setNetmask(mask.getText().trim());
	      		snmpInfo.setGateway(gateway.getText().trim());
	      		snmpInfo.setDNS(newdns);
	      		// ipInfohavechange decides whether anything is sent. On success the pair becomes
	      		// oldIpInfo and oldIpInfo2, so later comparisons use them, and autoRun then runs
	      		// over getAllIPList. This listener shows no message when nothing changed or the
	      		// submit fails.
	      		if(snmpMain.ipInfohavechange(info,snmpInfo)){
		      		if(snmpMain._snmpModel.submitIpInfo(info,snmpInfo)){
		      			snmpMain.oldIpInfo=info;
		      			snmpMain.oldIpInfo2=snmpInfo;
		      			snmpMain.autoRun(snmpMain.getAllIPList());
		      		}
	      		}
	      		
      		}
      	  }
		});
		submitdns_bt.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt){ 
    			  // The confirmation text is the key "label.message7@ " followed by the model's
    			  // local IP.
    			  int result= MyDialog.showConfirmDialog("label.message7@ "+snmpMain._snmpModel.getLocalIP());    
	    			if(result==0){
    				try{
	    				// All five values are trimmed, and the MAC, IP, mask and gateway go to
	    				// setDNS with the new DNS.
	    				String newmac=macaddress_tf.getText().trim();
	    				String newip=ip.getText().trim();
			    		String newmask=mask.getText().trim();
			    		String newgateway=gateway.getText().trim();
			    		String newDNS=dns_tf.getText().trim();
			    		// An empty DNS field shows message9 and sends nothing; the trimmed text is
			    		// never null.
			    		if(newDNS!=null&&!"".equals(newDNS)){
			    			boolean re=snmpMain._snmpModel.setDNS(newmac, newip, newmask, newgateway, newDNS);
				    		// setDNS's boolean chooses between the success and failure messages.
				    		if(re){
				    			ShowMsgPane.showMsg(snmpMain.showMsg,"label.success",true);
				    		}else{
				    			ShowMsgPane.showMsg(snmpMain.showMsg,"label.operationfailure",true);
				    		}
			    		}else{
			    			System.out.println("========else===========");
			    			ShowMsgPane.showMsg(snmpMain.showMsg,"label.message9",true);
			    		}
    				}catch(IOException ex){
    					System.out.println("======exception=========:"+ex.getMessage());
    					ShowMsgPane.showMsg(snmpMain.showMsg,"label.message11",true);
    				}
	    			}
    		  }
    		});
		// DHCP disables the three address fields without clearing them, and the static choice
		// enables them again. setEnabledAll(true) enables them whichever radio button is selected.
		radioButton_dhcp.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				ip.setEnabled(false);
				gateway.setEnabled(false);
				mask.setEnabled(false);
			}
		});
		radioButton_staticIP.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
	      	ip.setEnabled(true);
	  		gateway.setEnabled(true);
	  		mask.setEnabled(true);
			}
		});
	}
	/**
	 * Asks a SearchAction bound to the model's local IP for the current DNS. A reply of "disable"
	 * or "Illegal command", in any case, leaves the field unchanged. An IOException is ignored, so
	 * the field keeps its old text.
	 */
	public void setDNSValue(){
		SearchAction action=new SearchAction(this.snmpMain._snmpModel.getLocalIP());
		action.setShowMsg(snmpMain.showMsg); 
		try{
			String re=action.getDNS();
				if(!re.equalsIgnoreCase("disable")&&!re.equalsIgnoreCase("Illegal command")){
					dns_tf.setText(re);
				} 
		}catch(IOException ex){
			
		}
	}

    
    /**
     * From top to bottom: the MAC row, a separator, the two radio buttons, and the IP, mask and
     * gateway rows with their error labels to the right. The IP apply button sits under the
     * gateway, then a second separator, then the DNS row with its own button. Error labels are
     * hidden by default and take no space until shown, because GroupLayout honours visibility.
     */
    private void initComponents() {
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addGap(46)
                    .addComponent(jLabel1)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(macaddress_tf, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                    .addGap(91)
            .addGroup(layout.createParallelGroup()
                    .addComponent(radioButton_staticIP)
                    .addComponent(radioButton_dhcp)))
                    .addGroup(layout.createSequentialGroup()
                    .addGap(37)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup())
                    .addComponent(bt_ipSubmit, GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                    .addGap(18)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ip, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)
                    .addComponent(mask)
                    .addComponent(gateway))))
            .addGap(18)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        		.addComponent(errorGatewayLable)
        		.addComponent(errorMaskLable)
        		.addComponent(errorIpLabel)))
            .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jSeparator3, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                    .addGap(100)
                    .addComponent(dnsLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(dns_tf, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(submitdns_bt))
        )
    .addContainerGap())
    );
    
    // Each field shares a baseline with its label or error label. The IP apply button stacks under
    // the gateway field, and the bottom gap may grow from 28 pixels.
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(macaddress_tf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(radioButton_dhcp)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(radioButton_staticIP)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(ip, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel2)
            .addComponent(errorIpLabel))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(mask, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(errorMaskLable))
            .addComponent(jLabel3))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(gateway, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(errorGatewayLable))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
    .addComponent(bt_ipSubmit))
    .addComponent(jLabel4))
    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
    .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(dnsLabel)
                    .addComponent(dns_tf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(submitdns_bt))
                    .addContainerGap(28, Short.MAX_VALUE))
    );
    }
    
    /**
     * Only text is cleared; error labels, the radio selection and enabled states stay as they
     * were.
     */
    public void clearValue(){
    	dns_tf.setText("");
    	ip.setText("");
    	mask.setText("");
    	gateway.setText("");
    	macaddress_tf.setText("");
    }
    /**
     * The MAC field is left out and stays disabled.
     */
    public void setEnabledAll(boolean enable){
    	bt_ipSubmit.setEnabled(enable);
    	ip.setEnabled(enable);
    	mask.setEnabled(enable);
    	gateway.setEnabled(enable);
    	dns_tf.setEnabled(enable);
    	submitdns_bt.setEnabled(enable);
    	radioButton_dhcp.setEnabled(enable);
    	radioButton_staticIP.setEnabled(enable);
    }
}
