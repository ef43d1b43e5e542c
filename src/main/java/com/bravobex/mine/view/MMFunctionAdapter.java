/*
 * Adapter built on BaseQuickAdapter that binds each MMFunctionBean to an mm_item_function row,
 * showing its title and icon. The cloud storage entry also gets a discount badge when the sandbox
 * flag cloud_service_discount_icon equals 1. The badge image depends on whether AreaUtil reports
 * app language type 1. Row clicks are forwarded to the delegate given through setDelegate.
 */
package com.bravobex.mine.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravobex.R;
import com.bravobex.mine.bean.MMFunctionBean;
import com.bravobex.mine.model.MMFunctionMacro;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;

public class MMFunctionAdapter extends BaseQuickAdapter<MMFunctionBean, BaseViewHolder> {
    private MMFunctionDelegate delegate;

    public MMFunctionAdapter(Context active, ArrayList<MMFunctionBean> list) {
        super(R.layout.mm_item_function, list);
        // mContext is inherited from BaseQuickAdapter.
        this.mContext = active;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MMFunctionBean item) {
        if (item == null) {
            BCLLog.e("item == null");
            return;
        }
        RelativeLayout ll_function = helper.getView(R.id.ll_function);
        TextView textView = helper.getView(R.id.tv_function);
        ImageView imageView = helper.getView(R.id.iv_function);
        ImageView ivCloudStorageTh = helper.getView(R.id.iv_cloud_storage_th);
        // The flag is read on every bind. Each branch sets the badge visibility explicitly,
        // because rows are recycled and a badge left visible from an earlier item would otherwise
        // stay.
        if (TDLocalSandboxManage.getInstance("spUtils").getInt("cloud_service_discount_icon") == 1) {
            if (item.getType() == MMFunctionMacro.FUNCTION_CLOUD_STORAGE) {
                ivCloudStorageTh.setVisibility(View.VISIBLE);
                ivCloudStorageTh.setImageResource(AreaUtil.getCurAppLuaType()==1?R.mipmap.cw_xsth:R.mipmap.cw_xsth_en);
            } else {
                ivCloudStorageTh.setVisibility(View.GONE);
            }
        } else {
            ivCloudStorageTh.setVisibility(View.GONE);
        }
        textView.setText(item.getTitle());
        imageView.setImageResource(item.getImageResId());
        // A new listener per bind captures the item now shown in this row. The delegate field is
        // read only at click time, so setDelegate must have been called before any row is tapped.
        ll_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onClickItemListener(item);
            }
        });
    }

    public void setDelegate(MMFunctionDelegate delegate) {
        this.delegate = delegate;
    }

    public interface MMFunctionDelegate {
        void onClickItemListener(MMFunctionBean bean);
    }
}
