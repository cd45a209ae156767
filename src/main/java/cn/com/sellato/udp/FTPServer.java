/*
 * Serves one file over a minimal TFTP exchange on UDP port 69, showing progress on a JProgressBar.
 * run waits for requests; a read request (opcode 1) naming _filename, compared without case,
 * passes the sender's address and port to upgrade, which sends numbered DATA blocks and waits for
 * an ACK after each. Another name, an I/O error or a 5-second receive timeout ends the thread with
 * the static SUCCESS_COMPLETED flag cleared; that flag is shared by all instances and this class
 * only clears it.
 */
package cn.com.sellato.udp;

import cn.com.voltronic.util.VolStr;
import cn.com.sellato.utilities.SNMPMyConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.swing.JProgressBar;

public class FTPServer extends Thread {
	/**
	 * 服务器对象
	 */
	private DatagramSocket _server = null;
	/**
	 * 运行端口
	 */
	private int _port = 69;
	/**
	 * 文件路径
	 */
	private String _filepath;
	/**
	 * 文件名称
	 */
	private String _filename;
	/**
	 * 判断是否运行
	 */
	public boolean _start = true;
	/**
	 * 字节完成情况
	 */
	private int _block_num;
	/**
	 * 发送数据包的大小TFTP_TX_DATA_SIZE
	 */
	private int _tx_datasize;
	/**
	 * 显示升级进度
	 */
	public JProgressBar _progress;
	/**
	 * 判断升级是否完成
	 */
	public static boolean SUCCESS_COMPLETED = true;

	/**
	 * 构造函数
	 * filepath 下载文件路径
	 * filename 下载文件名
	 * address 设备的IP地址
	 */
	public FTPServer(String filepath, String filename, JProgressBar progress, String address) throws SocketException,
			UnknownHostException {
		//创建服务端socket对象
		this._server = new DatagramSocket(_port);
		// The timeout covers every receive, for requests and ACKs alike, so 5 s of silence ends
		// the transfer with an IOException.
		_server.setSoTimeout(5000);
		this._filepath = filepath;
		this._filename = filename;
		this._progress = progress;
	}

	public void run() {

		try {

			byte buffer[] = new byte[514];
			try {
				while (_start) {
					DatagramPacket packet;
					try {
						packet = new DatagramPacket(buffer, buffer.length);
						_server.receive(packet);

						String revstr = new String(packet.getData(), 0, packet.getLength());
						String requstType = revstr.substring(0, 2);
						if (VolStr.getShort(requstType.getBytes()[0], requstType.getBytes()[1]) == 1) {
							//读取请求的文件名
							StringBuffer rev_filename = new StringBuffer();
							// The name runs from offset 2 up to the first NUL character, which
							// ends the name field of a read request.
							for (int item = 2; item < revstr.length(); item++) {
								if (revstr.charAt(item) == 0) {
									break;
								} else {
									rev_filename.append(revstr.charAt(item));
								}
							}
							if (_filename.equalsIgnoreCase(rev_filename.toString().trim())) {
								InetAddress clientip = packet.getAddress();
								int clientport = packet.getPort();
								upgrade(clientip, clientport);
							} else {
								SUCCESS_COMPLETED = false;
								close();
							}
						}
					} catch (UnknownHostException ue) {
						SUCCESS_COMPLETED = false;
						ue.printStackTrace();
					}
				}
			} catch (BindException b) {
				SUCCESS_COMPLETED = false;
				b.printStackTrace();
			}
		} catch (IOException e) {
			// A SocketTimeoutException lands here too, so an idle 5-second wait also counts as
			// failure.
			SUCCESS_COMPLETED = false;
		} finally {
			System.out.println("run here close all=" + SUCCESS_COMPLETED);
			close();
		}

	}

	/**
	 * Clearing _start ends run's loop, and closing the socket makes any pending receive throw.
	 */
	public void close() {
		try {
			_start = false;
			_server.disconnect();
			_server.close();
			this.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the file in lock-step 512-byte blocks. Each block must be answered by a 4-byte ack
	 * with opcode 4 and the same block number. A timeout or mismatch aborts with failure and no
	 * resend. The last block is shorter than 512 bytes, and empty when the size is a multiple of
	 * 512. Example: a 1300-byte file gives 1300/512 + 1 = 3 blocks, and after block 1 the bar
	 * shows floor(1/3*100) = 33.
	 */
	public void upgrade(InetAddress ip, int port) throws IOException {
		InputStream in;

		in = new FileInputStream(new File(this._filepath));

		_block_num = 0;
		// available() serves as the file size; a 1024-byte file gives 1024/512 + 1 = 3, matching
		// two full blocks plus the empty closing one, so the bar reaches 100 on the last block.
		int totalNum = in.available() / 512 + 1;
		byte[] buffer = new byte[512];
		int percent = 0;
		int last = 512;
		// After end of file the loop goes on only while the previous block was full, which is what
		// produces the empty final block.
		while ((_tx_datasize = in.read(buffer)) != -1 || last == 512) {
			// read returns -1 at end of file, and clamping it to 0 gives that block no payload.
			_tx_datasize = Math.max(_tx_datasize, 0);
			last = _tx_datasize;
			_block_num++;
			byte resultBuf[] = new byte[4];
			try {
				fnet_tftp_srv_send_data(buffer, ip, port);
				DatagramPacket revdp = new DatagramPacket(resultBuf, resultBuf.length);
				_server.receive(revdp);
			} catch (IOException e) {
				SUCCESS_COMPLETED = false;
				in.close();
				return;
			}
			// 判断收数据是否为升级文件的字节序号与发送升级文件的字节序号一样
			if ((VolStr.getShort(resultBuf[0], resultBuf[1]) == 4 && (VolStr.getShort(resultBuf[2], resultBuf[3]) == (short) _block_num)) == false) {
				SUCCESS_COMPLETED = false;
				in.close();
				return;
			}
			percent = (int) Math.floor((float) _block_num / totalNum * 100);
			SNMPMyConstants.showPercent(_progress, percent);
		}
		// A normal end closes the socket and so stops run; the failure returns above leave it open
		// until run's next receive times out.
		close();

		in.close();
	}

	/**
	 * 发送数据
	 * @param data
	 */
	private void fnet_tftp_srv_send_data(byte[] data, InetAddress ip, int port) throws IOException {
		// The DATA packet is opcode 0,3, then the block number as two bytes, then _tx_datasize
		// payload bytes; a 276-byte final block goes out as a 280-byte datagram.
		byte[] buffer = new byte[516];
		//数据包的类型为data数据
		buffer[0] = 0;
		buffer[1] = 3;
		byte[] block = VolStr.getBytes((short) _block_num);
		buffer[2] = block[0];
		buffer[3] = block[1];
		for (int byte_i = 0; byte_i < _tx_datasize; byte_i++) {
			buffer[4 + byte_i] = data[byte_i];
		}
		DatagramPacket dp = new DatagramPacket(buffer, _tx_datasize + 4, ip, port);
		_server.send(dp);
	}

	/**
	 * 发送错误信息包
	 * @param data 欲发送的数据包
	 * @param error_code 错误代码
	 * @param error_message 错误描述信息
	 */
	public void fnet_tftp_srv_send_error(byte[] data, short error_code, String error_message, InetAddress ip) throws IOException {
		// The packet starts with opcode 0,5 and the two-byte error code from VolStr.getBytes.
		byte[] errbuffer = new byte[516];
		//数据包的类型为error错误
		errbuffer[0] = 0;
		errbuffer[1] = 5;
		byte[] error = VolStr.getBytes(error_code);
		errbuffer[2] = error[0];
		errbuffer[3] = error[1];
		for (int byte_i = 0; byte_i < 514; byte_i++) {
			errbuffer[4 + byte_i] = data[byte_i];
		}
		DatagramPacket dp = new DatagramPacket(errbuffer, _tx_datasize + 4, ip, _port);
		_server.send(dp);
	}

}
