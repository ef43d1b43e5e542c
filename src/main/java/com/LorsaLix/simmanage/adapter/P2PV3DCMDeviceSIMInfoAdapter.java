/*
 * Binds each DeviceSIMCardInfo in the given list to one row through BaseQuickAdapter's convert.
 */
package com.LorsaLix.simmanage.adapter;

import android.content.Context;

import com.LorsaLix.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

/**
 * One row a SIM card of the device: which card it is, its operator and its ICCID.
 */
public class P2PV3DCMDeviceSIMInfoAdapter extends BaseQuickAdapter<DeviceSIMCardInfo, BaseViewHolder> {

    public P2PV3DCMDeviceSIMInfoAdapter(Context context, List<DeviceSIMCardInfo> data) {
        // The row layout is fixed here, and the list is handed to the base adapter.
        super(R.layout.p2pv3_dcm_item_device_sim_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceSIMCardInfo item) {
        // Only card type 1 shows as built in; every other value shows as external.
        helper.setText(R.id.tv_sim_card_type, BCLStringUtils.getString(item.getCardType() == 1
                ? R.string.p2pv3_dcm_sim_card_built_in : R.string.p2pv3_dcm_sim_card_external));
        // A null operator shows as empty text; the ICCID is passed as it is.
        helper.setText(R.id.tv_sim_operator, item.getOperatorID() == null ? "" : item.getOperatorID());
        helper.setText(R.id.tv_sim_iccid, item.getICCID());
    }
}
