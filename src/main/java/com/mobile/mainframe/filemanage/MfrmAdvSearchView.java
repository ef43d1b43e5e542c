/*
 * Advanced-search panel that collects a date range and a set of chosen hosts, then passes them to
 * its delegate. initViews binds the widgets, attaches the host-list adapter and sets both date
 * labels to today's date. A click on either date row opens the one shared time selector, aimed at
 * the matching label. The search click expands the two dates into a whole-day range and collects
 * the captions of chosen hosts from listHost. listHost is filled by setListData or by the
 * adapter's getHostInfo callback, and setListData needs initViews to have run first because it
 * uses the adapter.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.TimeSelectorByFileManager;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MfrmAdvSearchView extends BaseView implements MfrmAdvSearchAdapter.MfrmAdvSearchAdapterDelegate
{

    private ImageView backImg;

    private TextView advSearch, startTime, endTime;

    private RelativeLayout startTimeRl, endTimeRl;

    private ListView deviceList;

    private List<Host> listHost;

    private MfrmAdvSearchAdapter advSearchAdapter;

    private TimeSelectorByFileManager timeSelector;

    /**
     * The labels and the selector's upper bound hold only a date in this pattern, so the time of
     * day is appended only when the search is sent.
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd";

    public MfrmAdvSearchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void setInflate()
    {
        view = LayoutInflater.from(context).inflate(R.layout.activity_filemanager_advsearch_view,
                this);
    }

    /**
     * The list is stored even when null, which makes a later search find no hosts, but only a
     * non-null list is pushed to the adapter.
     */
    public void setListData(List<Host> listDate)
    {
        listHost = listDate;
        if (listDate == null)
        {
            return;
        }
        advSearchAdapter.setList(listDate);
        advSearchAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews()
    {
        deviceList = (ListView) findViewById(R.id.adv_search_listview);
        backImg = (ImageView) findViewById(R.id.img_back_port);
        advSearch = (TextView) findViewById(R.id.filemanager_adv_search);
        startTimeRl = (RelativeLayout) findViewById(R.id.rl_sdv_search_startTime);
        endTimeRl = (RelativeLayout) findViewById(R.id.rl_sdv_search_endTime);
        startTime = (TextView) findViewById(R.id.tv_sdv_search_startTime);
        endTime = (TextView) findViewById(R.id.tv_sdv_search_endTime);

        advSearchAdapter = new MfrmAdvSearchAdapter(context);
        deviceList.setAdapter(advSearchAdapter);
        // Registering this view as the adapter's delegate lets the adapter hand its host list back
        // through getHostInfo.
        advSearchAdapter.setDelegate(this);

        Calendar cal = Calendar.getInstance();
        startTime.setText(CommonUtil.format(cal.getTimeInMillis(), FORMAT_DATE));
        endTime.setText(CommonUtil.format(cal.getTimeInMillis(), FORMAT_DATE));
        // The selector's range runs from a fixed lower bound up to today's date at the time the
        // view is built.
        timeSelector =
                new TimeSelectorByFileManager(context,
                        null,
                        "1980-01-01 00:00",
                        CommonUtil.format(cal.getTimeInMillis(), FORMAT_DATE));
    }

    @Override
    protected void addListener()
    {
        backImg.setOnClickListener(this);
        advSearch.setOnClickListener(this);
        startTimeRl.setOnClickListener(this);
        endTimeRl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v)
    {
        switch (v.getId())
        {
            case R.id.img_back_port:
                // If no delegate of this type is set, the click does nothing.
                if (delegate instanceof MfrmAdvSearchViewDelegate)
                {
                    MfrmAdvSearchViewDelegate d = (MfrmAdvSearchViewDelegate) delegate;
                    d.onClickBack();
                }
                break;

            case R.id.filemanager_adv_search:
                String[] hostInfo = getHostIdInfo();
                if (delegate instanceof MfrmAdvSearchViewDelegate)
                {
                    MfrmAdvSearchViewDelegate d = (MfrmAdvSearchViewDelegate) delegate;
                    // The labels hold bare dates, so appending 00:00:00 and 23:59:59 makes the
                    // range cover all of the first day through the last second of the last day.
                    d.onClickSeniorSearch(startTime.getText().toString().trim() + " 00:00:00",
                            endTime.getText().toString().trim() + " 23:59:59", hostInfo);
                }
                break;

            case R.id.rl_sdv_search_startTime:
                // One selector serves both labels; the TextView passed in is the one it writes the
                // picked value into.
                timeSelector.show(startTime, 1);
                break;

            case R.id.rl_sdv_search_endTime:
                timeSelector.show(endTime, 2);
                break;

            default:
                break;
        }
    }

    /**
     * Returns the captions of hosts marked as chosen, skipping null or empty captions, or an empty
     * array when there is no list; for three hosts with choose flags true, false, true where the
     * third caption is empty, the result holds one caption.
     */
    private String[] getHostIdInfo()
    {
        List<String> hostStrCaption = new ArrayList<String>();
        if (listHost == null || listHost.size() == 0)
        {
            return new String[0];
        }
        for (int i = 0; i < listHost.size(); i++)
        {
            if (listHost.get(i).isChoose() && listHost.get(i).getStrCaption() != null
                    && !"".equals(listHost.get(i).getStrCaption()))
            {
                hostStrCaption.add(listHost.get(i).getStrCaption());
            }
        }
        return hostStrCaption.toArray(new String[hostStrCaption.size()]);
    }

    /**
     * Implemented by the owner of this view to receive the back action and the search parameters.
     */
    public interface MfrmAdvSearchViewDelegate
    {
        public void onClickBack();

        public void onClickSeniorSearch(String startTime, String endTime, String[] deviceInfo);
    }

    @Override
    public void initData(Object... object)
    {

    }

    /**
     * Adapter callback that replaces listHost, so a later search reads the adapter's list.
     */
    @Override
    public void getHostInfo(List<Host> hosts)
    {
        listHost = hosts;
    }

}
