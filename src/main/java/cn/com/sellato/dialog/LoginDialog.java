/*
 * A dialog that asks for a card password. OK, or Enter in the field, stores the password in the
 * static SnmpModel._passwordStr and closes the dialog; Cancel closes it without storing anything.
 * The caller reads getReturnValue after a modal setVisible returns.
 */
package cn.com.sellato.dialog;

import cn.com.sellato.main.SnmpModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks for a card's password and leaves it in SnmpModel._passwordStr. getReturnValue is 0 for OK.
 */
public class LoginDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at 1, so Cancel or closing the window leaves a non-zero result, and only the OK
	 * action sets it to 0.
	 */
	private int returnValue = 1;

	private final JPasswordField password = new JPasswordField(15);

	public LoginDialog(Frame owner, boolean modal) {
		super(owner, modal);
		setTitle(MyDialog.text("label.password"));
		JButton ok = new JButton("OK");
		JButton cancel = new JButton(MyDialog.text("label.cancel"));
		ActionListener okAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Written to a static field, so the password is what any code reading
				// SnmpModel._passwordStr sees next.
				SnmpModel._passwordStr = new String(password.getPassword());
				returnValue = 0;
				dispose();
			}
		};
		ok.addActionListener(okAction);
		// Enter in the password field runs the same action as the OK button.
		password.addActionListener(okAction);
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel fields = new JPanel(new GridLayout(1, 2, 5, 5));
		fields.add(new JLabel(MyDialog.text("label.password")));
		fields.add(password);
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton(ok);
		pack();
	}

	public int getReturnValue() {
		return returnValue;
	}
}
