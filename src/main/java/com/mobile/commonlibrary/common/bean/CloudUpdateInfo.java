package com.mobile.commonlibrary.common.bean;

import com.mobile.basesdk.bean.VersionParas;
import java.util.List;

/**
 * What the cloud says of a device's firmware: whether an update is offered, its versions and the channels that need it.
 */
public class CloudUpdateInfo {
    private boolean newCloudUpdateEnable;
    private List<VersionParas.VersionPara> versionParas;
    private int[] needUpdateChn;

    public boolean isNewCloudUpdateEnable() {
        return newCloudUpdateEnable;
    }

    public void setNewCloudUpdateEnable(boolean newCloudUpdateEnable) {
        this.newCloudUpdateEnable = newCloudUpdateEnable;
    }

    public List<VersionParas.VersionPara> getVersionParas() {
        return versionParas;
    }

    public void setVersionParas(List<VersionParas.VersionPara> versionParas) {
        this.versionParas = versionParas;
    }

    public int[] getNeedUpdateChn() {
        return needUpdateChn;
    }

    public void setNeedUpdateChn(int[] needUpdateChn) {
        this.needUpdateChn = needUpdateChn;
    }
}
