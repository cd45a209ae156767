/*
 * Holds one device's network settings: DHCP flag, address, mask, gateway, MAC, trapip1 and
 * trapip2, company id, short name and status. Every getter and setter only reads or writes its
 * field, with no checks. Any value is accepted, including null. Until set, dhcp is false, status
 * is 0 and the strings are null.
 */
package cn.com.sellato.bean;

public class IpInfo {
	private boolean dhcp;
	private String ipAddress;
	private String mask;
	private String gateway;
	private String macAddress;
	private String trapip1;
	private String trapip2;
	private String companyId;
	private String shortName;
	/**
	 * Starts at 0 because no constructor sets it.
	 */
	private int status;

	public boolean isDhcp() {
		return dhcp;
	}

	public void setDhcp(boolean dhcp) {
		this.dhcp = dhcp;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public String getTrapip1() {
		return trapip1;
	}

	public void setTrapip1(String trapip1) {
		this.trapip1 = trapip1;
	}

	public String getTrapip2() {
		return trapip2;
	}

	public void setTrapip2(String trapip2) {
		this.trapip2 = trapip2;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

}
