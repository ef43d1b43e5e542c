/*
 * Builds the public-view page: reads share types from JSON in shared preferences, appends an "All"
 * type with oid "default", creates one TabFragment per type and hands the fragments and types to
 * MfrmPublicManagerView. On resume and pause it reports page events to MobclickAgent and restores
 * and saves the selected ViewPager page in the "position" preferences, unless AppMacro.FIRST_FLAG
 * is 1, which clears the saved page instead. As the view's delegate it opens the my-share screen
 * only when the login check returns 0.
 */
package com.mobile.device.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.ShareSaveUtil;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 公共视界整体Fragment
 * 
 */
public class MfrmPublicManagerController extends BaseFragmentController
		implements MfrmPublicManagerView.MfrmPublicManagerDegelte {
	// VARIABLES
	private List<Fragment> mFragments;
	/**
	 * Parsed types plus the trailing "All" entry; index i matches fragment i.
	 */
	private List<ShareType> shareTypes;
	/**
	 * Oids in the same order as shareTypes.
	 */
	private String[] typeId;
	/**
	 * Selected page index, saved on pause under positionFlag and restored on resume.
	 */
	private int position = 0;
	private final String all = "全部";
	private final String all_en = "All";

	// VIEWS
	private MfrmPublicManagerView mfrmDeviceManagerView;

	@Override
	protected View onCreateViewFunc(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_public_manager_controller, null);
		mfrmDeviceManagerView = (MfrmPublicManagerView) view.findViewById(R.id.device_share_mfrmpublicmanagerview);
		mfrmDeviceManagerView.setDelegate(this);

		String shareTypeStr = ShareSaveUtil.getShareTypeDataForSharedPreferences(getActivity(), "ShareTypeData", "shareType");
		// With no stored data the method returns before any fragment is created, so the view
		// receives no data.
		if (shareTypeStr == null || "".equals(shareTypeStr)) { // 判断分享类型数据是否为空
			T.showShort(getActivity(), getResources().getString(R.string.get_share_type_failed));
			return view;
		} else {
			shareTypes = new ArrayList<ShareType>();
			// A parse failure shows a notice but keeps the types read so far and still appends
			// "All", e.g. an invalid string yields only the "All" tab.
			try {
				JSONArray jsonArrayType = new JSONArray(shareTypeStr);
				for (int i = 0; i < jsonArrayType.length(); i++) {
					ShareType type = new ShareType();
					type.setOid(jsonArrayType.optJSONObject(i).optString("oid"));
					type.setNameCN(jsonArrayType.optJSONObject(i).optString("nameCN"));
					type.setName(jsonArrayType.optJSONObject(i).optString("name"));
					type.setSelect(false);
					shareTypes.add(type);
				}
			} catch (Exception e) {
				e.printStackTrace();
				T.showShort(context, getResources().getString(R.string.get_share_type_failed));
			}
			// "All" is appended last, so with three stored types it becomes tab index 3.
			ShareType type = new ShareType();
			type.setOid("default");
			type.setNameCN(all);
			type.setName(all_en);
			shareTypes.add(type);
			typeId = new String[shareTypes.size()];
			for (int i = 0; i < shareTypes.size(); i++) {
				typeId[i] = shareTypes.get(i).getOid();
			}
		}

		mFragments = new ArrayList<Fragment>();
		// One TabFragment per type, keyed by its oid, in the same order as shareTypes.
		for (int i = 0; i < shareTypes.size(); i++) {
			mFragments.add(TabFragment.newInstance(shareTypes.get(i).getOid()));
		}
		mfrmDeviceManagerView.showData(mFragments, shareTypes);
		return view;
	}

	@Override
	public void MessageNotify(long msgFd, String jsonMsg, int headType, int msgType) {
	}

	@Override
	protected void getBundleData() {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("公共视界");
		MobclickAgent.onResume(context);
		// FIRST_FLAG 1 discards the saved page; onPause and onDestroy reset the flag to 0, so
		// later resumes restore the page.
		if(AppMacro.FIRST_FLAG==1){
			context.getSharedPreferences("position", Context.MODE_PRIVATE).edit().clear().apply();
		}else {
            //取出上次滑动之前的页面,如果没有则默认为0
            SharedPreferences sharedPreferences = context
                            .getSharedPreferences("position", Context.MODE_PRIVATE);
            position = sharedPreferences.getInt("positionFlag", 0);

            //反射修改ViewPager的mCurItem值
            try {
                // Writes the pager's private mCurItem field by reflection before the adapter
                // refresh and setCurrentItem; any reflection failure is only printed.
                Field field_mCurItem = ViewPager.class.getDeclaredField("mCurItem");
                field_mCurItem.setAccessible(true);
                field_mCurItem.set(mfrmDeviceManagerView.getCurrentViewPager(),position);
                field_mCurItem.setInt(mfrmDeviceManagerView.getCurrentViewPager(),position);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(mfrmDeviceManagerView.getFragmentAdapter() != null){
                mfrmDeviceManagerView.getFragmentAdapter().notifyDataSetChanged();
            }

            mfrmDeviceManagerView.getCurrentViewPager().setCurrentItem(position);
        }
    }


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("公共视界");
		MobclickAgent.onPause(context);

		// Saves the current page under positionFlag; apply() writes asynchronously.
		position = mfrmDeviceManagerView.getViewPagerPosition();
		SharedPreferences sharedPreferences = this.context.getSharedPreferences("position", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt("positionFlag" , position);
		edit.apply();

		// Stops TabFragment requests and resets FIRST_FLAG so the next resume restores the saved
		// page.
		TabFragment.stopNohttp();
		AppMacro.FIRST_FLAG=0;
	}

	@Override
	public void onDestroy() {
		TabFragment.stopNohttp();
		AppMacro.FIRST_FLAG=0;
		super.onDestroy();

	}


	@Override
	public void onClickToMyShare() {
		MobclickAgent.onEvent(context, "android_share_modify_click", ViewMap.view(MfrmPublicManagerController.class));
		// Any login status other than 0 shows the login-status message instead of opening the
		// screen.
		if (BusinessController.getInstance().islogin() != 0) {
			T.showShort(context, R.string.alarm_platform_login_status);
		} else {
			startActivity(new Intent(getActivity(), MfrmMinePublicManagerController.class));
		}
	}
}
