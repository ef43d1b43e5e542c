/*
 * Drives a screen that lists the device channels the user has shared publicly and lets the user
 * multi-select channels to cancel their sharing or rename a share. Each onResume builds a
 * colon-joined id list of the user's own hosts and asks the web service for their share status.
 * Answers come back through the OnResponseListener callbacks, which route by request code to a
 * parse method per request. The parsed publicHosts list is shared state: the selection handlers
 * change its flags, and the cancel handler reads it. getAllHostIds must fill allHosts before a
 * response reaches getPublicHosts, because names are matched against that list.
 */
package com.mobile.device.share;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.DateUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的公共视界页面 Controller
 */
public class MfrmMinePublicManagerController extends BaseController implements 
MfrmMinePublicManagerView.MfrmMyShareViewDelegate,OnResponseListener<String> {
	
	/**
	 * View that shows the host and channel list and calls back into this controller through the
	 * delegate set in onCreateFunc.
	 */
	private MfrmMinePublicManagerView mfrmMinePublicManagerView;
	/**
	 * NoHttp queue used by all three requests; onDestroy cancels and stops it.
	 */
	private RequestQueue queue;
	/**
	 * Hosts with shared channels from the last successful fetch; null until then. Each
	 * PublicChannel in it holds the selection flag that the edit-mode handlers set and clear.
	 */
	private List<PublicHost> publicHosts = null;
	/**
	 * Edit-mode flag, passed to the view on every redraw so checkboxes and buttons match the
	 * current mode.
	 */
	private boolean longClick = false;
	/**
	 * Request codes given to queue.add; onSucceed and onFailed switch on them, so the three values
	 * must stay distinct.
	 */
	private final int WHAT_GET_SHARECHANNEL = 0;
	private final int WHAT_CANNEL_SHARE = 1;
	/**
	 * Own hosts that are not shared to this user and have bind status 0 or 1, recomputed on each
	 * getAllHostIds call; getPublicHosts reads it to fill in host names.
	 */
	private List<Host> allHosts = null;
	/**
	 * Cancel sign set on every request so that onDestroy can drop all pending requests with one
	 * call.
	 */
	private Object cancelObject = new Object();
	private final int MODIFY_PUBLIC_SHARE_DATA = 2;
	//请求接口版本号
	private final String versionRuntime = "1505889921000";
	/**
	 * Replaces an empty typeId from the server so that the channel and the change-map key never
	 * hold an empty string.
	 */
	private final String DEFAULT_TYPE_ID = "not_other_but_this_as_empty";

	@Override
	public void MainNotifyFun(int fd, int event, String msg, int value, Object obj) {
		
	}

	@Override
	public void MessageNotify(long msgFd, String jsonMsg, int headType, int msgType) {
		
	}
	
	@Override
	protected void getBundleData() {
		// Clears the shared change map on entry, so only changes made during this visit are
		// recorded in it.
		if(TabFragment.myShareChangeMap != null){
			TabFragment.myShareChangeMap.clear();
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_share_controller);
		mfrmMinePublicManagerView = (MfrmMinePublicManagerView) findViewById(R.id.mfrmMinePublicManagerView);
		mfrmMinePublicManagerView.setDelegate(this);
		queue = NoHttp.newRequestQueue();
	}
	
	/**
	 * Queries the share status of the user's hosts; the reply goes to checkGetShareChannelResult
	 * through onSucceed.
	 */
	private void getPublicDevice(){
		String ids = getAllHostIds();
		// When no base URL is configured, writes a default into the global AppMacro field, so
		// later requests reuse it too.
		if(TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)){
			AppMacro.WEB_SERVICE_URL = "http://p2p.service.example:7000";
		}
		String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/getShareStatusByHostIdList";
		Request<String> request = NoHttp.createStringRequest(url);
		request.setCancelSign(cancelObject);
		request.add("ids", ids);
		//请求接口版本号
		request.add("versionRuntime", versionRuntime);
		queue.add(WHAT_GET_SHARECHANNEL, request, this);
	}
	
	/**
	 * Returns the ids of eligible hosts joined by ':' and stores the filtered list in allHosts as
	 * a side effect. For example, own host A with bind 0, shared host B, and own host C with bind
	 * 1 give "A:C". No eligible hosts give "".
	 */
	private String getAllHostIds(){
		List<Host> hosts = BusinessController.getInstance().getAllHosts();
		if(hosts == null || hosts.size() < 0){
			return null;
		}
		
		List<Host> tempHosts = new ArrayList<Host>();
		for (Host host : hosts) {
			// Hosts shared to this user are skipped; own hosts are kept only with bind status 0 or
			// 1.
			if(!host.isShare()){
				if(host.getBindStatus() == 0 || host.getBindStatus() == 1){
					tempHosts.add(host);
				}
			}
		}
		
		allHosts = tempHosts;
		StringBuilder sb = new StringBuilder("");
		for(int j = 0; j < allHosts.size(); j++){
			// The separator goes before every id except the first, so there is no leading or
			// trailing ':'.
			if(j != 0){
				sb.append(":");
			}
			sb.append(allHosts.get(j).getStrId());
		}
		
		return sb.toString();
	}

	@Override
	public void onClickBack() {
		this.finish();
	}
	
	/**
	 * 取消选中的设备的分享
	 */
	public void cannelShare(final JSONArray array){
		// An empty selection shows a hint and sends nothing.
		if(array == null || array.length() <= 0){
			T.showShort(this, R.string.public_select_host_channel);
			return;
		}
		
		CommomDialog cannelShareDialog = new CommomDialog(this,R.style.dialog);
		cannelShareDialog.show();
		cannelShareDialog.setTitle(getResources().getString(R.string.public_sure_cancel_share));
		cannelShareDialog.setListener(new CommomDialog.OnCloseListener() {
			
			@Override
			public void onClick(Dialog dialog) {

				if(TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)){
					AppMacro.WEB_SERVICE_URL = "http://p2p.service.example:7000";
				}
				String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/shareChannelCancel";
				
				Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
				request.setCancelSign(cancelObject);
				// The body has the form [{"hostId":"H1","channels":[1,3]}, ...], as built in
				// onClickCannelShare.
				request.add("channels", array.toString());
				queue.add(WHAT_CANNEL_SHARE, request, MfrmMinePublicManagerController.this);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//友盟
		MobclickAgent.onPageStart("公共视界-我的分享"); //统计页面
		MobclickAgent.onResume(this);
		// Refetches on every resume. A successful reply replaces publicHosts, which drops any
		// earlier selection flags.
		getPublicDevice();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		//友盟
		MobclickAgent.onPageEnd("公共视界-我的分享"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClickCannelShare() {
		//友盟
		MobclickAgent.onEvent(this, "android_share_cancel_click", ViewMap.view(MfrmMinePublicManagerController.class)); 
		
		try {
			// Builds one entry per host that has at least one selected channel. For example, host
			// H1 with channels 1, 2 and 3, where 1 and 3 are selected, yields
			// {"hostId":"H1","channels":[1,3]}.
			JSONArray jsonArray = new JSONArray();
			PublicHost publicHost = null;
			for (int i = 0; i < publicHosts.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				publicHost = publicHosts.get(i);
				if(publicHost != null){
					List<PublicChannel> publicChannels = publicHost.getPublicChannels();
					if(publicChannels == null || publicChannels.size() < 0){
						continue;
					}
					JSONArray channelsArray = new JSONArray();
					for (PublicChannel publicChannel : publicChannels) {
						if(publicChannel.isChannelSelect()){
							channelsArray.put(publicChannel.getChannelNum());
							if(TabFragment.myShareChangeMap == null){
								TabFragment.myShareChangeMap = new HashMap<String,  Boolean >();
							}
							// Marks each selected channel's typeId as changed as soon as it is
							// queued for cancel, before the server answers.
							TabFragment.myShareChangeMap.put (publicChannel.getTypeId(), true );
						}
					}
					
					// Hosts with no selected channel are left out of the payload.
					if(channelsArray.length() == 0){
						continue;
					}
					
					jsonObject.put("hostId", publicHost.getHostId());
					jsonObject.put("channels", channelsArray);
					jsonArray.put(jsonObject);
				}
			}
			
			cannelShare(jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onItemEditClick() {
		// Does nothing until a fetch has produced at least one host.
		if(publicHosts == null || publicHosts.size() <= 0){
			return;
		}
		
		longClick = true;
		mfrmMinePublicManagerView.isShowBtn(longClick);
		// Shows the selected-group count against the total host count before redrawing in edit
		// mode.
		int selGroupSize = mfrmMinePublicManagerView.getSelectGroupItemCount();
		int groupSize = publicHosts.size();
		mfrmMinePublicManagerView.updateText(selGroupSize, groupSize);
		mfrmMinePublicManagerView.showPublicDevices(publicHosts,longClick );
		
	}

	@Override
	public void onClickSelectAll() {
		if(publicHosts == null || publicHosts.size() <= 0){
			return;
		}
		
		// Select-all toggles. If every host has all of its channels selected, everything is
		// cleared; otherwise everything is selected. For example, with two hosts where one has 2
		// of 3 channels selected, groupSelect is 1, which is not 2, so all are selected.
		int groupSelect = 0;
		int childChannelSelect = 0;
		for (int i = 0; i < publicHosts.size(); i++) {
			List<PublicChannel> publicChannels = publicHosts.get(i).getPublicChannels();
			childChannelSelect = 0;
			for (PublicChannel publicChannel : publicChannels) {
				if(publicChannel.isChannelSelect()){
					++childChannelSelect;
				}
			}
			
			// A host counts as fully selected only when its selected count equals its channel
			// count.
			if(childChannelSelect == publicChannels.size()){
				++groupSelect;
			}
		}
		
		if(groupSelect == publicHosts.size()){
			// Passes the new all-selected state to the view, together with the host and channel
			// flags below.
			mfrmMinePublicManagerView.setText(false);
			for (PublicHost publicHost : publicHosts) {
				publicHost.setHostPublic(false);
				List<PublicChannel> publicChannels = publicHost.getPublicChannels();
				for (PublicChannel publicChannel : publicChannels) {
					publicChannel.setChannelSelect(false);
				}
			}
		}
		else{
			mfrmMinePublicManagerView.setText(true);
			for (PublicHost publicHost : publicHosts) {
				publicHost.setHostPublic(true);
				List<PublicChannel> publicChannels = publicHost.getPublicChannels();
				for (PublicChannel publicChannel : publicChannels) {
					publicChannel.setChannelSelect(true);
				}
			}
		}
		
		mfrmMinePublicManagerView.showPublicDevices(publicHosts,longClick );
	}

	@Override
	public void onClickSelectCannel() {
		// Leaves edit mode and clears every host and channel flag, then redraws.
		longClick = false;
		mfrmMinePublicManagerView.isShowBtn(longClick);
		List<PublicChannel> publicChannels = null;
		PublicHost publicHost = null;
		for (int i = 0; i < publicHosts.size(); i++) {
			publicHost = publicHosts.get(i);
			if(publicHost.isHostPublic()){
				publicHost.setHostPublic(false);
			}
			publicChannels = publicHosts.get(i).getPublicChannels();
			for (PublicChannel publicChannel : publicChannels) {
				if(publicChannel.isChannelSelect()){
					publicChannel.setChannelSelect(false);
				}
			}
		}
		
		mfrmMinePublicManagerView.showPublicDevices(publicHosts,longClick );
	}

	@Override
	public void onClickModifyName(String inputContent, String oldTypeId,PublicChannel curPublicChannel) {
		//友盟
		MobclickAgent.onEvent(this, "android_edit_btn_click", ViewMap.view(MfrmMinePublicManagerController.class)); 

		// An empty name is only logged; no request is sent.
		if(inputContent == null || "".equals(inputContent)){
			L.e("inputContent == null");
			return;
		}
		
		modifyShareTypeData(inputContent, oldTypeId,curPublicChannel);
	}
	
	/**
	 * Sends the channel's hostId, channelNum, the new share name and the typeId passed in by the
	 * view; the reply goes to checkChannelShareModifyResult.
	 */
	private void modifyShareTypeData(String shareName,String typeId,PublicChannel curPublicChannel){
		if(TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)){
			AppMacro.WEB_SERVICE_URL = "http://p2p.service.example:7000";
		}
		String url  = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/shareChannelModify";
        NetWorkServer rqs = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(url);
        if(publicHosts == null || publicHosts.size() < 0){
        	return;
        }
        request.add("hostId", curPublicChannel.getHostId());
        request.add("channelNum", curPublicChannel.getChannelNum());
        request.add("shareName",shareName);
        request.add("typeId",typeId);
        request.setCancelSign(cancelObject);
        
        if(TabFragment.myShareChangeMap == null){
			TabFragment.myShareChangeMap = new HashMap<String,  Boolean >();
		}
		// Marks both the passed typeId and the channel's current typeId as changed before the
		// request completes.
		TabFragment.myShareChangeMap.put (typeId, true );
		TabFragment.myShareChangeMap.put (curPublicChannel.getTypeId(), true );
        
        queue.add(MODIFY_PUBLIC_SHARE_DATA,request, this);
	}
	
	/**
	 * Parses the status reply. When ret is 0, content.hostList replaces publicHosts. If hostList
	 * is absent, the previous list stays. A non-zero ret shows a failure toast, and a missing ret
	 * is ignored.
	 */
	private void checkGetShareChannelResult(String result){
		if(result == null || "".equals(result)){
			return;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			if(jsonObject.has("ret")){
				int ret = jsonObject.getInt("ret");
				if(ret == 0){
					 if(jsonObject.has("content")){
						 JSONObject contentObject = jsonObject.getJSONObject("content");
						 if(contentObject.has("hostList")){
							 publicHosts =  getPublicHosts(contentObject.getJSONArray("hostList"));
						 }
					 }
					 
					 // Shows the no-data text when there are no hosts.
					 if(publicHosts == null || publicHosts.size() <= 0){
						mfrmMinePublicManagerView.setNoDataText(getResources().getString(R.string.public_no_data));
						 return;
					 }
					 
					 List<PublicChannel> publicChannels = null;
					 int count = 0;
					 for (int i = 0; i < publicHosts.size(); i++) {
						 publicChannels = publicHosts.get(i).getPublicChannels();
						 if(publicChannels == null || publicChannels.size() < 0){
							return;
						 }
						 
						 if(publicChannels.size() == 0){
							 ++count;
						 }
					 }
					 
					 // Shows the no-data text when every host has zero channels.
					 if(count == publicHosts.size()){
						 mfrmMinePublicManagerView.setNoDataText(getResources().getString(R.string.public_no_data));
						 return;
					 }
					 
					 mfrmMinePublicManagerView.showPublicDevices(publicHosts,longClick);
				}
				else{
					T.showShort(this, R.string.get_data_fail);
				}
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * When ret is 0, cancelling succeeded and the page closes; any other ret shows the
	 * cancel-failure toast.
	 */
	private void checkCannelShareResult(String result){
		if(result == null || "".equals(result)){
			return;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			if(jsonObject.has("ret")){
				int ret = jsonObject.getInt("ret");
				if(ret == 0){
					T.showShort(this, R.string.public_cancel_suc);
					this.finish();
				}
				else{
					T.showShort(this, R.string.public_cancel_fail);
				}
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the hostList array into PublicHost objects. Host names come from allHosts, and channel
	 * names from the host's channel list. A channel is kept only if the host is admin or the
	 * channel's username equals the host's username. For example, on a non-admin host with
	 * username "u1", channels shared by "u1" are kept and the others are dropped.
	 */
	private List<PublicHost> getPublicHosts(JSONArray hostJsonArray) throws JSONException {
		if(hostJsonArray == null){
			return null;
		}
		
		List<PublicHost> hostList = new ArrayList<>();
		for (int i = 0; i < hostJsonArray.length(); i++) {
			PublicHost publicHost = new PublicHost();
			JSONObject jsonObject = hostJsonArray.getJSONObject(i);
			if(jsonObject.has("hostId")){
				publicHost.setHostId(jsonObject.getString("hostId"));
			}
			
			// The loop does not break, so if several hosts match, the last match sets the name.
			for (Host host : allHosts) {
				if(publicHost.getHostId().equals(host.getStrId())){
					publicHost.setHostName(host.getStrCaption());
				}
			}
			
			if(jsonObject.has("channels")){
				JSONArray channelsArray = jsonObject.getJSONArray("channels");
				List<PublicChannel> publicChannels = new ArrayList<>();
				for (int j = 0; j < channelsArray.length(); j++) {
					PublicChannel publicChannel = new PublicChannel();
					JSONObject channelObject = channelsArray.getJSONObject(j);
					if(channelObject.has("channelNum")){
						publicChannel.setChannelNum(channelObject.getInt("channelNum"));
					}
					
					Host host = LogonController.getInstance().getHostById(publicHost.getHostId());
					List<Channel> channels = host.getChannels();
					for (Channel channel : channels) {
						// The channel name is taken from the local channel whose number equals the
						// shared channel number.
						if(channel.getiNum() == publicChannel.getChannelNum()){
							publicChannel.setChannelName(channel.getStrCaption());
						}
					}
					
					if(channelObject.has("shareName")){
						publicChannel.setChannelAddress(channelObject.getString("shareName"));
					}
					
					if(channelObject.has("username")){
						publicChannel.setUserName(channelObject.getString("username"));
					}
					
					if(channelObject.has("shareEndTime")){
						// The shareEndTime long is formatted by DateUtils before it is stored as a
						// string.
						String formatTimeStamp = DateUtils.formatTimeStamp(channelObject.getLong("shareEndTime"));
						publicChannel.setShareEndTime(formatTimeStamp);
					}
					
					String typeId;
					if(channelObject.has("typeId")){
						typeId = channelObject.getString("typeId");
						if("".equals(typeId)){
							typeId = DEFAULT_TYPE_ID;
						}
						publicChannel.setTypeId(typeId);
					}
					
					if(channelObject.has("hostId")){
						publicChannel.setHostId(channelObject.getString("hostId"));
					}
					
					// Admin hosts keep every channel; others keep only channels shared by their
					// own user name.
					if(host.isAdmin()){
						publicChannels.add(publicChannel);
					}
					else{
						if(publicChannel.getUserName().equals(host.getUsername())){
							publicChannels.add(publicChannel);
						}
					}
				}
				publicHost.setPublicChannels(publicChannels);
			}
			
			// Hosts whose filtered channel list is empty are dropped.
			if(publicHost.getPublicChannels().size() > 0){
				hostList.add(publicHost);
			}
		}
		
		return hostList;
	}

	@Override
	public void onStart(int what) {
		// Shows the progress bar at the start of each request; onFinish hides it.
		mfrmMinePublicManagerView.circleProgressBarView.showProgressBar();
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		// Only HTTP 200 bodies are parsed and routed by request code; any other code shows the
		// generic network toast.
		if(response.responseCode() == 200){
			String result = response.get().toString();
			switch (what) {
			case WHAT_CANNEL_SHARE:
				checkCannelShareResult(result);
				break;
			
			case WHAT_GET_SHARECHANNEL:
				checkGetShareChannelResult(result);
				break;
				
			case MODIFY_PUBLIC_SHARE_DATA:
				checkChannelShareModifyResult(result);
				break;

			default:
				break;
			}
		}
		else{
			T.showShort(this, R.string.network_error);
		}
	}

	/**
	 * Reads ret with optInt. When ret is 0 the rename succeeded and the list is fetched again. A
	 * missing or non-zero ret shows the same message as a cancel failure.
	 */
	private void checkChannelShareModifyResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if(jsonObject.has("ret")){
				int ret = jsonObject.optInt("ret");
				if(ret == 0){
					getPublicDevice();
				}
				else{
					T.showShort(this, R.string.public_cancel_fail);
				}
			}
			else{
				T.showShort(this, R.string.public_cancel_fail);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		Exception exception = null;
		// Transport errors get their own message and return early, so the per-request message
		// below appears only for other failures.
		if ((exception = response.getException()) instanceof NetworkError) {
			T.showShort(this, R.string.network_error);
			return;
		} else if (exception instanceof SocketTimeoutException) {
			T.showShort(this, R.string.network_socket_timeout_error);
			return;
		} else if (exception instanceof UnKnownHostError) {
			T.showShort(this, R.string.network_unknown_host_error);
			return;
		} else if (exception instanceof ConnectException) {
			T.showShort(this, R.string.network_error);
			return;
		}
		
		switch (what) {
		case WHAT_CANNEL_SHARE:
			T.showShort(this, R.string.public_cancel_fail);
			break;
		
		case WHAT_GET_SHARECHANNEL:
			T.showShort(this, R.string.get_data_fail);
			break;
			
		case MODIFY_PUBLIC_SHARE_DATA:
			T.showShort(this, R.string.public_cancel_fail);
			break;

		default:
			break;
		}
	}

	@Override
	public void onFinish(int what) {
		mfrmMinePublicManagerView.circleProgressBarView.hideProgressBar();
	}
	
	

	@Override
	protected void onDestroy() {
		// Cancels every request tagged with cancelObject, then stops the queue before the base
		// class tears down the activity.
		queue.cancelBySign(cancelObject);
		queue.stop();
		super.onDestroy();
	}

}
