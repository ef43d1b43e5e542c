package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable set of public fields, read and written directly, with the addresses, ports, account
 * and user names, passwords and int flags used to log on to a host.
 */
public class LogonHostInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String account_name;
	public String account_passwd;
	public int dns_server_port;
	public int hasSecret;
	public String nvs_ip;
	public String password;
	public int port;
	public String proxy_ip;
	public int relay_enable;
	public int tcp_enable;
	public int type;
	public String username;
}
