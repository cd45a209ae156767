/*
 * A Swing panel for editing SNMP trap settings, split into two titled sub-panels. The first holds
 * two trap destination addresses and a choice between sending them to the local machine only or to
 * every address in the main frame's ipStrList. The second holds the trap port. The constructor
 * creates the components and lays them out, while processComponents separately attaches the
 * listeners and loads the current port from snmpMain._snmpModel, so that model must be set by
 * then. Both apply buttons hand the entered values and a list of target IPs to SnmpModel;
 * setEnabledAll and clearValue let the owner lock or reset the inputs.
 */
package cn.com.sellato.view.panel;

import cn.com.voltronic.util.VolStr;
import cn.com.sellato.componet.AAButton;
import cn.com.sellato.componet.AAJRadioButton;
import cn.com.sellato.componet.AALabel;
import cn.com.sellato.componet.AAPanel;
import cn.com.sellato.componet.AATitleBorder;
import cn.com.sellato.main.SNMPMainJFrame;
import cn.com.sellato.main.SnmpModel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class TrapAddressPanel extends JPanel {

	private static final long serialVersionUID = -7376985922714910834L;

	/**
	 * Source of the model, the ipStrList of target addresses and the systemManager radio state
	 * consulted by the listeners.
	 */
	private SNMPMainJFrame snmpMain;
	
	private AAPanel jPanel9;
	private AAPanel jPanel10;
	private JLabel jLabel15;
	private JLabel jLabel16;
	/**
	 * Stay hidden until the focus-lost check of the matching address field fails.
	 */
	private JLabel trap_error1;
	private JLabel trap_error2;
	public JButton trapport_button;
	public JLabel trapport_jLabel1;
	private JLabel trapport_jLabel2;
	public JTextField trapport_jTextField1;
	public JTextField trap_jTextField2;
	public JTextField trap_jTextField1;
	public JButton trap_jButton;
	/**
	 * Makes the two radios exclusive: jRadioButton8 limits apply to the local IP, anything else
	 * uses all of ipStrList.
	 */
	private ButtonGroup buttonGroup4;
	public AAJRadioButton jRadioButton8;
	public AAJRadioButton jRadioButton9;

	/**
	 * init must run before initComponents because the layout code adds the fields it creates; no
	 * listeners are attached here.
	 */
	public TrapAddressPanel(SNMPMainJFrame snmpMain) {
		super();
		this.snmpMain = snmpMain;
		init();
		initComponents();
	}
	
	private void init() {
		jPanel9 = new AAPanel();
		jPanel10 = new AAPanel();
		jLabel15 = new AALabel();
		jLabel16 = new AALabel();
		trap_jTextField1 = new JTextField();
		trap_jTextField2 = new JTextField();
		trap_error1 = new AALabel("label.errorip");
		trap_error2 = new AALabel("label.errorip");
		// Error labels start hidden and are toggled only by the focus and apply handlers.
		trap_error1.setVisible(false);
		trap_error2.setVisible(false);
		trap_error1.setForeground(Color.red);
		trap_error2.setForeground(Color.red);
		buttonGroup4 = new ButtonGroup();
		jRadioButton8 = new AAJRadioButton();
		jRadioButton9 = new AAJRadioButton();
		buttonGroup4.add(jRadioButton8);
		buttonGroup4.add(jRadioButton9);
		trap_jButton = new AAButton();
		trapport_jLabel1 = new AALabel("label.trapport1");
		trapport_jLabel2 = new AALabel("label.errorport");
		trapport_jLabel2.setForeground(Color.red);
		trapport_jLabel2.setVisible(false);
		trapport_button = new AAButton("label.apply");
		trapport_jTextField1 = new JTextField();
		jLabel15.setText("label.trapip1");
		jLabel16.setText("label.trapip2");
		jRadioButton8.setText("label.targetmachine");
		jRadioButton9.setText("label.allmachine");
		trap_jButton.setText("label.apply");
	}
	
	/**
	 * Must be called once after construction; a second call would attach every listener again, so
	 * each click or focus loss would run its handler twice.
	 */
	public void processComponents(){
		trap_jButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				List<String> ipList = new ArrayList<String>();
				// Local-only mode: a null or empty local IP adds nothing, leaving the list empty
				// so the check below skips the model call.
				if (jRadioButton8.isSelected()) {
					if (snmpMain._snmpModel.getLocalIP() != null
							&& !"".equals(snmpMain._snmpModel.getLocalIP()))
						ipList.add(snmpMain._snmpModel.getLocalIP());
				} else {
					// Copies the addresses into this fresh list before it goes to setTrapIP.
					ipList.addAll(snmpMain.ipStrList);
				}
				// Sends only when there is at least one target; the two addresses are passed
				// trimmed, and this handler does not consult the error labels.
				if(ipList != null && ipList.size() > 0){
					snmpMain._snmpModel.setTrapIP(ipList, trap_jTextField1
							.getText().trim(), trap_jTextField2.getText()
							.trim());
				}
			}
			
		});

		trap_jTextField1.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
				// Validation runs on trimmed text, so surrounding spaces alone never make an
				// address invalid.
				boolean success = VolStr.isIP(trap_jTextField1.getText().trim());
				if (!success) {
					trap_error1.setVisible(true);
					// Focus lost to the other field, which shows its error, means that field is
					// taking focus back: this one gives way, so the two never pass it to and fro.
					if (e.getOppositeComponent() != trap_jTextField2 || !trap_error2.isVisible()) {
						// requestFocus(true) makes a temporary request that pulls focus back,
						// keeping the user in this field until the address passes.
						trap_jTextField1.requestFocus(true);
					}
				} else {
					trap_error1.setVisible(false);
				}
			}

			@Override
			public void focusGained(FocusEvent e) {

			}

		});

		trap_jTextField2.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {

			}

			@Override
			public void focusLost(FocusEvent e) {
				boolean success = VolStr.isIP(trap_jTextField2.getText().trim());
				if (!success) {
					trap_error2.setVisible(true);
					// Same give-way rule as the first field: if focus moved to field 1 while it
					// shows an error, this field does not reclaim focus.
					if (e.getOppositeComponent() != trap_jTextField1 || !trap_error1.isVisible()) {
						trap_jTextField2.requestFocus(true);
					}
				} else {
					trap_error2.setVisible(false);
				}
			}
		});

		// The field starts with the model's port, and the apply handler compares against the
		// model's value again on each click.
		trapport_jTextField1.setText(snmpMain._snmpModel.getTrapPort());

		trapport_button
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent actionevent) {
						String newport = trapport_jTextField1.getText().trim();
						// An unchanged value only hides the error; e.g. model "5000" and field "
						// 5000" trim to equal, so setTrapPort is not called.
						if (!newport.equals(snmpMain._snmpModel.getTrapPort())) {
							if (SnmpModel.isPort(newport)) {
								List<String> ipList = new ArrayList<String>();
								ipList.addAll(snmpMain.ipStrList);
								// A changed, valid port goes to every address in ipStrList
								// whatever radio is selected. With no addresses nothing is sent,
								// yet the error label is still hidden.
								if(ipList.size() > 0){
									snmpMain._snmpModel.setTrapPort(ipList,
											newport);
								}
								trapport_jLabel2.setVisible(false);
							} else {
								// An invalid port shows the error and returns focus to the field,
								// leaving the model untouched.
								trapport_jLabel2.setVisible(true);
								trapport_jTextField1.requestFocus(true);
							}
						} else {
							trapport_jLabel2.setVisible(false);
						}
					}
				});
		jRadioButton9.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Re-enables the address inputs only when the system manager's jRadioButton7 is
				// selected; no listener is attached to jRadioButton8 here.
				if(snmpMain.systemManager.jRadioButton7.isSelected()){
					trap_jTextField1.setEnabled(true);
					trap_jTextField2.setEnabled(true);
					trap_jButton.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Builds one GroupLayout for each sub-panel, then an outer layout that places them side by
	 * side; the titled borders are set last.
	 */
	private void initComponents() {

		GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
		jPanel9.setLayout(jPanel9Layout);
		// Horizontal: a right-aligned label column, then a column of radios, fields and the apply
		// button, with the error labels beside the fields. The inner group is created
		// non-resizable (false), so fields and button take the width set by trap_jTextField1's
		// preferred 118.
		jPanel9Layout.setHorizontalGroup(jPanel9Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						jPanel9Layout
								.createSequentialGroup()
								.addGap(25, 25, 25)
								.addGroup(
										jPanel9Layout
												.createParallelGroup(
														GroupLayout.Alignment.TRAILING)
												.addComponent(jLabel15)
												.addComponent(jLabel16))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										jPanel9Layout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(jRadioButton9)
												.addComponent(jRadioButton8)
												.addGroup(
														jPanel9Layout
																.createSequentialGroup()
																.addGroup(
																		jPanel9Layout
																				.createParallelGroup(
																						GroupLayout.Alignment.LEADING,
																						false)
																				.addComponent(
																						trap_jTextField2)
																				.addComponent(
																						trap_jTextField1,
																						GroupLayout.DEFAULT_SIZE,
																						118,
																						Short.MAX_VALUE)
																				.addComponent(
																						trap_jButton,
																						GroupLayout.Alignment.TRAILING))
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(
																		jPanel9Layout
																				.createParallelGroup(
																						GroupLayout.Alignment.LEADING)
																				.addComponent(
																						trap_error2)
																				.addComponent(
																						trap_error1)))).addContainerGap(31,
						Short.MAX_VALUE)));
		// Vertical: each label, field and error label share a baseline row, followed by the two
		// radios and the apply button.
		jPanel9Layout.setVerticalGroup(jPanel9Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel9Layout
						.createSequentialGroup()
						.addGap(19, 19, 19)
						.addGroup(
								jPanel9Layout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(jLabel15)
										.addComponent(trap_error1)
										.addComponent(trap_jTextField1,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addGap(8, 8, 8)
						.addGroup(
								jPanel9Layout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(
												trap_jTextField2,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(trap_error2)
										.addComponent(jLabel16))
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jRadioButton8)
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jRadioButton9).addGap(18, 18, 18)
						.addComponent(trap_jButton).addContainerGap(42,
								Short.MAX_VALUE)));

		GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
		jPanel10.setLayout(jPanel10Layout);
		// Port panel: the field is fixed at 130 wide, and the button sits at the right end of its
		// column with the error label to its left.
		jPanel10Layout.setHorizontalGroup(jPanel10Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel10Layout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(trapport_jLabel1)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								jPanel10Layout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addGroup(
												GroupLayout.Alignment.TRAILING,
												jPanel10Layout
														.createSequentialGroup()
														.addComponent(
																trapport_jLabel2)
														.addPreferredGap(
																LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(
																trapport_button))
										.addComponent(
												trapport_jTextField1,
												GroupLayout.PREFERRED_SIZE,
												130, GroupLayout.PREFERRED_SIZE)).addContainerGap(78,
						Short.MAX_VALUE)));
		// The port field row comes first; the button and its error label share the row beneath it.
		jPanel10Layout.setVerticalGroup(jPanel10Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel10Layout
						.createSequentialGroup()
						.addGap(21, 21, 21)
						.addGroup(
								jPanel10Layout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(trapport_jLabel1)
										.addComponent(
												trapport_jTextField1,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addGap(20, 20, 20)
						.addGroup(
								jPanel10Layout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(trapport_button)
										.addComponent(trapport_jLabel2)).addContainerGap(121,
						Short.MAX_VALUE)));

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// Both sub-panels may grow to Short.MAX_VALUE, so extra width is spread between them.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap()
						.addComponent(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
		// Both sub-panels stretch to the full height between the container gaps.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.LEADING).addComponent(
								jPanel10, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jPanel9, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap()));

		jPanel9.setBorder(new AATitleBorder("label.trapip"));
		jPanel10.setBorder(new AATitleBorder("label.trapport"));
	}
	
	/**
	 * Toggles all seven inputs together; labels, including any visible error label, are left as
	 * they are.
	 */
	public void setEnabledAll(boolean enable) {
		trap_jTextField1.setEnabled(enable);
		trap_jTextField2.setEnabled(enable);
		jRadioButton8.setEnabled(enable);
		jRadioButton9.setEnabled(enable);
		trap_jButton.setEnabled(enable);
		trapport_jTextField1.setEnabled(enable);
		trapport_button.setEnabled(enable);
	}
	
	/**
	 * Empties both addresses and returns to local-only mode; the port field and the error labels
	 * are not reset.
	 */
	public void clearValue() {
		trap_jTextField1.setText("");
		trap_jTextField2.setText("");
		jRadioButton8.setSelected(true);
		jRadioButton9.setSelected(false);
	}

}
