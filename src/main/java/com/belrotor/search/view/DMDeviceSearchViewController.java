/*
 * Filters the devices as the user types: each text change runs search. search reads every host
 * from TDDataSDK in the saved sort order and keeps those whose caption contains the trimmed text,
 * ignoring case. The kept hosts replace the adapter's data. Empty text clears the results instead
 * of listing every device. Tapping a result opens the live view route with the host attached.
 */
package com.belrotor.search.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.belrotor.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device home's search: the devices whose name holds the text typed, in the list's sort; a
 * device found opens its live view, as the device list does.
 */
@Route(path = "/devicemodule/search/DMDeviceSearchViewController")
public class DMDeviceSearchViewController extends BaseActivity {
    private EditText etSearch;
    /**
     * Created along with the activity so initView can attach it; convert binds each host's caption
     * and sets its tap.
     */
    private final BaseQuickAdapter<Host, BaseViewHolder> adapter = new BaseQuickAdapter<Host, BaseViewHolder>(R.layout.dm_item_device_search) {
        @Override
        protected void convert(BaseViewHolder helper, Host host) {
            helper.setText(R.id.tv_device_name, host.getStrCaption());
            // The host travels as the serializable extra "host", and the activity is the context
            // for navigation.
            helper.itemView.setOnClickListener(v -> ARouter.getInstance().build("/garsavia/RPMRealPlayActivity")
                    .withSerializable("host", host).navigation(DMDeviceSearchViewController.this));
        }
    };

    @Override
    public int getLayout() {
        return R.layout.dm_activity_device_search;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etSearch = findViewById(R.id.et_search);
        RecyclerView result = findViewById(R.id.rv_search_result);
        result.setLayoutManager(new LinearLayoutManager(this));
        result.setAdapter(adapter);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void addListener() {
        findViewById(R.id.tv_search_cancel).setOnClickListener(v -> finish());
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes spaces alone count as empty, so "  cam " searches for "cam".
                search(s.toString().trim());
            }
        });
    }

    @Override
    protected void loadData() {
    }

    private void search(String text) {
        List<Host> found = new ArrayList<>();
        // Empty text leaves found empty, and setNewData then clears the list.
        if (!text.isEmpty()) {
            // Locale.ROOT keeps the lowercasing independent of the device's language, as the
            // Turkish dotted i would otherwise differ.
            String key = text.toLowerCase(Locale.ROOT);
            // The hosts are fetched again on every keystroke, in the saved sort order, so the
            // results keep the device list's order.
            for (Host host : TDDataSDK.getInstance().getAllHostsBySortType(AppUtils.getDevSortType(this))) {
                // Hosts with a null caption are skipped; "Front Door" matches the text "door".
                if (host.getStrCaption() != null && host.getStrCaption().toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(host);
                }
            }
        }
        // Replaces all of the adapter's data each time, never adding to it.
        adapter.setNewData(found);
    }

    @Override
    protected void onDetach() {
    }
}
