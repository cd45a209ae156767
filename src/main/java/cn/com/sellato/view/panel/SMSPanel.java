/*
 * Swing scroll pane for editing SMS settings: a serial port, a baud rate and a list of recipient
 * phone numbers, all backed by one SmsInfo. The constructor takes that SmsInfo from the SnmpModel,
 * or a blank one, builds the widgets, then fills them from it and writes the result back. Change
 * listeners turn the Apply, Add and Del buttons on and off as the user edits. Apply copies the
 * widgets into smsInfo and hands it to the model. Test sends the saved settings through the model
 * and shows a dialog for the result.
 */
package cn.com.sellato.view.panel;

import cn.com.sellato.bean.SmsInfo;
import cn.com.sellato.componet.AAButton;
import cn.com.sellato.componet.AALabel;
import cn.com.sellato.componet.DisplayMessage;
import cn.com.sellato.main.SnmpModel;
import cn.com.sellato.utilities.StrUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SMSPanel extends JScrollPane {

	private static final long serialVersionUID = -6110487302688840428L;
	private AAButton btnTest;
	private AAButton btnApply;
	private AAButton btnAdd;
	private AAButton btnDel;
	private JComboBox cboCOMPort;
	private JComboBox cboBaudRate;
	private AALabel baudradeLabel;
	private AALabel noteLabel;
	private AALabel connTipLabel;
	private AALabel smsRecvLabel;
	private AALabel recvListLabel;
	private AALabel recvMobLabel;
	private AALabel portSetLabel;
	private AALabel comPortLabel;
	private JList jList1;
	private JScrollPane jScrollPane1;
	private JTextField txtPhoneNum;
	/**
	 * Never null once the constructor has run; the test, apply and load steps all read or write
	 * this same object.
	 */
	private SmsInfo smsInfo = null;
	/**
	 * Recipient numbers shown by jList1; applySetting reads it to build the saved comma-joined
	 * string.
	 */
	private DefaultListModel listModel;
	/**
	 * Controls that componentsManager hands to controlsListener.
	 */
	private List<Object> components = null;
	private JPanel jPanel11;
	/**
	 * Items of the port combo from the last getLocalPorts call; index 0 is always the empty
	 * string, and initPorts matches the saved port against this array.
	 */
	private String[] ports = null;
	private AAButton btnRefresh;
	private SnmpModel snmpModel;

	/**
	 * initCompents must run before initValues, because initValues fills and selects widgets that
	 * only exist after it. With a null model a blank SmsInfo is used, Test always warns, and Apply
	 * only updates the local object.
	 */
	public SMSPanel(SnmpModel snmpModel) {
		this.snmpModel = snmpModel;
		if (snmpModel != null) {
			smsInfo = snmpModel.getSmsInfo();
		}
		if (smsInfo == null) {
			smsInfo = new SmsInfo();
		}
		initCompents();
		initValues();
	}

	/**
	 * Creates every widget and collection; any field used before this runs is still null.
	 */
	private void initVariables() {
		portSetLabel = new AALabel();
		comPortLabel = new AALabel();
		baudradeLabel = new AALabel();
		noteLabel = new AALabel();
		cboCOMPort = new JComboBox<>();
		cboBaudRate = new JComboBox<>();
		connTipLabel = new AALabel();
		btnTest = new AAButton();
		smsRecvLabel = new AALabel();
		recvListLabel = new AALabel();
		jScrollPane1 = new JScrollPane();
		jList1 = new JList<>();
		recvMobLabel = new AALabel();
		txtPhoneNum = new JTextField();
		btnAdd = new AAButton();
		btnDel = new AAButton();
		btnApply = new AAButton();
		listModel = new DefaultListModel<>();
		components = new ArrayList<Object>();
		jPanel11 = new JPanel();
		btnRefresh = new AAButton();
	}

	private void setControlsText() {
		portSetLabel.setText("label.portSet");
		comPortLabel.setText("label.comPort");
		baudradeLabel.setText("label.bit");
		noteLabel.setText("label.note");
		connTipLabel.setText("label.connTip");
		btnTest.setText("label.testSend");
		smsRecvLabel.setText("label.smsRecv");
		recvListLabel.setText("label.recvList");
		recvMobLabel.setText("label.recvMob");
		btnAdd.setText("label.add");
		btnDel.setText("label.del");
		btnApply.setText("label.apply");
		btnRefresh.setText("label.refresh");
	}

	/**
	 * Pressing Enter in the phone field takes the same path as Add. Refresh rebuilds the port
	 * list, which resets the selection to the empty first entry.
	 */
	private void clickButtonEvent() {
		btnTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnTestActionPerformed(e);
			}
		});
		txtPhoneNum.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				txtPhoneNumActionPerformed(evt);
			}
		});
		btnDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDelActionPerformed(e);
			}
		});
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAddActionPerformed(e);
			}
		});
		btnApply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnApplyActionPerformed(e);
			}
		});
		btnRefresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				getLocalPorts();
			}
		});

	}

	private void initCompents() {
		initVariables();
		setControlsText();

		// These buttons start disabled; the listeners from controlsListener, addReceiver and
		// deleteReceiver enable them later.
		btnAdd.setEnabled(false);
		btnDel.setEnabled(false);
		btnApply.setEnabled(false);
		jPanel11.setBorder(null);
		cboBaudRate.setModel(new DefaultComboBoxModel<>(new String[] { "1200", "2400", "4800", "9600", "19200" }));

		// Left column holds the port, baud rate, note and Test controls; right column holds the
		// recipient list, the phone field, Add/Del and Apply, with fixed 10-pixel gaps.
		GroupLayout layout = new GroupLayout(jPanel11);
		jPanel11.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								layout.createSequentialGroup().addGap(10, 10, 10)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
												.addGroup(layout.createSequentialGroup()
														.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
																.addComponent(noteLabel).addComponent(comPortLabel)
																.addComponent(baudradeLabel))
														.addGap(10, 10, 10)
														.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
																.addComponent(btnTest).addComponent(portSetLabel)
																.addComponent(connTipLabel)
																.addComponent(cboBaudRate, GroupLayout.PREFERRED_SIZE,
																		80, GroupLayout.PREFERRED_SIZE)
																.addGroup(layout.createSequentialGroup()
																		.addComponent(cboCOMPort, GroupLayout.PREFERRED_SIZE, 80,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(btnRefresh)))
														.addGap(10, 10, 10).addComponent(recvListLabel))
												.addComponent(recvMobLabel))
										.addGap(10, 10, 10)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(layout.createSequentialGroup().addComponent(btnAdd)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(btnDel))
												.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(smsRecvLabel)
														.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 120,
																Short.MAX_VALUE)
														.addComponent(txtPhoneNum))
												.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(btnApply)))
										.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout
				.createSequentialGroup().addGap(10, 10, 10)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addComponent(portSetLabel).addComponent(smsRecvLabel))
				.addGap(10, 10, 10)
				.addGroup(
						layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(
										layout.createSequentialGroup()
												.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
														.addComponent(btnRefresh)
														.addComponent(cboCOMPort, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(comPortLabel)
														.addComponent(recvListLabel))
												.addGap(10, 10, 10)
												.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
														.addComponent(cboBaudRate, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(baudradeLabel))
												.addGap(10, 10, 10)
												.addGroup(
														layout.createParallelGroup(GroupLayout.Alignment.CENTER)
																.addComponent(noteLabel)
																.addComponent(connTipLabel))
												.addGap(10, 10, 10).addComponent(btnTest))
								.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 100,
										GroupLayout.PREFERRED_SIZE))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(txtPhoneNum, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(recvMobLabel))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(btnAdd).addComponent(btnDel))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(btnApply))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE)));

		jScrollPane1.setViewportView(jList1);

		// The form sits inside this scroll pane, so it scrolls instead of clipping when space is
		// short.
		setViewportView(jPanel11);
		setBorder(null);

	}

	protected void btnDelActionPerformed(ActionEvent e) {
		deleteReceiver();
	}

	/**
	 * The send runs in the event thread, with Test disabled around it. Any result other than a
	 * case-insensitive "success", including null when there is no model, shows the failure
	 * warning. It sends the last applied smsInfo, not unapplied combo or list edits.
	 */
	protected void btnTestActionPerformed(ActionEvent e) {
		btnTest.setEnabled(false);
		String flag = snmpModel != null ? snmpModel.testSms(smsInfo) : null;
		if ("success".equalsIgnoreCase(flag)) {
			DisplayMessage.showInfoDialog("alert.smsSendOK");
		} else {
			DisplayMessage.showWarningDialog("alert.smsSendFailure");
		}
		btnTest.setEnabled(true);
	}

	/**
	 * Apply stays disabled until a listener sees the next change.
	 */
	protected void btnApplyActionPerformed(ActionEvent e) {
		applySetting();
		btnApply.setEnabled(false);
	}

	protected void btnAddActionPerformed(ActionEvent e) {
		addReceiver();
	}

	private void txtPhoneNumActionPerformed(ActionEvent evt) {
		btnAddActionPerformed(evt);
	}

	/**
	 * Listeners are attached before the combos are filled, so selecting the saved values below can
	 * fire them; that is why Apply is disabled again after those selections. A saved baud rate not
	 * in arrBit leaves the first item, "1200", selected, since a new DefaultComboBoxModel selects
	 * its first element.
	 */
	private void initValues() {
		componentsManager();
		clickButtonEvent();
		getLocalPorts();
		initPorts();
		btnApply.setEnabled(false);
		String[] arrBit = { "1200", "2400", "4800", "9600", "19200" };
		cboBaudRate.setModel(new DefaultComboBoxModel<>(arrBit));

		for (int j = 0; j < arrBit.length; j++) {
			if (arrBit[j].equals(smsInfo.getBit())) {
				cboBaudRate.setSelectedIndex(j);
				btnApply.setEnabled(false);
				break;
			}
		}
		// A saved value such as "111,222" becomes two list rows; a value with no comma becomes one
		// row.
		String receiveArr = smsInfo.getMobileNums();
		if (receiveArr == null) {
			receiveArr = "";
		}
		if (!"".equalsIgnoreCase(receiveArr)) {
			if (receiveArr.indexOf(",") != -1) {
				String[] strings = receiveArr.split(",");

				for (int i = 0; i < strings.length; i++) {
					listModel.add(i, strings[i]);
				}
			} else {
				listModel.addElement(receiveArr);
			}
		}
		jList1.setModel(listModel);
		// Writes the resolved values straight back, so a saved port that is no longer listed is
		// stored as the empty string.
		applySetting();
	}

	/**
	 * Puts an empty entry at index 0, meaning no port chosen; with no model the combo holds only
	 * that entry.
	 */
	public void getLocalPorts() {
		List<String> portList = snmpModel != null ? snmpModel.getPorts() : new ArrayList<String>();
		portList.add(0, "");
		ports = new String[portList.size()];
		for (int i = 0; i < portList.size(); i++) {
			ports[i] = portList.get(i);
		}
		cboCOMPort.setModel(new DefaultComboBoxModel<>(ports));
	}

	/**
	 * Selects the saved port, or index 0 if it is empty or not found. Example: ports {"", "COM1",
	 * "COM3"} and saved "COM3" selects index 2.
	 */
	public void initPorts() {
		String com = smsInfo.getComPort();
		if (!"".equals(com)) {
			for (int i = 0; i < ports.length; i++) {
				if (com.equals(ports[i])) {
					cboCOMPort.setSelectedIndex(i);
					break;
				} else {
					cboCOMPort.setSelectedIndex(0);
				}
			}
		} else {
			cboCOMPort.setSelectedIndex(0);
		}
	}

	/**
	 * Checks run in this order: empty input, phone format via StrUtils, then duplicates. A
	 * duplicate is not added; the field is focused and its text selected so the user can retype. A
	 * new number is only saved once Apply is pressed.
	 */
	public void addReceiver() {
		String receiver = txtPhoneNum.getText().trim();
		if (StrUtils.checkNull(receiver)) {
			DisplayMessage.showErrorDialog("label.invalidMob");
			return;
		}
		if (!StrUtils.checkPhoneNum(receiver)) {
			DisplayMessage.showErrorDialog("label.invalidMob");
			return;
		}
		if (listModel.contains(receiver)) {
			txtPhoneNum.requestFocus();
			txtPhoneNum.selectAll();
			return;
		}
		listModel.addElement(receiver);
		jList1.setModel(listModel);
		btnApply.setEnabled(true);
		txtPhoneNum.setText("");
	}

	/**
	 * Removes the selected row; Del is enabled only while the list listener sees a selected row,
	 * and is turned off here once the list is empty.
	 */
	public void deleteReceiver() {
		int index = jList1.getSelectedIndex();
		listModel.remove(index);
		if (listModel.isEmpty()) {
			btnDel.setEnabled(false);
		}
		jList1.setModel(listModel);
		btnApply.setEnabled(true);
	}

	/**
	 * Does nothing if either combo has no selected item. Each number gets a trailing comma, and
	 * the last one is cut off: {"111", "222"} gives "111,222," and then "111,222". An empty list
	 * stores "".
	 */
	public void applySetting() {
		if (cboCOMPort.getSelectedItem() == null || cboBaudRate.getSelectedItem() == null) {
			return;
		}
		String com = cboCOMPort.getSelectedItem().toString().trim();
		String bit = cboBaudRate.getSelectedItem().toString().trim();
		// 手机号码以，分隔
		StringBuffer recievers = new StringBuffer();
		for (int i = 0; i < listModel.size(); i++) {
			recievers.append(listModel.get(i)).append(",");
		}

		smsInfo.setComPort(com);
		smsInfo.setBit(bit);
		String smsStr = "";
		if (!"".equals(recievers.toString())) {
			smsStr = recievers.toString().substring(0, recievers.length() - 1);
		}
		smsInfo.setMobileNums(smsStr);
		if (snmpModel != null) {
			snmpModel.updateSmsInfo(smsInfo);
		}
	}

	/**
	 * controlsListener picks the listener by the object's runtime type, so only objects matching
	 * one of its checks get a listener.
	 */
	private void componentsManager() {
		components.add(cboCOMPort);
		components.add(cboBaudRate);
		components.add(txtPhoneNum);
		components.add(jList1);
		components.add(btnAdd);
		components.add(btnDel);
		components.add(btnTest);
		components.add(btnApply);

		for (int i = 0; i < components.size(); i++) {
			controlsListener(components.get(i));
		}
	}

	private void controlsListener(Object object) {
		// Any newly selected item in either combo enables Apply, even when it equals the saved
		// value.
		if (object instanceof JComboBox) {
			((JComboBox) object).addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						btnApply.setEnabled(true);
					}
				}
			});
		}

		if (object instanceof JTextField) {
			((JTextField) object).addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if (((JTextField) object).getText().trim().length() > 0) {
						btnAdd.setEnabled(true);
					} else {
						btnAdd.setEnabled(false);
					}
				}
			});

		}

		if (object instanceof JList) {
			((JList) object).addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// With nothing selected getSelectedIndex returns -1, which is never selected,
					// so Del is disabled.
					if (jList1.isSelectedIndex(jList1.getSelectedIndex())) {
						btnDel.setEnabled(true);
					} else {
						btnDel.setEnabled(false);
					}
				}
			});
		}
	}
}
