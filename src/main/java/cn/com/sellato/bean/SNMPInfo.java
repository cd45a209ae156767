/*
 * Holds one device's SNMP-related data: addresses, names, DHCP and multicast state, netmask,
 * gateway, DNS, description, server credentials and port, and a community string. All accessors
 * plainly store and return their field with no validation. The seven-argument constructor fills
 * only the identifying fields, so the other fields keep their defaults until their setters are
 * called.
 */
package cn.com.sellato.bean;

public class SNMPInfo {
	private String ipAddress;
	private String macAddress;
	private String name;
	private String companyID;
	private String shortname;
	private String dhcpStatus;
	private String multicast;
	private String netmask;
	private String gateway;
	private String DNS;
	private String description;

	private String servUser;
	private String servPasswd;
	/**
	 * Defaults to 0 until setServPort is called.
	 */
	private int servPort;
	/**
	 * Starts as "public", so a value is present even when setCommunityStr is never called.
	 */
	private String communityStr = "public";

	/**
	 * Defaults to false until setNewSnmp(true) is called.
	 */
	private boolean newSnmp;

	public SNMPInfo() {
		super();
	}

	/**
	 * Fills ip, mac, name, dhcp, multicast, compID and shortname, some directly and some through
	 * their setters, which only assign. Netmask, gateway, DNS, description, servUser and
	 * servPasswd stay null. servPort stays 0 and newSnmp stays false.
	 */
	public SNMPInfo(String ip, String mac, String name, String compID,
			String shortname, String dhcp, String multicast) {
		this.ipAddress = ip;
		this.macAddress = mac;
		this.name = name;
		this.dhcpStatus = dhcp;
		setMulticast(multicast);
		setCompanyID(compID);
		setShortname(shortname);
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public String getCompanyID() {
		return companyID;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getShortname() {
		return shortname;
	}

	public void setDhcpStatus(String dhcpStatus) {
		this.dhcpStatus = dhcpStatus;
	}

	public String getDhcpStatus() {
		return dhcpStatus;
	}

	public void setMulticast(String multicast) {
		this.multicast = multicast;
	}

	public String getMulticast() {
		return multicast;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public String getNetmask() {
		return netmask;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public String getGateway() {
		return gateway;
	}

	/**
	 * The parameter differs from the field DNS only in case, so the plain assignment already
	 * targets the field without "this.".
	 */
	public void setDNS(String dNS) {
		DNS = dNS;
	}

	public String getDNS() {
		return DNS;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getServUser() {
		return servUser;
	}

	public String getServPasswd() {
		return servPasswd;
	}

	public int getServPort() {
		return servPort;
	}

	public boolean isNewSnmp() {
		return newSnmp;
	}

	public void setServUser(String servUser) {
		this.servUser = servUser;
	}

	public void setServPasswd(String servPasswd) {
		this.servPasswd = servPasswd;
	}

	public void setServPort(int servPort) {
		this.servPort = servPort;
	}

	public void setNewSnmp(boolean newSnmp) {
		this.newSnmp = newSnmp;
	}

	public String getCommunityStr() {
		return communityStr;
	}

	public void setCommunityStr(String communityStr) {
		this.communityStr = communityStr;
	}
}
