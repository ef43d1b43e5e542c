/*
 * A Serializable bean for one server area: a name, a domain, a selected flag and the ints tls,
 * type and p2pServerType. Each setter stores its argument as given.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class AreaConfig implements Serializable {

	/**
	 * The fixed id spares Java serialization from computing one from the class shape, which adding
	 * a method would change.
	 */
	private static final long serialVersionUID = 1L;

	private String areaName;
	private String domain;
	private boolean select;
	private int tls;
	private int type;
	private int p2pServerType;

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setTls(int tls) {
		this.tls = tls;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getDomain() {
		return domain;
	}

	public int getType() {
		return type;
	}

	public boolean isSelect() {
		return select;
	}

	public int getP2pServerType() {
		return p2pServerType;
	}

	public void setP2pServerType(int p2pServerType) {
		this.p2pServerType = p2pServerType;
	}
}
