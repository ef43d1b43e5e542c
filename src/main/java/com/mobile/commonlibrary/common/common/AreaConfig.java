/*
 * Serializable holder of one server area, so it can be stored or passed whole; it has no logic or
 * validation, and each field is read and written only through its pair of accessors.
 */
package com.mobile.commonlibrary.common.common;

import java.io.Serializable;

/**
 * The server area that the user chose: its name, domain, TLS flag, type, country abbreviation,
 * calling code, the domain actually used and the p2p server type.
 */
public class AreaConfig implements Serializable {
    private String areaName;
    /**
     * domain is the configured one and realDomain the one in use; neither getter falls back to the
     * other, so callers choose which to read.
     */
    private String domain;
    /**
     * An int flag, not a boolean; its values are not checked here.
     */
    private int tls;
    private int type;
    /**
     * Marks this area as chosen in a list; nothing here keeps just one area selected.
     */
    private boolean select;
    private String domainAbbreviation;
    /**
     * Held as a string, so a leading zero or plus sign stays exactly as given.
     */
    private String realCode;
    private String realDomain;
    private int p2pServerType;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getTls() {
        return tls;
    }

    public void setTls(int tls) {
        this.tls = tls;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getDomainAbbreviation() {
        return domainAbbreviation;
    }

    public void setDomainAbbreviation(String domainAbbreviation) {
        this.domainAbbreviation = domainAbbreviation;
    }

    public String getRealCode() {
        return realCode;
    }

    public void setRealCode(String realCode) {
        this.realCode = realCode;
    }

    public String getRealDomain() {
        return realDomain;
    }

    public void setRealDomain(String realDomain) {
        this.realDomain = realDomain;
    }

    public int getP2pServerType() {
        return p2pServerType;
    }

    public void setP2pServerType(int p2pServerType) {
        this.p2pServerType = p2pServerType;
    }
}
