/*
 * Starts one thread per queued IP, each building a SearchAction and calling setMac on it, and
 * shows label.message15 once every IP has been handed off. Threads start in batches of 30: the
 * drain loop waits at most 5 ms on each unfinished thread yet lowers the count for every one, so a
 * new batch may start before the last has ended.
 */
package cn.com.sellato.udp;

import cn.com.sellato.componet.ShowMsgPane;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;

public class InitMac implements Runnable {

	private volatile List<Thread> arrayThread;
	private final int MAXTHREADNUM = 30;
	private int threadNumNow = 0;
	private volatile List<String> arrayIP = new ArrayList<String>();
	public JTextPane _showMsg;

	public InitMac(List<String> list, JTextPane showMsg) {
		arrayIP.addAll(list);
		_showMsg = showMsg;
		arrayThread = new ArrayList<Thread>();
	}

	@Override
	public void run() {
		synchronized (this) {
			try {
				while (arrayIP.size() > 0) {
					while (threadNumNow >= MAXTHREADNUM) {
						for (Thread thread : arrayThread) {
							if (!thread.getState().equals(Thread.State.TERMINATED)) {
								thread.join(5);
							}
							threadNumNow--;
						}
						arrayThread = new ArrayList<Thread>();
					}
					Thread thread = new Thread(new MacReader(arrayIP.remove(0)));
					thread.start();
					threadNumNow++;
					arrayThread.add(thread);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This message appears once all threads are started, not when they finish.
			ShowMsgPane.showMsg(_showMsg, "label.message15", true);
		}
	}

	private class MacReader implements Runnable {
		private String ip;

		private MacReader(String ip) {
			this.ip = ip;
		}

		private void initMac() {
			SearchAction action = new SearchAction(ip);
			try {
				action.setMac(ip);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void run() {
			synchronized (this) {
				initMac();
			}
		}
	}
}
