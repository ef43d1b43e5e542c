package com.mobile.device.share;

import java.io.Serializable;

/**
 * A kind offered for choice (a share category, a file manager tab): its id, its names and
 * whether it is chosen.
 */
public class ShareType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String oid;
	private String name;
	private String nameCN;
	private boolean select;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameCN() {
		return nameCN;
	}

	public void setNameCN(String nameCN) {
		this.nameCN = nameCN;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
