package cn.com.sellato.utilities;

import org.apache.log4j.Logger;

/**
 * The tool's log, written through log4j as SnmpModel's Logger is.
 */
public class Log {

	private final Logger logger = Logger.getLogger("cn.com.sellato");

	public void info(Object message) {
		logger.info(message);
	}

	public void debug(Object message) {
		logger.debug(message);
	}

	public void error(Object message) {
		logger.error(message);
	}
}
