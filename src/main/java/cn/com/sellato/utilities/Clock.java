/*
 * Runs on its own thread and shows a time that counts up from a given date: hours, minutes and
 * seconds in a text field, or with the date in a label. setGo(true) must come before start(),
 * since run() returns at once while go is false; setGo(false) ends the loop after the current
 * tick.
 */
package cn.com.sellato.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class Clock extends Thread {

	private JLabel label;

	private JTextField textField;

	private SimpleDateFormat sdf = null;

	private long time;

	private volatile boolean go;

	private boolean isTextField;

	public Clock(Date date, JLabel label) {
		super();
		this.isTextField = false;
		this.label = label;
		this.time = date.getTime();
	}

	public Clock(Date date, JTextField textField) {
		super();
		this.isTextField = true;
		this.textField = textField;
		this.time = date.getTime();
	}

	public boolean isGo() {
		return go;
	}

	public void setGo(boolean go) {
		this.go = go;
	}

	@Override
	public void run() {
		while (go) {
			try {
				Thread.sleep(998);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The update sits in finally, so an interrupted sleep still shows a tick and adds
				// its second.
				if (this.isTextField) {
					String formate = "HH:mm:ss";
					sdf = new SimpleDateFormat(formate);
					textField.setText(sdf.format(new Date(time)));
				} else {
					String formate = "MM/dd/yyyy HH:mm:ss";
					sdf = new SimpleDateFormat(formate);
					label.setText(sdf.format(new Date(time)));
				}
				// The shown time moves by exactly one second per pass, counted from the start date
				// and not read from the system clock.
				time += 1000;
			}
		}
	}

}
