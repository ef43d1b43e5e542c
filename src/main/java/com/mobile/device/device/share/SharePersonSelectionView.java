/*
 * A screen view for choosing whom to share with, holding an account field with a confirm button, a
 * back button, a delete button and a list of earlier accounts. Every tap goes out through the
 * delegate kept by BaseView, and only when that delegate implements
 * SharePersonSelectionViewDelegate; otherwise the tap is ignored. The caller fills the list
 * through showShareHistoryData, which copies the entries into the view's own list in reverse
 * order. A row tap hands the entry at that position back to the delegate.
 */
package com.mobile.device.device.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the account to share with: typed in (a mail or a phone number) or taken from the local
 * history of the accounts shared with before.
 */
public class SharePersonSelectionView extends BaseView {
    /** the kinds of contact the platform looks an account up by */
    public static final int ACCOUNT_TYPE_PHONE = 0;
    /**
     * These values are passed to onClickSure as the account type.
     */
    public static final int ACCOUNT_TYPE_EMAIL = 1;

    private ImageView backImg;
    private EditText accountEdit;
    private TextView sureTxt;
    private TextView deleteTxt;
    private ListView historyList;
    /**
     * This view owns the list; HistoryAdapter reads it directly, so changing it and calling
     * notifyDataSetChanged is all a refresh needs.
     */
    private List<ShareUserInfo> history;
    private HistoryAdapter historyAdapter;
    public CircleProgressBarView circleProgressBarView;

    public SharePersonSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_sharepersonselection_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);
        accountEdit = (EditText) findViewById(R.id.edit_share_account);
        sureTxt = (TextView) findViewById(R.id.txt_share_sure);
        deleteTxt = (TextView) findViewById(R.id.txt_share_history_delete);
        historyList = (ListView) findViewById(R.id.list_share_history);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_share);
        // The list must exist before the adapter is set, since the adapter's getCount reads it.
        history = new ArrayList<>();
        historyAdapter = new HistoryAdapter();
        historyList.setAdapter(historyAdapter);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        sureTxt.setOnClickListener(this);
        deleteTxt.setOnClickListener(this);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // A null delegate also fails this check; the position indexes history because the
                // adapter serves that same list.
                if (delegate instanceof SharePersonSelectionViewDelegate) {
                    ((SharePersonSelectionViewDelegate) delegate).onClickShareByHistoryList(history.get(position));
                }
            }
        });
    }

    @Override
    protected void onClickListener(View v) {
        if (!(delegate instanceof SharePersonSelectionViewDelegate)) {
            return;
        }
        SharePersonSelectionViewDelegate d = (SharePersonSelectionViewDelegate) delegate;
        int id = v.getId();
        if (id == R.id.img_back) {
            d.onClickBack();
        } else if (id == R.id.txt_share_sure) {
            // Surrounding spaces are trimmed before the empty check, so an input of only spaces
            // counts as empty.
            String account = accountEdit.getText().toString().trim();
            if (account.length() == 0) {
                // An empty account shows the error on the field and never reaches the delegate.
                accountEdit.setError(getResources().getString(R.string.share_input_account));
                return;
            }
            // Any "@" makes it an email: "a@b" is sent as ACCOUNT_TYPE_EMAIL (1) and "12345" as
            // ACCOUNT_TYPE_PHONE (0).
            d.onClickSure(account.contains("@") ? ACCOUNT_TYPE_EMAIL : ACCOUNT_TYPE_PHONE, account);
        } else if (id == R.id.txt_share_history_delete) {
            d.onClickDelete();
        }
    }

    @Override
    public void initData(Object... objects) {
    }

    /** shows the accounts shared with before, the newest first */
    public void showShareHistoryData(List<ShareUserInfo> list) {
        // Rebuilds the shown list from scratch in reverse, so [A, B, C] becomes [C, B, A]; the
        // argument must not be null.
        history.clear();
        for (int i = list.size() - 1; i >= 0; i--) {
            history.add(list.get(i));
        }
        // Without this call the ListView keeps drawing the old rows.
        historyAdapter.notifyDataSetChanged();
    }

    public interface SharePersonSelectionViewDelegate {
        void onClickBack();

        void onClickSure(int userAccountType, String userAccountNum);

        void onClickShareByHistoryList(ShareUserInfo historyShareUserInfo);

        void onClickDelete();
    }

    /**
     * An inner class, so it reads the outer view's history list and context.
     */
    private class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return history.size();
        }

        @Override
        public Object getItem(int position) {
            return history.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, matching the position passed to the item click listener.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_share_history, parent, false);
            }
            ShareUserInfo user = history.get(position);
            ((TextView) convertView.findViewById(R.id.txt_username)).setText(user.getUserName());
            // Same contact rule as the share channel rows: a non-empty email, otherwise the phone
            // number.
            String contact = user.getEmail() != null && user.getEmail().length() > 0 ? user.getEmail() : user.getPhoneNum();
            ((TextView) convertView.findViewById(R.id.txt_usercontact)).setText(contact);
            return convertView;
        }
    }
}
