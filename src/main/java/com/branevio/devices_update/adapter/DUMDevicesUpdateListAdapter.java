/*
 * Binds UpgradeChannelListBean rows in the device-upgrade list. convert first calls
 * setWidgetValue, which works out each widget's visibility, text, color and button from the
 * channel's online status, the bean's upgrade flag and its task status, and then writes them in
 * one pass. convert then attaches listeners that forward checkbox changes, retry/cancel clicks and
 * row clicks to the Listener. The tags that setWidgetValue stores on the checkbox and the button
 * layout are read back by those listeners to decide whether, and how, to react.
 */
package com.branevio.devices_update.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevio.R;
import com.branevio.devices_update.bean.UpgradeChannelListBean;
import com.branevio.devices_update.bean.UpgradeTaskInfo;
import com.mobile.basesdk.config.Enum.DevUpgradeStatus;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class DUMDevicesUpdateListAdapter extends BaseQuickAdapter<UpgradeChannelListBean, DUMDevicesUpdateListAdapter.ViewHolder> {
    /**
     * May stay null; every callback is then skipped, and checkbox changes are not written back to
     * the bean.
     */
    private Listener listener;
    /**
     * Stored on llRightBtns while binding and compared in its click listener to choose between the
     * retry and cancel callbacks.
     */
    private static String TAG_RETRY = "TAG_RETRY";
    private static String TAG_CANCEL = "TAG_CANCEL";

    public DUMDevicesUpdateListAdapter() {
        super(R.layout.item_devices_update_list);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        /**
         * item的选择状态被改变回调
         */
        void onItemSelectedChanged(ViewHolder viewHolder, UpgradeChannelListBean data);

        /**
         * 点击重试按钮回调
         */
        void onClickRetryBtn(ViewHolder viewHolder, UpgradeChannelListBean data);

        /**
         * 点击取消按钮回调
         */
        void onClickCancelBtn(ViewHolder viewHolder, UpgradeChannelListBean data);

        /**
         * 点击item回调
         */

        void onItemClick(ViewHolder viewHolder, UpgradeChannelListBean data);
    }


    @Override
    protected void convert(ViewHolder viewHolder, UpgradeChannelListBean bean) {
        // On a null argument the holder keeps the listeners from its previous binding.
        if (viewHolder == null || bean == null) {
            BCLLog.e("DCMDevicesUpdateListAdapter->convert:viewHolder == null || info == null");
            return;
        }

        // Runs before the new listener is attached, so the setChecked call inside it fires the
        // listener left over from the holder's previous bean.
        setWidgetValue(viewHolder, bean);

        viewHolder.checkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Object tagObj = compoundButton.getTag();
                // The checkbox tag was just set to the current bean, so a stale listener bound to
                // an earlier bean sees a different object and returns. This keeps recycled rows
                // from changing the wrong bean.
                if (tagObj != bean) {
                    return;
                }

                if (listener != null) {
                    Channel channel = bean.getChannel();
                    if (channel == null) {
                        return;
                    }

                    // Changes on offline channels or channels without an upgrade are ignored, so
                    // the bean's checked flag never becomes true for them.
                    if (channel.getStatus() != 1 || !bean.isHaveUpgrade()) {
                        return;
                    }

                    // The bean is updated before the callback, so the listener already sees the
                    // new checked state.
                    bean.setChecked(b);
                    listener.onItemSelectedChanged(viewHolder, bean);
                }
            }
        });


        viewHolder.llRightBtns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tagObj = view.getTag();
                // The tag is only written when the buttons are shown, so a view that was never
                // given a button has nothing to act on.
                if (tagObj == null) {
                    return;
                }

                if (!(tagObj instanceof String)) {
                    return;
                }

                String tagString = (String) tagObj;
                // TextUtils.equals is null-safe; any tag other than the two constants is ignored.
                if (TextUtils.equals(tagString, TAG_RETRY)) {
                    if (listener != null) {
                        listener.onClickRetryBtn(viewHolder, bean);
                    }
                } else if (TextUtils.equals(tagString, TAG_CANCEL)) {
                    if (listener != null) {
                        listener.onClickCancelBtn(viewHolder, bean);
                    }
                }
            }
        });


        // Row clicks are forwarded whatever the channel or task state is.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(viewHolder, bean);
                }

            }
        });
    }

    private void setWidgetValue(ViewHolder viewHolder, UpgradeChannelListBean bean) {
        if (viewHolder == null || bean == null) {
            BCLLog.e("DCMDevicesUpdateListAdapter->setWidgetValue:viewHolder == null || info == null");
            return;
        }

        Channel channel = bean.getChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }

        UpgradeTaskInfo taskInfo = bean.getTaskInfo();

        String name = channel.getStrCaption();
        viewHolder.tvName.setText(name);

        // -1 means no text is set; for example, an upgrading row keeps its notice hidden and its
        // old text untouched.
        int noticeTextSrc = -1;

        int loadingVisibility = View.GONE;
        int progressValue = 0;

        int noticeVisibility = View.GONE;
        // The hint color is the default; only the "have new version" case switches to the theme
        // color.
        int noticeTextColor = ColorUtils.getColor(R.color.colorTextHint);

        int rightBtnsVisibility = View.GONE;
        int btnIconSrc = -1;
        int btnNameSrc = -1;
        String rightBtnTag = "";

        int checkBtnVisibility = View.VISIBLE;
        boolean checkedValue = bean.isChecked();

        // Only status 1 lets the row show upgrade state; any other value shows the offline notice
        // and hides the checkbox.
        int status = channel.getStatus();
        //离线情况
        if (status != 1) {
            noticeVisibility = View.VISIBLE;
            noticeTextSrc = R.string.dum_update_device_offline;
            checkBtnVisibility = View.GONE;
        } else {
            if (bean.isHaveUpgrade()) {

                //有更新
                if (taskInfo != null) {
                    // A status not matched below leaves the notice and buttons hidden, but the
                    // checkbox is still hidden because a task exists.
                    int upDateStatus = taskInfo.getStatus();
                    if (upDateStatus == DevUpgradeStatus.WAITING.getValue()) {
                        //等待更新
                        noticeVisibility = View.VISIBLE;
                        noticeTextSrc = R.string.dum_update_waiting_mes;

                        rightBtnsVisibility = View.VISIBLE;
                        btnIconSrc = R.drawable.dum_cancle_update_device;
                        btnNameSrc = R.string.dum_update_cancle;
                        rightBtnTag = TAG_CANCEL;

                    } else if (upDateStatus == DevUpgradeStatus.UPGRADING.getValue()) {
                        //更新中
                        loadingVisibility = View.VISIBLE;
                        // The progress goes to both the bar and the label, e.g. 42 gives the bar
                        // the value 42 and the text "42%".
                        progressValue = taskInfo.getProgress();

                        checkBtnVisibility = View.GONE;
                    } else if (upDateStatus == DevUpgradeStatus.UPGRADE_FAILED.getValue()) {
                        //更新失败，需要重试
                        noticeVisibility = View.VISIBLE;
                        noticeTextSrc = R.string.dum_update_retry_mes;

                        rightBtnsVisibility = View.VISIBLE;
                        btnIconSrc = R.drawable.dum_retry_update_device;
                        btnNameSrc = R.string.dum_update_retry;
                        rightBtnTag = TAG_RETRY;
                    } else if (upDateStatus == DevUpgradeStatus.UPGRADE_FAILED_NO_DISK_ERROR.getValue()) {
                        //升级失败
                        noticeVisibility = View.VISIBLE;
                        noticeTextSrc = R.string.dum_device_update_update_down_fail;

                        rightBtnsVisibility = View.VISIBLE;
                        btnIconSrc = R.drawable.dum_retry_update_device;
                        btnNameSrc = R.string.dum_update_retry;
                        rightBtnTag = TAG_RETRY;
                    } else if (upDateStatus == DevUpgradeStatus.UPGRADE_SUCCESS.getValue()) {
                        //升级成功
                        noticeVisibility = View.VISIBLE;
                        noticeTextSrc = R.string.dum_update_current_is_latest_version;
                    }
                    //已有升级任务时不可再选择
                    checkBtnVisibility = View.GONE;
                } else {
                    // With no task yet, the checkbox stays visible, so the user can select this
                    // channel for upgrade.
                    noticeVisibility = View.VISIBLE;
                    noticeTextSrc = R.string.dum_update_have_new_version;
                    noticeTextColor = ThemeUtils.getThemeColor(mContext, R.attr.Style_Color);
                }
            } else {

                //最新版本无需更新
                noticeVisibility = View.VISIBLE;
                noticeTextSrc = R.string.dum_update_current_is_latest_version;
                checkBtnVisibility = View.GONE;
            }
        }

        // All computed values are applied here, so every visibility is reset on each bind and
        // recycled rows do not keep old states.
        viewHolder.llLoading.setVisibility(loadingVisibility);
        if (loadingVisibility == View.VISIBLE) {
            viewHolder.progressBar.setProgress(progressValue);
            viewHolder.tvProgressValue.setText(progressValue + "%");
        }

        viewHolder.tvNotice.setVisibility(noticeVisibility);
        // Text and color are only written when a message was chosen.
        if (noticeTextSrc != -1) {
            viewHolder.tvNotice.setText(BCLStringUtils.getString(noticeTextSrc));
            viewHolder.tvNotice.setTextColor(noticeTextColor);
        }

        viewHolder.llRightBtns.setVisibility(rightBtnsVisibility);
        if (rightBtnsVisibility == View.VISIBLE) {
            if (btnIconSrc != -1) {
                viewHolder.ivRightBtn.setImageResource(btnIconSrc);
            }

            if (btnNameSrc != -1) {
                viewHolder.tvRightBtnName.setText(BCLStringUtils.getString(btnNameSrc));
            }

            // Every case that shows the buttons also sets a tag, so this guard only skips writing
            // when no tag was chosen.
            if (!TextUtils.isEmpty(rightBtnTag)) {
                viewHolder.llRightBtns.setTag(rightBtnTag);
            }
        }

        viewHolder.checkBtn.setVisibility(checkBtnVisibility);
        // The bean is set as the tag even when the checkbox is hidden, so the change listener can
        // always check whether it belongs to the current row.
        viewHolder.checkBtn.setTag(bean);
        // A hidden checkbox keeps whatever checked state it had before.
        if (checkBtnVisibility == View.VISIBLE) {
            viewHolder.checkBtn.setChecked(checkedValue);
        }


    }


    /**
     * Finds each row widget once, when the holder is created, so that binding reuses these
     * references.
     */
    public class ViewHolder extends BaseViewHolder {

        public TextView tvName;

        public LinearLayoutCompat llLoading;
        public TextView tvNotice;
        public ProgressBar progressBar;
        public TextView tvProgressValue;

        public CheckBox checkBtn;


        public LinearLayoutCompat llRightBtns;
        public ImageView ivRightBtn;
        public TextView tvRightBtnName;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name);

            llLoading = itemView.findViewById(R.id.ll_layout_loading);
            tvNotice = itemView.findViewById(R.id.tv_notice);
            progressBar = itemView.findViewById(R.id.pb);
            tvProgressValue = itemView.findViewById(R.id.tv_progress_value);

            checkBtn = itemView.findViewById(R.id.cb);

            llRightBtns = itemView.findViewById(R.id.ll_btn_layout);
            ivRightBtn = itemView.findViewById(R.id.iv_btn);
            tvRightBtnName = itemView.findViewById(R.id.iv_btn_name);
        }
    }
}
