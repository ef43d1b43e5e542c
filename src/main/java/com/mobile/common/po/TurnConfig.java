package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable TURN server settings (ip, plain and TLS port, realm, user name and password), each
 * set through a setter and not read back here.
 */
public class TurnConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String passwd;
	private String realm;
	/**
	 * tls_port and turn_port are separate ints, so setting one leaves the other at its prior
	 * value, which is 0 by default.
	 */
	private int tls_port;
	private String turn_ip;
	private int turn_port;
	private String usrname;

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}

	public void setTls_port(int tls_port) {
		this.tls_port = tls_port;
	}

	public void setTurn_ip(String turn_ip) {
		this.turn_ip = turn_ip;
	}

	public void setTurn_port(int turn_port) {
		this.turn_port = turn_port;
	}

	public void setUsrname(String usrname) {
		this.usrname = usrname;
	}
}
