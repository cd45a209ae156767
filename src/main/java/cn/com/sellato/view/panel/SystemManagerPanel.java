/*
 * Builds a Swing panel with two bordered sections side by side: one that reads and sets a device's
 * SNMP version with its encrypt and proving flags, and one that changes the root password. Both
 * sections act either on the model's local IP or on every address in the main frame's ipStrList,
 * chosen by a pair of radio buttons in each section. The constructor creates and lays out the
 * widgets, but the apply handlers are attached only when processComponents is called.
 * setVersionInfo fills the combo boxes from the device's reply, while setEnabledAll and clearValue
 * reset the widgets. Results are posted through ShowMsgPane to the frame's showMsg as "[ip:]"
 * followed by a label key.
 */
package cn.com.sellato.view.panel;

import cn.com.sellato.componet.AAButton;
import cn.com.sellato.componet.AAComboBox;
import cn.com.sellato.componet.AAJRadioButton;
import cn.com.sellato.componet.AALabel;
import cn.com.sellato.componet.AAPanel;
import cn.com.sellato.componet.AATitleBorder;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.dialog.MyDialog;
import cn.com.sellato.main.SNMPMainJFrame;
import cn.com.sellato.main.SnmpModel;
import cn.com.sellato.ssh.SendSSHCommand;
import cn.com.sellato.udp.SearchAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.LayoutStyle;

public class SystemManagerPanel extends JPanel {

	private static final long serialVersionUID = 4958918665566703883L;
	
	/**
	 * Shared owner whose _snmpModel, ipStrList, showMsg and onlineUpgrade panel are read by every
	 * handler; it must be non-null, since handlers dereference it without checks.
	 */
	private SNMPMainJFrame snmpMain;

    /**
     * init must run before initComponents, because the layout code adds the components that init
     * creates; on a null field, GroupLayout would fail.
     */
    public SystemManagerPanel(SNMPMainJFrame snmpMain)
    {
    	this.snmpMain=snmpMain;
        init();
        initComponents();
    }

    /**
     * Creates every widget, groups the radio buttons, sets texts and combo models, and wires the
     * two combo listeners that keep the encrypt and proving choices consistent with the version.
     */
    private void init()
    {
        passwordPanel = new AAPanel();
        versionSetPanel = new AAPanel();
        versionLabel = new AALabel();
        encryptLabel = new AALabel();
        provingLabel = new AALabel();
        jLabel9 = new AALabel();
        jLabel10 = new AALabel();
        jLabel11 = new AALabel();
        jPasswordField2 = new JPasswordField();
        jPasswordField3 = new JPasswordField();
        jPasswordField4 = new JPasswordField();
        versionComboBox = new AAComboBox();
        encryptComboBox = new AAComboBox();
        provingComboBox = new AAComboBox();
        jRadioButton6 = new AAJRadioButton();
        jRadioButton7 = new AAJRadioButton();
        jRadioButton10 = new AAJRadioButton();
        jRadioButton11 = new AAJRadioButton();
        pwd_submit_bt = new AAButton();
        version_submit_bt = new AAButton();
        jLabel12 = new AALabel();
        jLabel13 = new AALabel();
        jLabel14 = new AALabel();
        jLabel32 = new AALabel();
        jLabel33 = new AALabel();
        jLabel34 = new AALabel();
        
        // Each group makes its pair mutually exclusive: 6/7 choose the password target, and 10/11
        // choose the version target.
        buttonGroup3 = new ButtonGroup();
        buttonGroup5 = new ButtonGroup();
        
        buttonGroup3.add(jRadioButton6);
        buttonGroup3.add(jRadioButton7);
        
        buttonGroup5.add(jRadioButton10);
        buttonGroup5.add(jRadioButton11);
        
        versionLabel.setText("Version:");  
        encryptLabel.setText("Encrypt:");
        provingLabel.setText("Proving:");
        jLabel9.setText("label.oldpassword");
        jLabel10.setText("label.newpassword");
        jLabel11.setText("label.confirmpassword");
        jRadioButton6.setText("label.targetmachine");
        jRadioButton7.setText("label.allmachine");
        jRadioButton10.setText("label.targetmachine");
        jRadioButton11.setText("label.allmachine");
        pwd_submit_bt.setText("label.apply");
        version_submit_bt.setText("label.apply");
        
        // Index order matters: index 0 of each model ("V2", "None", "None") is the off state,
        // which the listeners, setVersionInfo and clearValue all select by index rather than by
        // text.
        versionComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "V2", "V3"}));    
        encryptComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "None", "DES"}));              
        provingComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "None", "MD5"}));
        // Keeps the security combos in step with the version: on V2 both are disabled and reset to
        // None, and on V3 encrypt is enabled and both jump to DES and MD5.
        versionComboBox.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Index 0 is "V2", and SNMPv2 has no encrypt or proving choice, so both are pinned
				// to None.
				if(versionComboBox.getSelectedIndex() == 0){
					encryptComboBox.setEnabled(false);
					provingComboBox.setEnabled(false);
					encryptComboBox.setSelectedIndex(0);
					provingComboBox.setSelectedIndex(0);
				}else{
					// Proving stays disabled even for V3; no code in this class enables
					// provingComboBox, so its value is only ever set by these listeners and
					// setVersionInfo. Changing encrypt's selection here can also run the encrypt
					// listener below, which leaves proving disabled in either branch.
					encryptComboBox.setEnabled(true);
					provingComboBox.setEnabled(false);
					encryptComboBox.setSelectedIndex(1);
					provingComboBox.setSelectedIndex(1);
				}
				
			}
        	
        });
        
        // Ties proving to encrypt: choosing DES forces proving to MD5, and choosing None leaves
        // proving's current value but keeps it disabled.
        encryptComboBox.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				if(encryptComboBox.getSelectedIndex() == 0){
					provingComboBox.setEnabled(false);
				}else{
					provingComboBox.setSelectedIndex(1);
					provingComboBox.setEnabled(false);
				}
				
			}
        	
        });
    }
    /**
     * Must be called once after construction to make the two apply buttons and jRadioButton7 do
     * anything; each call adds another listener, so a second call would run every action twice.
     */
    public void processComponents() {
    	 // Applies the chosen SNMP version either to the local IP or to each listed IP, after one
    	 // confirmation.
    	 version_submit_bt.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Only a return value of 0 from the dialog proceeds, and the dialog text names the
				// local IP even when the all-machines option is selected.
				int result=MyDialog.showConfirmDialog("label.confirmreset@ "+snmpMain._snmpModel.getLocalIP()); //是否确认重启这些机器: 
        		if(result==0) {
        			String versionStr=versionComboBox.getSelectedItem().toString().trim();
        			String encryptStr=encryptComboBox.getSelectedItem().toString().trim();
        			String provingStr=provingComboBox.getSelectedItem().toString().trim();
        			// Converts the labels to flags, where "None" is "0" and anything else is "1".
        			// For example, V3 with DES and MD5 sends "1 1", the same two-token form that
        			// setVersionInfo parses back.
        			if(encryptStr.equalsIgnoreCase("None")){
        				encryptStr = "0";
        			}else{
        				encryptStr = "1";
        			}
        			if(provingStr.equalsIgnoreCase("None")){
        				provingStr = "0";
        			}else{
        				provingStr = "1";
        			}
            		// If neither radio button 10 nor 11 is selected, nothing is sent and no
            		// message is shown.
            		if(jRadioButton10.isSelected()) {//目标机
            			// With no local IP, the handler returns silently, without a message.
            			if (snmpMain._snmpModel.getLocalIP() == null ||
            				"".equals(snmpMain._snmpModel.getLocalIP()))
                            return ;
            			try {
            				// V3 sends the two flags, and any other version sends "disable"; a
            				// true result shows label.success, while false shows label.failure.
            				if(versionStr.equalsIgnoreCase("V3")){
            					if(snmpMain._snmpModel.setUseSNMPV3(snmpMain._snmpModel.getLocalIP(), encryptStr+" "+provingStr)){
            						ShowMsgPane.showMsg(snmpMain.showMsg, "["+snmpMain._snmpModel.getLocalIP()+":]"+"label.success", true);
            					}else{
            						ShowMsgPane.showMsg(snmpMain.showMsg, "["+snmpMain._snmpModel.getLocalIP()+":]"+"label.failure", true);
            					}
            				}else if(snmpMain._snmpModel.setUseSNMPV3(snmpMain._snmpModel.getLocalIP(), "disable")){
            					ShowMsgPane.showMsg(snmpMain.showMsg, "["+snmpMain._snmpModel.getLocalIP()+":]"+"label.success", true);
            				}else{
            					ShowMsgPane.showMsg(snmpMain.showMsg, "["+snmpMain._snmpModel.getLocalIP()+":]"+"label.failure", true);
            				}
            			} catch (IOException ex) {
                        	ShowMsgPane.showMsg(snmpMain.showMsg, "["+snmpMain._snmpModel.getLocalIP()+":]"+"label.message11", true);
                           
                        }

            		} else if(jRadioButton11.isSelected()) {//所有机
            			// Each address is trimmed and handled on its own. An IOException from one
            			// host shows label.message11 for that IP and the loop moves on to the
            			// next, so a partial failure still reaches the remaining hosts.
            			for (int item=0;item<snmpMain.ipStrList.size();item++) {
                            String ip = snmpMain.ipStrList.get(item).trim();
                            try {
                            	if(versionStr.equalsIgnoreCase("V3")){
                            		if(snmpMain._snmpModel.setUseSNMPV3(ip, encryptStr+" "+provingStr)){
                						ShowMsgPane.showMsg(snmpMain.showMsg, "["+ip+":]"+"label.success", true);
                					}else{
                						ShowMsgPane.showMsg(snmpMain.showMsg, "["+ip+":]"+"label.failure", true);
                					}
            					}else if(snmpMain._snmpModel.setUseSNMPV3(ip, "disable")){
            						ShowMsgPane.showMsg(snmpMain.showMsg, "["+ip+":]"+"label.success", true);
            					}else{
            						ShowMsgPane.showMsg(snmpMain.showMsg, "["+ip+":]"+"label.failure", true);
            					}
                            } catch (IOException ex) {
                            	ShowMsgPane.showMsg(snmpMain.showMsg, "["+ip+":]"+"label.message11", true);
                                
                            }
                        }
            		}
        		}
			}});
    	
        // Changes the root password either on the local IP or on each listed IP, trying both a
        // SearchAction call and an SSH command on each host.
        pwd_submit_bt.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
     
            	// Both values are read before the branch, so the all-machines loop sends the same
            	// old and new password to every host.
            	String oldpassword = new String(jPasswordField2.getPassword());	
            	String newpassword = new String(jPasswordField3.getPassword());


            	// In the target path, the new and confirmation values must be equal after
            	// checkPasswordData passes. If they differ, nothing is sent and no message is
            	// shown.
            	if(jRadioButton6.isSelected()) {//目标机
            		
            		// With no local IP, the handler returns silently, as in the version handler.
            		if (snmpMain._snmpModel.getLocalIP() == null ||
            				"".equals(snmpMain._snmpModel.getLocalIP()))
                        return ;
            		// The SearchAction gets showMsg so that it can post its own messages; the
            		// all-machines branch below does not set it.
            		SearchAction action = new SearchAction(snmpMain._snmpModel.getLocalIP());
            		action.setShowMsg(snmpMain.showMsg);
            		
            		try {
            			// Nothing is sent unless checkPasswordData accepts the three fields; that
            			// check comes before any network call.
            			if (SnmpModel.checkPasswordData(jPasswordField2, jPasswordField3, jPasswordField4)) {
            				// The old password counts as correct if either check accepts it. The
            				// SSH check runs only when checkPassword returns false, because ||
            				// short-circuits.
            				if(action.checkPassword(oldpassword) || 
            						SendSSHCommand.isNewSnmpVersion(snmpMain._snmpModel.getLocalIP(), oldpassword)) { 
                                String confirmpassword = new String(jPasswordField4.getPassword());
             
                                if(newpassword.equals(confirmpassword)) {
                                	
                                	// The confirmation is asked only after the old password is
                                	// accepted, and only a return value of 0 goes on.
                                	int ifyes = MyDialog.showConfirmDialog("label.message4@ " + snmpMain._snmpModel.getLocalIP());
                                	
                                	if(ifyes == 0) {
                                		
	    							   // Builds a shell pipeline that writes the new password
	    							   // twice, one second apart, into passwd root, answering its
	    							   // two prompts. Quoting keeps spaces and quotes in the
	    							   // password as literal text.
	    							   String command = "(echo " + shellQuote(newpassword) + "; sleep 1; " + "echo " + shellQuote(newpassword) + ") | passwd root";
	    							   String ip = snmpMain._snmpModel.getLocalIP();
	    							   // Both change paths always run one after the other,
	    							   // whatever the first one returns, because each result is
	    							   // stored in its own variable before the test.
	    							   boolean oldSnmp = action.changePassword(snmpMain._snmpModel.getLocalIP() , oldpassword, newpassword);
	    							   
	    							   boolean newSnmp = SendSSHCommand.changePassword(ip, oldpassword, command);
	    							   
	                                   // The change is reported as a success when at least one
	                                   // path returns true, and as a failure only when both return
	                                   // false.
	                                   if(!oldSnmp && !newSnmp) {
	                                	   ShowMsgPane.showMsg(snmpMain.showMsg, "["+snmpMain._snmpModel.getLocalIP()+":]"+"label.failure", true);
	                                   } else {
	                                	   ShowMsgPane.showMsg(snmpMain.showMsg, "["+snmpMain._snmpModel.getLocalIP()+":]"+"label.success", true);
	                                	   
	                                	   // The fields are cleared only on success, so after a
	                                	   // failure the entries stay in place for another try.
	                                	   jPasswordField2.setText("");
	                                	   jPasswordField3.setText("");
	                                	   jPasswordField4.setText("");
	                                	   
	                                   }
                                	}
                                }
                            }//end 验证旧密码是否正确
                            else {
                            	// Pairs with the old-password check: a rejected old password shows
                            	// label.message12 and moves focus back to the old-password field.
                            	ShowMsgPane.showMsg(snmpMain.showMsg, "["+snmpMain._snmpModel.getLocalIP()+":]"+"label.message12", true);
                              	jPasswordField2.requestFocus();
                            }
            			}
					} catch (IOException e) {
						 // An IOException from either check or change path is reported as
						 // label.message11 against the local IP.
						 ShowMsgPane.showMsg(snmpMain.showMsg, "["+snmpMain._snmpModel.getLocalIP()+":]"+"label.message11", true);
					}
            	} else if(jRadioButton7.isSelected()){//所有机
            		
            		// The data check runs once, for all hosts, before the loop, and the
            		// new-versus-confirm comparison of the target path is not repeated here.
            		boolean isPWD = SnmpModel.checkPasswordData(jPasswordField2, jPasswordField3, jPasswordField4);
            		if(isPWD) {
            			
            			// Each host gets its own SearchAction, its own old-password check and its
            			// own confirmation dialog, so the user can skip single hosts; n listed
            			// hosts can open up to n dialogs.
            			for (int item=0;item<snmpMain.ipStrList.size();item++) {
                            String ip = snmpMain.ipStrList.get(item).trim();
                            SearchAction action = new SearchAction(ip);
                            try {
                            	if(action.checkPassword(oldpassword) || 
                						SendSSHCommand.isNewSnmpVersion(ip, oldpassword)) { 
                            		
                            		int ifyes = MyDialog.showConfirmDialog("label.message4@ "+ip);
                            		if(ifyes == 0) {
	                                	
                            			// Same pipeline as in the target path, built with the same
                            			// shellQuote rule.
                            			String command = "(echo " + shellQuote(newpassword) + "; sleep 1; " + "echo " + shellQuote(newpassword) + ") | passwd root";
                              	       
	                                	boolean oldSnmp = action.changePassword(ip, oldpassword, newpassword);
		    							   
		    						    boolean newSnmp = SendSSHCommand.changePassword(ip, oldpassword, command);
                        				// The success rule is the same as for one host: either
                        				// path returning true counts as success for that IP.
                        				if(!oldSnmp && !newSnmp) {
                        					ShowMsgPane.showMsg(snmpMain.showMsg, "["+ip+":]"+"label.failure", true);
                        				} else {
                        					
                        					ShowMsgPane.showMsg(snmpMain.showMsg, "["+ip+":]"+"label.success", true);
                        				}
	                                }//end 是否确认修改密码：
	                            }
                            	else {
                            		//输入的旧密码不对：
                            		ShowMsgPane.showMsg(snmpMain.showMsg, "["+ip+":]"+"label.message12", true);
                            	}
                            } catch (IOException e) {
                            	
                            	 // Failures are reported per IP, and the loop carries on with the
                            	 // next address.
                            	 ShowMsgPane.showMsg(snmpMain.showMsg, "["+ip+":]"+"label.message11", true);
                            }
                 		
                 		}//end for循环更改密码
            			// The fields are cleared after the loop whenever the data check passed,
            			// whatever the per-host outcomes were.
            			jPasswordField2.setText("");
     	                jPasswordField3.setText("");
     	                jPasswordField4.setText("");
            			
            		}//end 验证新密码数据
            		
            	}
            }
        });
  
        // When "all machines" is chosen for the password, this re-enables the password fields and
        // the frame's static scan button, but only if jRadioButton5 on the onlineUpgrade panel is
        // selected; otherwise it leaves their state unchanged.
        jRadioButton7.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
                
            	if(snmpMain.onlineUpgrade.jRadioButton5.isSelected()) {
            		jPasswordField2.setEnabled(true);
   	                jPasswordField3.setEnabled(true);
   	                jPasswordField4.setEnabled(true);
   	                
					// bt_scanSnmp is static on SNMPMainJFrame, so this affects the one shared
					// button rather than a per-frame instance.
					SNMPMainJFrame.bt_scanSnmp.setEnabled(true);
            	}
			}
        	
        });

    }
    
    // Wraps a value in single quotes so the shell takes it literally
    private static String shellQuote(String value) {
    	// Every ' becomes '\'' (close the quote, add an escaped quote, reopen), so ab'c turns into
    	// 'ab'\''c' and the shell sees the single word ab'c.
    	return "'" + value.replace("'", "'\\''") + "'";
    }
    
    /**
     * Reads the local IP's current SNMP setting and mirrors it in the three combo boxes.
     */
    public void setVersionInfo(){
    	
    	SearchAction action = new SearchAction(snmpMain._snmpModel.getLocalIP());
		action.setShowMsg(snmpMain.showMsg);
		String re;
		try {
			// Setting the indexes below can run the combo listeners, which adjust the other boxes
			// and their enabled state in the same way as a user choice.
			re = action.getUseSNMPV3();
			// Either "disable" or "Illegal command" is shown as V2 with None and None, so a device
			// that rejects the query looks the same as one with V3 off.
			if(re.equalsIgnoreCase("disable") || re.equalsIgnoreCase("Illegal command")){
				versionComboBox.setSelectedIndex(0);
				encryptComboBox.setSelectedIndex(0);
				provingComboBox.setSelectedIndex(0);	
			}else{
				versionComboBox.setSelectedIndex(1);
				// Any other reply is taken as V3 and must hold at least two space-separated
				// tokens, where "0" means None. For example, "1 0" gives DES with proving None,
				// and a one-token reply would make re2[1] throw.
				String[] re2 = re.split(" ");
				if(re2[0].equalsIgnoreCase("0")){
					encryptComboBox.setSelectedIndex(0);
					
				}else{
					encryptComboBox.setSelectedIndex(1);
				}if(re2[1].equalsIgnoreCase("0")){
					provingComboBox.setSelectedIndex(0);
					
				}else{
					provingComboBox.setSelectedIndex(1);
				}
			}			
		} catch (IOException e) {
			// A read error falls back to the V2 and None display rather than leaving the previous
			// values.
			versionComboBox.setSelectedIndex(0);
			encryptComboBox.setSelectedIndex(0);
			provingComboBox.setSelectedIndex(0);
		}

    	
    	
    }
    

    /**
     * Lays out the widgets with GroupLayout: inside each section, labels sit right-aligned beside
     * the inputs, and the two sections share the panel's width and height.
     */
    private void initComponents() {
    	
    
        // Version section: the labels sit in a trailing-aligned column, the combos and the apply
        // button share one column whose preferred width comes from versionComboBox (118), and
        // jLabel32 to jLabel34, which get no text here, sit to their right.
        GroupLayout versionSetPanelLayout = new GroupLayout(versionSetPanel);
        versionSetPanel.setLayout(versionSetPanelLayout);
        versionSetPanelLayout.setHorizontalGroup(
            versionSetPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(versionSetPanelLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(versionSetPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(versionLabel)
                    .addComponent(encryptLabel)
                    .addComponent(provingLabel))
                .addGap(10, 10, 10)
                .addGroup(versionSetPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jRadioButton11)
                    .addGroup(versionSetPanelLayout.createSequentialGroup()
                        .addGroup(versionSetPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        	.addComponent(provingComboBox)
                        	.addComponent(encryptComboBox)
                            .addComponent(versionComboBox, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                            .addComponent(jRadioButton10)
                            .addComponent(version_submit_bt, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(versionSetPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel32)
                            .addComponent(jLabel33)
                            .addComponent(jLabel34))              
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGap(10, 10, 10))
        );
        // Rows run from top to bottom: version, encrypt, proving, the two target radio buttons,
        // then the apply button, with each label, combo and side label baseline-aligned.
        versionSetPanelLayout.setVerticalGroup(
            versionSetPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(versionSetPanelLayout.createSequentialGroup()
                .addGap(31, 31, 31)
                .addGroup(versionSetPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(versionLabel)
                    .addComponent(versionComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel32))
                .addGap(10, 10, 10)
                .addGroup(versionSetPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(encryptLabel)
                    .addComponent(encryptComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel33))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(versionSetPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(provingLabel)
                    .addComponent(provingComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel34))
                .addGap(9, 9, 9)
                .addComponent(jRadioButton10)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButton11)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(version_submit_bt)
                .addContainerGap(51, Short.MAX_VALUE))
        );
        
        // Password section: it mirrors the version section, with the three password fields in
        // place of the combos and jLabel12 to jLabel14 as the side column.
        GroupLayout passwordPanelLayout = new GroupLayout(passwordPanel);
        passwordPanel.setLayout(passwordPanelLayout);
        passwordPanelLayout.setHorizontalGroup(
            passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(passwordPanelLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel11)
                    .addComponent(jLabel10)
                    .addComponent(jLabel9))
                .addGap(10, 10, 10)
                .addGroup(passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jRadioButton7)
                    .addGroup(passwordPanelLayout.createSequentialGroup()
                        .addGroup(passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        	.addComponent(jPasswordField4)
                        	.addComponent(jPasswordField3)
                            .addComponent(jPasswordField2, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                            .addComponent(jRadioButton6)
                            .addComponent(pwd_submit_bt, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel12)
                            .addComponent(jLabel13)
                            .addComponent(jLabel14))              
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGap(10, 10, 10))
        );
        passwordPanelLayout.setVerticalGroup(
            passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(passwordPanelLayout.createSequentialGroup()
                .addGap(31, 31, 31)
                .addGroup(passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(jPasswordField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12))
                .addGap(10, 10, 10)
                .addGroup(passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(jPasswordField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(jPasswordField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel14))
                .addGap(9, 9, 9)
                .addComponent(jRadioButton6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButton7)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pwd_submit_bt)
                .addContainerGap(51, Short.MAX_VALUE))
        );
        
        // The outer layout puts the version section on the left and the password section on the
        // right; both are allowed to grow to Short.MAX_VALUE in each direction.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(versionSetPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(passwordPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(passwordPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(versionSetPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Borders are set after the layouts; the version title is a plain string, while the
        // password title is a label key.
        versionSetPanel.setBorder(new AATitleBorder("Version setting"));
        passwordPanel.setBorder(new AATitleBorder("label.password"));
    }

    /**
     * Turns every control on or off together, except that encrypt and proving are always disabled,
     * even when enable is true.
     */
    public void setEnabledAll(boolean enable){
    	jRadioButton6.setEnabled(enable);
        jRadioButton7.setEnabled(enable);
        jRadioButton10.setEnabled(enable);
        jRadioButton11.setEnabled(enable);
        jPasswordField2.setEnabled(enable);
        jPasswordField3.setEnabled(enable);
        jPasswordField4.setEnabled(enable);
        versionComboBox.setEnabled(enable);
        // These stay off until the user picks a version again, when the version listener can
        // re-enable encrypt.
        encryptComboBox.setEnabled(false);
        provingComboBox.setEnabled(false);
        pwd_submit_bt.setEnabled(enable);
        version_submit_bt.setEnabled(enable);
    }
    
    /**
     * Resets the panel to its starting state: empty password fields, V2 with None and None, and
     * the target-machine option in both sections.
     */
    public void clearValue(){
        
        jPasswordField2.setText("");
        jPasswordField3.setText("");
        jPasswordField4.setText("");

        // Setting the indexes can run the combo listeners, and selecting V2 through them also
        // disables encrypt and proving.
        versionComboBox.setSelectedIndex(0);
        encryptComboBox.setSelectedIndex(0);
        provingComboBox.setSelectedIndex(0);
                       
        // The setSelected(false) calls on 7 and 11 add nothing once the grouped partner is
        // selected, since ButtonGroup already clears the other button.
        jRadioButton6.setSelected(true);
        jRadioButton7.setSelected(false);
        
        jRadioButton10.setSelected(true);
        jRadioButton11.setSelected(false);
    }
    
  
					
    /**
     * Declared below the methods but assigned in init; every handler and layout call depends on
     * init having run first.
     */
    private AAPanel passwordPanel;
    private AAPanel versionSetPanel;
    private JLabel versionLabel;
    private JLabel encryptLabel;
    private JLabel provingLabel;
    private JLabel jLabel9;
    private JLabel jLabel10;
    private JLabel jLabel11;
    /**
     * jLabel12 to jLabel14 and jLabel32 to jLabel34 only fill the side columns of the layout and
     * have no text set in this class.
     */
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JPasswordField jPasswordField2;

    private JPasswordField jPasswordField3;
    private JPasswordField jPasswordField4;
    private AAComboBox versionComboBox;
    private AAComboBox encryptComboBox;
    private AAComboBox provingComboBox;
    private JButton pwd_submit_bt;
    private JButton version_submit_bt;
    private AAJRadioButton jRadioButton6;
    /**
     * These three radio buttons are public, so other classes can read or change the selected
     * target directly.
     */
    public  AAJRadioButton jRadioButton7;
    public  AAJRadioButton jRadioButton10;
    public  AAJRadioButton jRadioButton11;
    private ButtonGroup buttonGroup3;
    private ButtonGroup buttonGroup5;
    
}
