/*
 * Builds a Swing panel that pushes an upgrade file to devices. The user picks an FTP server
 * address from the host's local IPs (or types one), browses for a file, chooses one of three
 * target modes with radio buttons, and presses upgrade. The constructor only creates the widgets
 * (init) and lays them out (initComponents); no listeners exist until processComponents is called.
 * Submit hands the work to an UpgradeFile thread, which is given the submit button, the progress
 * bar and the main frame, while cancel only sets the static UpgradeFile._isCancel flag. clearValue
 * and setEnabledAll reset or lock the controls.
 */
package cn.com.sellato.view.panel;

import cn.com.sellato.componet.AAButton;
import cn.com.sellato.componet.AAJRadioButton;
import cn.com.sellato.componet.AALabel;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.dialog.MyDialog;
import cn.com.sellato.main.SNMPMainJFrame;
import cn.com.sellato.udp.UpgradeFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class OnlineUpgradePanel extends JPanel {

	private static final long serialVersionUID = -1287960632975462783L;
	/**
	 * Supplies local IPs, IP validation, the device model with the local IP, the full IP list and
	 * the message pane used by the listeners.
	 */
	private SNMPMainJFrame snmpMain; 
	
	private JLabel jLabel8;
	private AALabel serverIPLabel;
	private DefaultComboBoxModel ipBoxModel = null;
	public JComboBox serverIPComboBox;
	public JButton bt_ftpserverpath;
	public JButton bt_onlineSetting_submit;
	private JButton bt_onlineSetting_cancel;
	public AAJRadioButton jRadioButton3;
	public AAJRadioButton jRadioButton4;
	public AAJRadioButton jRadioButton5;
	public JProgressBar jProgressBar1;
	private JTextField filepath;
	private ButtonGroup buttonGroup2;
	/**
	 * Chooser-given name of the selected file; it is set only by the browse listener and passed to
	 * UpgradeFile along with the full path.
	 */
	public String _filename; 
	/**
	 * Recreated on every showFileDialog call and read back by the browse listener to get the
	 * selection.
	 */
	public JFileChooser fDialog;
	
	public OnlineUpgradePanel(SNMPMainJFrame snmpMain){
		this.snmpMain = snmpMain;
		init();
		initComponents();
	}
	
	private void init(){
		jLabel8 = new AALabel();
		filepath = new JTextField();
		// Read-only, so Browse is the only way to fill the path, which keeps it in step with
		// _filename.
		filepath.setEditable(false);
		bt_ftpserverpath = new AAButton();
		jRadioButton3 = new AAJRadioButton();
		jRadioButton4 = new AAJRadioButton();
		jRadioButton5 = new AAJRadioButton();
		jProgressBar1 = new JProgressBar(0, 100);
		jProgressBar1.setStringPainted(true);
		bt_onlineSetting_submit = new AAButton();
		bt_onlineSetting_cancel = new AAButton();
		
		buttonGroup2 = new ButtonGroup();
		buttonGroup2.add(jRadioButton3);
		buttonGroup2.add(jRadioButton4);
		buttonGroup2.add(jRadioButton5);

		jLabel8.setText("label.targetfilepath");
		bt_ftpserverpath.setText("label.browse");
		jRadioButton3.setText("label.upgradetargetmachine");
		jRadioButton4.setText("label.upgradealltheunupgrademachine");
		jRadioButton5.setText("label.forceupgradeallthemachine");
		bt_onlineSetting_submit.setText("label.upgrade");
		bt_onlineSetting_cancel.setText("label.cancel");
		
		serverIPLabel = new AALabel();
		serverIPLabel.setText("label.ftpserverip");
		
		// getAllLocalHostIP may return null; the combo then starts empty but can still be typed
		// into.
		String[] hostIPs = snmpMain.getAllLocalHostIP();
		if(hostIPs != null){
			ipBoxModel = new DefaultComboBoxModel(hostIPs);
			serverIPComboBox = new JComboBox(ipBoxModel);
		}else{
			ipBoxModel = new DefaultComboBoxModel();
			serverIPComboBox = new JComboBox(ipBoxModel);
		}
		serverIPComboBox.setEditable(true);
		serverIPComboBox.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(ipBoxModel.getIndexOf(e.getItem()) < 0){
					if(snmpMain.checkIP(e.getItem().toString()))
						ipBoxModel.addElement(e.getItem());
				}
			}});
	}

	/**
	 * Must be called once after construction for any button to work; each further call attaches
	 * another full set of listeners, so actions would run repeatedly.
	 */
	public void processComponents() {
		bt_ftpserverpath.addActionListener( new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				int result = showFileDialog();
				if(result == JFileChooser.APPROVE_OPTION){
					String filepathStr = fDialog.getSelectedFile().getPath();
					filepath.setText(filepathStr);

					// Stores the chooser's display name of the file, kept apart from the full path
					// shown in the text field.
					_filename = fDialog.getName(fDialog.getSelectedFile());
				}
			}
		});
		
		bt_onlineSetting_submit.addActionListener( new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				String path = filepath.getText().trim();
				
				// An empty path shows message2 and nothing else happens.
				if(!"".equalsIgnoreCase(path)){
					//Whether confirm upgrade file
					int res = MyDialog.showConfirmDialog("label.message10");
					// Only a result of 0 counts as confirmation; any other value leaves the panel
					// unchanged.
					if (res != 0) return;
					
					UpgradeFile file = null;
					// The progress bar is reset before the server address is checked, so it is
					// zeroed even if the run then stops.
					jProgressBar1.setValue(0);
					
					// The selection is null when the combo is empty and nothing was typed, which
					// leads to message8.
					if(serverIPComboBox.getSelectedItem() != null){
						String serverIP = serverIPComboBox.getSelectedItem().toString();
	
						if(jRadioButton3.isSelected()){
							// Single-target mode needs the model's local IP; if it is null or
							// empty the click returns silently, with no message.
							if(snmpMain._snmpModel.getLocalIP() == null || 
								"".equals(snmpMain._snmpModel.getLocalIP())){
								return;
							}
		
							// In this mode cancel stays off and the whole panel plus the frame's
							// scan and add buttons are disabled. Within this class only
							// setEnabledAll(true) turns the panel controls back on.
							bt_onlineSetting_cancel.setEnabled(false);
							List<String> list = new ArrayList<String>();
							list.add(snmpMain._snmpModel.getLocalIP());
							// The fifth argument is false here and the sixth true; the sixth is
							// true only in this single-target branch.
							file = new UpgradeFile(serverIP, list, path, _filename, false, true, snmpMain.showMsg, snmpMain._snmpModel, bt_onlineSetting_submit, jProgressBar1, snmpMain);
							file.start();
		
							bt_onlineSetting_submit.setEnabled(false);
							
							setEnabledAll(false);
							
							SNMPMainJFrame.bt_scanSnmp.setEnabled(false);
							SNMPMainJFrame.addIP_bt.setEnabled(false);
								
						}else{
							// Every mode other than single-target lands here, including the case
							// where no radio button is selected at all.
							bt_onlineSetting_cancel.setEnabled(true);
		
							// The fifth argument is true unless jRadioButton4 is selected: with
							// jRadioButton5 it is true, with jRadioButton4 false, and with no
							// selection also true.
							file = new UpgradeFile(serverIP, snmpMain.ipStrList, path, _filename, !jRadioButton4.isSelected(), false, snmpMain.showMsg, snmpMain._snmpModel, bt_onlineSetting_submit, jProgressBar1, snmpMain);	
							file.start();
		
							// Only submit is disabled here, so the radios and Browse stay usable
							// while the batch runs.
							bt_onlineSetting_submit.setEnabled(false);
						}
					}else{
						MyDialog.showMessageDialog("label.message8", "");
					}
				}else{
					MyDialog.showMessageDialog("label.message2", "");
				}
			}
		});
		
		bt_onlineSetting_cancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				int res = MyDialog.showConfirmDialog("label.message3");
		        if (res == 0) {
					// Cancellation works only through this static flag, which every UpgradeFile
					// instance shares; this class sets it but never clears it.
					UpgradeFile._isCancel = true;
					ShowMsgPane.showMsg(snmpMain.showMsg, "label.message22", true);
					bt_onlineSetting_cancel.setEnabled(false);
		        }
			}
		});
		
		jRadioButton3.addActionListener( new ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
			    // These radio listeners set cancel the same way the submit branches do: off for
			    // the single target, on for the batch modes.
			    if (jRadioButton3.isSelected()) {
			    	bt_onlineSetting_submit.setEnabled(true);
			    	bt_onlineSetting_cancel.setEnabled(false);
			    }
			}
		});
		jRadioButton4.addActionListener( new ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
			    if (jRadioButton4.isSelected()) {
			    	bt_onlineSetting_submit.setEnabled(true);
			    	bt_onlineSetting_cancel.setEnabled(true);
			    }
			}
		});
		jRadioButton5.addActionListener( new ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
			    if (jRadioButton5.isSelected()) {
			    	bt_onlineSetting_submit.setEnabled(true);
			    	bt_onlineSetting_cancel.setEnabled(true);
			    }
			}
		});
	}

	/*------------------------- Utility code ------------------------------------*/
	public int showFileDialog() {
		// A fresh chooser each time, so it opens in the default directory rather than the last
		// folder used.
		fDialog = new JFileChooser();
		
		int result = fDialog.showOpenDialog(this);
		return result;
	}
	/*-----------------------------------------------------------------------------*/
	
	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// Labels sit right-aligned in the first column and controls in the second. The server
		// combo is fixed at 120 pixels, and the path field (preferred 274) and progress bar share
		// one width.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(serverIPLabel)
					.addComponent(jLabel8)
					)
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(bt_onlineSetting_submit)
						.addGap(15, 15, 15)
						.addComponent(bt_onlineSetting_cancel))
					.addComponent(jRadioButton5)
					.addComponent(jRadioButton4)
					.addComponent(jRadioButton3)
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(jProgressBar1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(filepath, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(bt_ftpserverpath))
					.addComponent(serverIPComboBox, GroupLayout.Alignment.LEADING, 120, 120, 120))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(19, 19, 19)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(serverIPLabel)
					.addComponent(serverIPComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel8)
					.addComponent(filepath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(bt_ftpserverpath))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jRadioButton3)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jRadioButton4)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jRadioButton5)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(bt_onlineSetting_submit)
					.addComponent(bt_onlineSetting_cancel))
				.addContainerGap(65, Short.MAX_VALUE))
		);
	}
	
	/**
	 * Restores jRadioButton4 as the default mode and disables cancel; the path, file name and
	 * progress bar are left as they are.
	 */
	public void clearValue(){
		
		jRadioButton3.setSelected(false);
		jRadioButton4.setSelected(true);
		jRadioButton5.setSelected(false);
		
		bt_onlineSetting_cancel.setEnabled(false);
	}
	
	/**
	 * The cancel button is not touched, so it keeps whatever state the radios or the cancel
	 * listener last gave it.
	 */
	public void setEnabledAll(boolean enable){

		jRadioButton3.setEnabled(enable);
		jRadioButton4.setEnabled(enable);
		jRadioButton5.setEnabled(enable);
		
		bt_ftpserverpath.setEnabled(enable);
		bt_onlineSetting_submit.setEnabled(enable);
		serverIPComboBox.setEnabled(enable);
	}
}
