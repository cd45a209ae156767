/*
 * Sends one SMS text to each listed number through a modem on a serial port, in either PDU mode
 * (startSendForPDU with sendSMSPDU and sendAndRead) or text mode (startSendForAT with excuteCMD).
 * Each start method opens the named port at the given baud rate with 8 data bits, 1 stop bit and
 * no parity, walks the destinations, then closes the port in a finally block. Both report false as
 * soon as any exception occurs, even after earlier numbers were sent.
 */
package cn.com.sellato.modem;

import cn.com.sellato.utilities.Log;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortTimeoutException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ModemAdapter {

	/**
	 * Null or empty entries are skipped by both send loops.
	 */
	private String[] destinations;
	private String message;
	
	private int baudRate;
	private String portName;

	protected static Log logger=new Log();


	public ModemAdapter(String portName, int baudRate,
			String[] destinations,
			String message) {
		

		this.destinations = destinations;
		this.message = message;
		
		this.baudRate = baudRate;
		this.portName = portName;

	}

	public boolean startSendForPDU() {

		boolean retorno = false;

		SerialPort serialPort = null;
		
		try {
			serialPort = SerialPort
					.getCommPort(portName);
			
			boolean portOpen = serialPort.openPort();

			
			if (portOpen) {
				
				
				// The last two arguments set 1 stop bit and parity 0 (none); the timeouts are a
				// 100 ms read and a 1200 ms write.
				serialPort.setComPortParameters(baudRate, 8, 1, 0);
				// timeout mode 1 (semi-blocking read)
				serialPort.setComPortTimeouts(1, 100, 1200);
				
				

				for (String destination : destinations) {
					
					//Send interval
					Thread.sleep(500L);
					
					// The 500 ms wait above runs before this check, so skipped entries still cost
					// the pause.
					if (destination != null && !"".equals(destination)) {
						

						sendSMSPDU(serialPort, destination,
								message);
						
						// Once set, this stays true unless a later exception resets it below.
						retorno = true;
					}
				}	
			}
		} catch (Exception e) {
			retorno = false;
		} finally {
			try {
				if (serialPort != null) {
					serialPort.closePort();
				}
			} catch (Exception e) {

			}
		}

		return retorno;
	}

	/**
	 * Sends one PDU-mode message and ignores the result.
	 */
	public static void main(String args[]) {

		String sms[] = new String[] {

				"8610000000000" };

		ModemAdapter cliente = new ModemAdapter("COM7", 9600, sms,
				"This is a test for SMSzzz 11");

		try {

			cliente.startSendForPDU();

		} catch (Exception e) {
		}
	}

	/**
	 * Discards only as many bytes as available() reports at the start; bytes arriving later stay
	 * for the next read. Errors are printed, not thrown.
	 */
	private void clearbuffer(InputStream input) {

		try {
			int buflen = input.available();
			while (buflen > 0) {
				input.read();
				
				buflen--;
			}

			Thread.sleep(5);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes the command plus a carriage return, then collects bytes until the first CR or 2000
	 * ms. Only the first line comes back: if the port returns "AT\r\r\nOK\r\n", the result is
	 * "AT\r". Zero bytes and -1 are skipped, and a failure gives "".
	 */
	public String excuteCMD(OutputStream output, InputStream input, String cmd) {
		String st = "";
		byte[] bb = cmd.getBytes();
		try {
			clearbuffer(input);// Clear the cache before receiving the data
			output.write(bb);
			output.write(13);
			output.flush();
			logger.debug("发送命令：" + cmd);

			long next_time = System.currentTimeMillis() + 2000;
			
			StringBuilder sb = new StringBuilder();
			int ch = 0;
			while (System.currentTimeMillis() < next_time) {

				if ((ch = input.read()) > 0) {
					sb.append((char) ch);
					
					if(ch == 13){
						break;
					}
				}
			}
			
			 st = sb.toString();
			 logger.info("reutn value: " + st);
			 
			 // Waits 100 ms after each exchange before the caller sends again.
			 Thread.sleep(100);

		} catch (Exception e) {

			e.printStackTrace();
			logger.error(e.toString());

		}

		return st;
	}

	public boolean startSendForAT() {

		boolean retorno = false;

		SerialPort serialPort = null;

		try {

			
			serialPort = SerialPort
					.getCommPort(portName);
			boolean portOpen = serialPort.openPort();

			
			if (portOpen) {
				serialPort.setComPortParameters(baudRate, 8, 1, 0);
				// timeout mode 1 (semi-blocking read)
				serialPort.setComPortTimeouts(1, 100, 0);
				
				OutputStream output = serialPort.getOutputStream();
				InputStream input = serialPort.getInputStream();

				

				for (String destination : destinations) {
					
					// AT and AT+CMGF=1 are repeated for every destination, not once per port.
					String at_test = excuteCMD(output, input, "AT");
					logger.info("AT result: " + at_test);
					
					
					String cmgf_test = excuteCMD(output, input, "AT+CMGF=1");
					logger.info("CMGF result: " + cmgf_test);
					
					if (destination != null && !"".equals(destination)) {

						String receiveStr = excuteCMD(output, input, "AT+CMGS=" + destination);
						logger.info("CMGS result: " + receiveStr);
						
						// On ERROR the number is sent again in quotes; that reply is discarded, so
						// receiveStr still holds the first one.
						if(receiveStr.contains("ERROR") || receiveStr.contains("error")){
							excuteCMD(output, input, "AT+CMGS=\"" + destination + "\"");
						}
						
						// each destination gets the whole text; the field stays as it was given
						String message = this.message;
						receiveStr = excuteCMD(output, input, message);
						
						// For a multi-line text, each ">" reply drops everything up to and
						// including the first CRLF and sends the rest again. For "a\r\nb", it
						// sends "a\r\nb\r"; if the reply holds ">", it sends "b\r" and stops.
						while(receiveStr.indexOf(">") != -1 && message.indexOf("\r\n") != -1){
							message = message.substring(message.indexOf("\r\n")+2);
							
							receiveStr = excuteCMD(output, input, message);
							if(message.indexOf("\r\n") < 0){
								break;
							}
						}
						
						//ctrl+Z 代表信息发送
						output.write(26);
						// Success rests only on the last reply before Ctrl+Z being non-empty;
						// nothing is read after Ctrl+Z.
						if(receiveStr != null && receiveStr.length() > 0){
							retorno = true;
						}
					}
				}	
			}
		} catch (Exception e) {
			retorno = false;
			logger.error(e.toString());
		} finally {
			if (serialPort != null && serialPort.isOpen()) {
				serialPort.closePort();
			}
		}

		return retorno;
	}


	/**
	 * Unlike excuteCMD, the loop has no early exit and runs the full 3000 ms unless the read
	 * throws. A timeout skips printing the collected text.
	 */
	private void sendAndRead(SerialPort serialPort, byte[] bb) throws IOException {
		try {
			
			OutputStream output = serialPort.getOutputStream();
			InputStream input = serialPort.getInputStream();
			output.write(bb);
			output.flush();
			
			long next_time = System.currentTimeMillis() + 3000;
			
			StringBuilder sb = new StringBuilder();
			int ch = 0;
			while (System.currentTimeMillis() < next_time) {

				ch = input.read();
				System.out.println("----------ch:"+ Integer.toHexString(ch) + "|" + ch);
				if (ch > 0) {
					sb.append((char) ch);
				}
			}
			
			String st = sb.toString();
			System.out.println(st);

		} catch (SerialPortTimeoutException e) {
			// the modem said nothing more: a failed write or read goes on to the caller
			e.printStackTrace();

		}
	}

	private void sendSMSPDU(SerialPort serialPort, String destination, String smsBody)
			throws Exception {
		
		PDUUSC2Format pdu = new PDUUSC2Format(destination, smsBody);
		String sContent = pdu.getString();
		// Byte count for AT+CMGS: the hex string minus its first two characters, halved; 40 hex
		// characters give 19.
		int size = (sContent.length() - 2) / 2;		
		
		String cstemp = "AT";
		cstemp = cstemp + "\r";
		sendAndRead(serialPort, cstemp.getBytes());
		System.out.println("------ModemAdapter---------1----");
		delayTime();
		delayTime();
		
		cstemp = "AT+CMGF=0";
		cstemp = cstemp + "\r";
		sendAndRead(serialPort, cstemp.getBytes());
		System.out.println("------ModemAdapter---------2----");
		delayTime();
		
		cstemp = "AT+CMGS=" + Integer.toString(size);
		cstemp = cstemp + "\r";
		sendAndRead(serialPort, cstemp.getBytes());
		System.out.println("------ModemAdapter---------3----");
		delayTime();
		
		// The PDU is written without a trailing CR; Ctrl+Z (26) below ends it and is sent twice.
		sendAndRead(serialPort, sContent.getBytes());
		System.out.println("------ModemAdapter---------4----");
		delayTime();
		delayTime();
		
		sendAndRead(serialPort, new byte[] { 26 });
		System.out.println("------ModemAdapter---------5----");
		sendAndRead(serialPort, new byte[] { 26 });
		System.out.println("------ModemAdapter---------6----");

	}
	
	/**
	 * Sleeps 100 ms; an interrupt is printed and swallowed.
	 */
	private void delayTime(){
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
