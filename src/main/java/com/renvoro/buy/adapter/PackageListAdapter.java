/*
 * Feeds a list view one row per package from the given list, showing its name and its sale price
 * after the currency symbol, with a different background on the row at positionSelect. The list is
 * kept as passed, so changes to it show only after the adapter refreshes; setPositionSelect
 * triggers that refresh itself.
 */
package com.renvoro.buy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvoro.R;
import com.renvoro.buy.bean.ResponsePackage;
import com.renvoro.buy.utils.PriceUtils;

import java.util.List;

/**
 * The packages on sale: name and sale price, the picked one marked.
 */
public class PackageListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ResponsePackage.ContentBean> packages;
    /**
     * -1 marks no row, since no position equals it.
     */
    private int positionSelect = -1;

    public PackageListAdapter(Context context, List<ResponsePackage.ContentBean> packages) {
        this.context = context;
        this.packages = packages;
    }

    public void setPositionSelect(int positionSelect) {
        this.positionSelect = positionSelect;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses a recycled row when one is given; the name, price and background are set
            // again on every call, so no value from an earlier row is left showing.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vsm_package, parent, false);
        }
        ResponsePackage.ContentBean bean = packages.get(position);
        ((TextView) convertView.findViewById(R.id.tv_package_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_package_price)).setText(
                context.getString(R.string.vsm_rmb_symbol) + PriceUtils.getRealPrice(bean.getPriceSale()));
        convertView.setBackgroundResource(position == positionSelect ? R.drawable.vsm_package_select_bg : R.drawable.vsm_cloud_storage_item_bg);
        return convertView;
    }
}
