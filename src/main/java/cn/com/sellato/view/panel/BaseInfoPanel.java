/*
 * Shows a device's IP and MAC address read-only, with name, address and description fields and an
 * apply button that all start hidden. Construction builds the components in init and places them
 * with initComponents, and getBaseInfo fills the fields from an IpInfo or an SNMPInfo. The apply
 * button does nothing until processComponents attaches its listener. After a confirmation that
 * listener gathers the fields into an SNMPInfo, writes three of them into the main frame's table
 * and passes them to the frame's model for one or more target addresses.
 */
package cn.com.sellato.view.panel;

import cn.com.sellato.bean.IpInfo;
import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.componet.AAButton;
import cn.com.sellato.componet.AALabel;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.dialog.MyDialog;
import cn.com.sellato.main.SNMPMainJFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class BaseInfoPanel extends JPanel {
	private static final long serialVersionUID = 2689154496301459767L;
	/**
	 * Main window that supplies the model, the systemManager radio button, ipStrList, the showMsg
	 * area and the static table used by the apply action.
	 */
	private SNMPMainJFrame snmpMain;
	/**
	 * Static, like the name, address and description fields: one reference is shared by every
	 * instance, and each new panel's init replaces it.
	 */
	private static JButton base_Apply;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JTextField base_IP;
    public JTextField base_Mac;
    private static JTextField base_Name;
    private static JTextField base_Address;
    private static JTextField base_Description;
    	/**
    	 * init must run before initComponents, because the layout adds the components init
    	 * creates.
    	 */
    	public BaseInfoPanel(SNMPMainJFrame snmpMain) { 
    		this.snmpMain =snmpMain;
    	          init();
    	          initComponents();
    	    }
    	/**
    	 * The IP and MAC fields are shown but not editable; the name, address and description rows
    	 * and the apply button start hidden.
    	 */
    	private void init(){
	    		jLabel19 = new AALabel();
	    	    jLabel20 = new AALabel();
	    	    base_IP = new JTextField();
	    	    base_IP.setEditable(false);
	    	    base_Mac = new JTextField();
	    	    base_Mac.setEditable(false);
	    	    jLabel21 = new AALabel();
	    	    jLabel22 = new AALabel();
	    	    jLabel23 = new AALabel();
	    	    jLabel21.setVisible(false);
	    	    jLabel22.setVisible(false);
	    	    jLabel23.setVisible(false);
	    	    base_Name = new JTextField();
	    	    base_Address = new JTextField();
	    	    base_Description = new JTextField();
	    	    base_Name.setVisible(false);
	    	    base_Address.setVisible(false);
	    	    base_Description.setVisible(false);
	    	    base_Apply = new AAButton();
	    	    base_Apply.setVisible(false);
	   	    	jLabel19.setText("label.ipaddress");
	   	    	jLabel20.setText("label.macaddress");
	   	    	jLabel21.setText("label.ipname");
	   	    	jLabel22.setText("label.address");
	   	    	jLabel23.setText("label.description");
	   	    base_Apply.setText("label.apply");
	}
	public void processComponents(){
		base_Apply.addActionListener(new ActionListener(){
      	  public void actionPerformed(ActionEvent evt){ 
      		// The send only goes ahead when the dialog returns 0.
      		int result= MyDialog.showConfirmDialog("label.confirmreset");  
			if(result==0){
      			SNMPInfo info =new SNMPInfo();
      			List<String> ipList=new ArrayList<String>();
			 	// With jRadioButton10 selected the only target is the model's local IP; otherwise
			 	// every entry of ipStrList is copied in.
			 	if(snmpMain.systemManager.jRadioButton10.isSelected()){
				 	// A null or empty local IP leaves the list empty, so the send below is
				 	// skipped, though the table row is still updated.
				 	if(snmpMain._snmpModel.getLocalIP()!=null&&!"".equals(snmpMain._snmpModel.getLocalIP())){
	      				ipList.add(snmpMain._snmpModel.getLocalIP());
				 	}
			 	}else{
					ipList.addAll(snmpMain.ipStrList);
				}
	      		info.setMacAddress(base_Mac.getText().trim());
	      		info.setIpAddress(base_IP.getText().trim());
	      		info.setName(base_Name.getText().trim());
	      		// The address field is stored as the company ID.
	      		info.setCompanyID(base_Address.getText().trim());
	      		info.setDescription(base_Description.getText().trim());
	      		// Columns 1, 2 and 3 of the table's selected row receive name, company ID and
	      		// description before the send, whatever its outcome.
	      		SNMPMainJFrame.jTable1.setValueAt(info.getName(), SNMPMainJFrame.jTable1.getSelectedRow(), 1);
	    		SNMPMainJFrame.jTable1.setValueAt(info.getCompanyID(), SNMPMainJFrame.jTable1.getSelectedRow(), 2);
	    		SNMPMainJFrame.jTable1.setValueAt(info.getDescription(), SNMPMainJFrame.jTable1.getSelectedRow(), 3);
	      		// With no target collected nothing is sent and no message is shown; otherwise
	      		// setBaseInfo's result selects the success or failure message.
	      		if(ipList!=null&&ipList.size()>0){
			      		if(snmpMain._snmpModel.setBaseInfo(ipList,info)){
			      			ShowMsgPane.showMsg(snmpMain.showMsg,"label.success",true);
			      		}else{
			      			ShowMsgPane.showMsg(snmpMain.showMsg,"label.operationfailure",true);
			      		}
	      		}
			}
      	  }
		});
	}
	/**
	 * Fills IP, MAC, address (from companyId) and description (from the short name); the name
	 * field is not touched, so it keeps its earlier text.
	 */
	public void getBaseInfo(IpInfo info){
		 base_IP.setText(info.getIpAddress());
		 base_Mac.setText(info.getMacAddress());
		 base_Address.setText(info.getCompanyId());
		 base_Description.setText(info.getShortName());
	}
	/**
	 * The IP field shows the itemString argument rather than a value from snmpInfo.
	 */
	public void getBaseInfo(String itemString,SNMPInfo snmpInfo){
		base_IP.setText(itemString);//show to screen;
		base_Mac.setText(snmpInfo.getMacAddress());
		base_Address.setText(snmpInfo.getCompanyID());
		base_Description.setText(snmpInfo.getShortname());
	}
    /**
     * Labels sit right-aligned in one column and fields left-aligned in the next, the IP field
     * preferring 124 pixels and able to grow. GroupLayout honours visibility by default, so the
     * hidden rows and button take no space until shown.
     */
    private void initComponents() {
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addGap(23)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(base_Apply)
            .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        		.addComponent(jLabel23)
        		.addComponent(jLabel22)
        		.addComponent(jLabel21)
        		.addComponent(jLabel20)
        		.addComponent(jLabel19))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        		.addComponent(base_IP, GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
        		.addComponent(base_Mac)
        		.addComponent(base_Name)
        		.addComponent(base_Address)
        		.addComponent(base_Description)))
            )
            .addContainerGap(264, Short.MAX_VALUE))
    );
    
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
        .addGap(18)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
    		.addComponent(jLabel19)
    		.addComponent(base_IP,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
    		.addComponent(base_Mac, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    		.addComponent(jLabel20))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
    		.addComponent(base_Name, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    		.addComponent(jLabel21))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
    		.addComponent(base_Address, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    		.addComponent(jLabel22))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
    		.addComponent(base_Description, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
    		.addComponent(base_Apply))
        .addComponent(jLabel23))
        .addContainerGap(71, Short.MAX_VALUE)
    )
    );
    }
    
    /**
     * The IP and MAC fields are left out; they are never editable here.
     */
    public void setEnabledAll(boolean enable){
    	base_Name.setEnabled(enable);
    	base_Address.setEnabled(enable);
    	base_Description.setEnabled(enable);
    	base_Apply.setEnabled(enable);
    }
    /**
     * Empties all five text fields.
     */
    public void clearValue(){
    	base_IP.setText("");
    	base_Name.setText("");
    	base_Address.setText("");
    	base_Description.setText("");
    	base_Mac.setText("");
    }
}
