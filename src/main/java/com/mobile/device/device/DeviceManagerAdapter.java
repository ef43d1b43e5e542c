/*
 * Binds a list of Host objects to device-list rows and turns taps on those rows into calls on a
 * DeviceManagerAdapterDelegate. getView reuses inflated rows through a ViewHolder and stores each
 * row's position as a view tag. onClick reads that tag back to pick the Host, skipping positions
 * that are no longer inside the list. A delete-select mode, switched on and off by
 * showDeleteSelect and hideDeleteSelect, changes which parts of each row respond to taps. In that
 * mode a tap flips the Host's delete-select flag and the adapter reports to the delegate whether
 * all hosts, or any host, are selected; getDelHosts then collects the flagged hosts.
 */
package com.mobile.device.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.TextUtil;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceManagerAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Used to inflate rows and to resolve every string, color and drawable shown in them.
	 */
	private Context context;
	/**
	 * Held by reference from setList, so the delete-select flags changed here are seen by whoever
	 * owns the list; being copy-on-write, each for-each loop below walks a snapshot.
	 */
	private CopyOnWriteArrayList<Host> list;
	private DeviceManagerAdapterDelegate delegate;
	/**
	 * True while the selection column is shown; every switch of this flag also clears all
	 * selections.
	 */
	private boolean isShowDelSelect=false;
	/**
	 * Loaded again each time a new row is inflated, and every row that shows the loading state
	 * starts whichever instance was loaded last.
	 */
	private Animation animation;
	/**
	 * The list stays null until setList is called, and getCount reports 0 until then.
	 */
	public DeviceManagerAdapter(Context context) {
		this.context = context;
	}

	public CopyOnWriteArrayList<Host> getList() {
		return list;
	}

	/**
	 * Only stores the reference and does not redraw, so the caller has to call
	 * notifyDataSetChanged afterwards.
	 */
	public void setList(CopyOnWriteArrayList<Host> list) {
		this.list = list;
	}

	public void setDelegate(DeviceManagerAdapterDelegate delegate){
		this.delegate=delegate;
	}
	
	@Override
	public int getCount() {
		if (list == null)
			return 0;
		return list.size();
	}

	/**
	 * Returns the boxed position rather than the Host, so the hosts themselves are reached through
	 * getList.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * Fills a row in a fixed order: inflate or reuse it, set label visibility, attach position
	 * tags and listeners, set clickability for the current mode, then write the address, status,
	 * password strength, relation and selection icon from the Host.
	 */
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// With no list, or a position past its end, the recycled view comes back unchanged.
		if (list == null || position >= list.size())
			return convertView;
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_device_list, null);
			holder = new ViewHolder();
			
			holder.selectDeviceImg= (ImageView)convertView.findViewById(R.id.img_device_select);
			holder.selectDeviceLL=(LinearLayout) convertView.findViewById(R.id.ll_device_select);
			holder.deviceCaptionTxt = (TextView) convertView
					.findViewById(R.id.txt_device_name);
			holder.deviceProductIdTxt = (TextView) convertView.findViewById(R.id.txt_device_product_id);
			holder.deviceTypeTxt = (TextView) convertView
					.findViewById(R.id.txt_device_type);
			holder.deviceStatusTxt=(TextView)convertView.findViewById(R.id.txt_device_status);
			holder.deviceRelationStateTxt=(TextView)convertView.findViewById(R.id.txt_device_relation_state);
			holder.deviceStatusImgView = (ImageView) convertView
					.findViewById(R.id.imgbtn_device_status);
			
			holder.deviceShareImgBtn=(ImageButton) convertView.findViewById(R.id.imgbtn_device_share);
			holder.deleteDeviceImgBtn=(ImageButton) convertView.findViewById(R.id.imgbtn_device_delete);
			holder.editDeviceImgBtn=(ImageButton) convertView.findViewById(R.id.imgbtn_device_edit);
			holder.deviceInfoImgBtn=(ImageButton) convertView.findViewById(R.id.imgbtn_device_info);
			
			holder.editDeviceLL=(LinearLayout) convertView.findViewById(R.id.rl_device_edit);
			holder.deleteDeviceLL=(LinearLayout) convertView.findViewById(R.id.rl_device_delete);
			holder.deviceInfoLL=(RelativeLayout) convertView.findViewById(R.id.rl_device_info);
			holder.itemInfoLL=(LinearLayout)convertView.findViewById(R.id.ll_item_info);
			holder.passwordStrengthImg=(ImageView)convertView.findViewById(R.id.img_device_password_strength);
			holder.updateFlag = (ImageView)convertView.findViewById(R.id.img_device_info_update_flag);
			holder.txtPasswordStrength=(TextView)convertView.findViewById(R.id.txt_device_password_title);
			// The title never depends on the host, so it is set once when the row is inflated.
			holder.txtPasswordStrength.setText(context.getResources().getString(R.string.password_strength));
			// The status icon starts with tag 0; the binding code below sets 2 only while the
			// loading spin runs.
			holder.deviceStatusImgView.setTag(0);
			
			holder.shareDeviceLL=(LinearLayout) convertView.findViewById(R.id.rl_device_share);
			
			holder.deviceLockInfoRl = (RelativeLayout) convertView.findViewById(R.id.rl_device_lock_info);
			holder.editDeviceTxt = (TextView) convertView.findViewById(R.id.txt_device_edit);
			holder.deviceShareTxt = (TextView) convertView.findViewById(R.id.txt_device_share);
			holder.deleteDeviceTxt = (TextView) convertView.findViewById(R.id.txt_device_delete);
			holder.deviceInfoTxt = (TextView) convertView.findViewById(R.id.txt_device_info);
			
			animation = AnimationUtils.loadAnimation(context,
					R.anim.animation_device_connect_roate);
			LinearInterpolator lir = new LinearInterpolator();
			animation.setInterpolator(lir);
			
			// Keeping the holder as the row's tag lets recycled rows skip every findViewById
			// above.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// The labels under the action buttons show only when AreaUtils.isCN() is true; onClick
		// makes the same check when it picks an anchor for the more-options call.
		if (AreaUtils.isCN()) {
			holder.editDeviceTxt.setVisibility(View.VISIBLE);
			holder.deviceShareTxt.setVisibility(View.VISIBLE);
			holder.deleteDeviceTxt.setVisibility(View.VISIBLE);
			holder.deviceInfoTxt.setVisibility(View.VISIBLE);
		}else {
			holder.editDeviceTxt.setVisibility(View.GONE);
			holder.deviceShareTxt.setVisibility(View.GONE);
			holder.deleteDeviceTxt.setVisibility(View.GONE);
			holder.deviceInfoTxt.setVisibility(View.GONE);
		}

		// Tags are rewritten on every bind because a recycled row can move to another position.
		holder.itemInfoLL.setTag(position);
		holder.itemInfoLL.setOnClickListener(this);
		
		holder.selectDeviceImg.setTag(position);
		holder.selectDeviceImg.setOnClickListener(this);
		
		holder.shareDeviceLL.setTag(position);
		holder.shareDeviceLL.setOnClickListener(this);
		
		holder.selectDeviceLL.setTag(position);
		holder.selectDeviceLL.setOnClickListener(this);
		
		holder.editDeviceLL.setTag(position);
		holder.editDeviceLL.setOnClickListener(this);
		
		holder.deleteDeviceLL.setTag(position);
		holder.deleteDeviceLL.setOnClickListener(this);
		
		// The info area carries three keyed tags (its button, its label and its position), which
		// onClick reads back and passes to showMoreOptions.
		holder.deviceInfoLL.setTag(R.id.device_list_info_btn, holder.deviceInfoImgBtn);
		holder.deviceInfoLL.setTag(R.id.device_list_info_txt, holder.deviceInfoTxt);
		holder.deviceInfoLL.setTag(R.id.device_list_info_position, position);
		holder.deviceInfoLL.setOnClickListener(this);
		
		// No tag is needed here, because the lock-info click does not depend on a position.
		holder.deviceLockInfoRl.setOnClickListener(this);
		
		// A null Host returns after the listeners are bound but before any text is set, so the row
		// keeps whatever a previous bind wrote.
		Host host = list.get(position);
		if (host == null)
			return convertView;
		
		// This has to follow the listener calls above, because setOnClickListener makes a view
		// clickable and these setClickable calls override that. In select mode only the row body
		// reacts, and the action buttons are disabled and drawn grey.
		if(isShowDelSelect){
			holder.selectDeviceImg.setVisibility(View.VISIBLE);
			holder.selectDeviceLL.setVisibility(View.VISIBLE);
			holder.itemInfoLL.setClickable(true);
			
			holder.shareDeviceLL.setClickable(false);
			holder.selectDeviceLL.setClickable(false);
			holder.editDeviceLL.setClickable(false);
			holder.deleteDeviceLL.setClickable(false);
			holder.deviceInfoLL.setClickable(false);
			
			holder.deviceShareImgBtn.setBackground(context.
					getResources().getDrawable(R.drawable.device_list_share_unclick));
			holder.deleteDeviceImgBtn.setBackground(context.getResources().
					getDrawable(R.drawable.img_device_btn_delete_unclick));
			holder.editDeviceImgBtn.setBackground(context.
					getResources().getDrawable(R.drawable.device_list_edit_unclick));
			holder.deviceInfoImgBtn.setBackground(context.
					getResources().getDrawable(R.drawable.device_list_more_options_unclick));
			
			holder.editDeviceTxt.setTextColor(context.getResources().getColor(R.color.device_add_default_txt2));
			holder.deviceShareTxt.setTextColor(context.getResources().getColor(R.color.device_add_default_txt2));
			holder.deleteDeviceTxt.setTextColor(context.getResources().getColor(R.color.device_add_default_txt2));
			holder.deviceInfoTxt.setTextColor(context.getResources().getColor(R.color.device_add_default_txt2));
		}else{
			
			// The select image is removed, while its layout is only made invisible, so it still
			// takes up its space in the row.
			holder.selectDeviceImg.setVisibility(View.GONE);
			holder.selectDeviceLL.setVisibility(View.INVISIBLE);
			holder.itemInfoLL.setClickable(false);
			
			holder.shareDeviceLL.setClickable(true);
			holder.selectDeviceLL.setClickable(true);
			holder.editDeviceLL.setClickable(true);
			holder.deleteDeviceLL.setClickable(true);
			holder.deviceInfoLL.setClickable(true);
			
			holder.deviceShareImgBtn.setBackground(context.getResources().getDrawable(R.drawable.device_list_share));
			holder.deleteDeviceImgBtn.setBackground(context.getResources().
					getDrawable(R.drawable.img_device_btn_delete));
			holder.editDeviceImgBtn.setBackground(context.getResources().getDrawable(R.drawable.img_device_btn_edit));
			holder.deviceInfoImgBtn.setBackground(context.
					getResources().getDrawable(R.drawable.device_list_more_options));
			
			holder.editDeviceTxt.setTextColor(context.getResources().getColor(R.color.black));
			holder.deviceShareTxt.setTextColor(context.getResources().getColor(R.color.black));
			holder.deleteDeviceTxt.setTextColor(context.getResources().getColor(R.color.black));
			holder.deviceInfoTxt.setTextColor(context.getResources().getColor(R.color.black));
		}
		
		
		holder.deviceCaptionTxt.setText(context.getResources().
				getString(R.string.device_name)+":"+host.getStrCaption());
		holder.deviceTypeTxt.setText(context.getResources().getString(R.string.conect_mode)
				+":"+getDeviceType(host));
		
		// The branch is chosen by comparing getDeviceType's result with the literals "P2P" and
		// "DDNS"; any other label, including the empty one, falls to the last branch.
		if(getDeviceType(host).equals("P2P")){
			//判断是否是从二维码添加的设备
			if(host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")){
				// Masks all but four characters at each end; for example, a product id of
				// "ABCD1234WXYZ" shows as "ABCD****WXYZ". The id must be at least four characters
				// long, or substring throws.
				holder.deviceProductIdTxt.setText(context.getResources().
						getString(R.string.device_product_id)+":"+host.getStrProductId().substring(0, 4) 
						+ "****" + host.getStrProductId().substring(host.getStrProductId().length()-4));
			}else{
				holder.deviceProductIdTxt.setText(context.getResources().
						getString(R.string.device_product_id)+":"+host.getStrProductId());
			}
			
		}else if(getDeviceType(host).equals("DDNS")){
			holder.deviceProductIdTxt.setText(context.getResources().
					getString(R.string.device_domain_name)+":"+host.getAddress()+":"+host.getiPort());
		}else{
			if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
				holder.deviceProductIdTxt.setText(context.getResources().
						getString(R.string.device_product_id)+":"+host.getStrQrcode());
			} else {
				holder.deviceProductIdTxt.setText(context.getResources().
						getString(R.string.device_list_ip)+host.getAddress()+":"+host.getiPort());
			}
		}
		
		// A password error is checked before a lock error, and both are checked before the host's
		// online value, so LogonController's state takes priority over it.
		if (LogonController.getInstance().getPwdErrorType(host.getStrId())) {
			holder.deviceStatusImgView.clearAnimation();
			holder.deviceStatusImgView.setBackgroundResource(R.drawable.logon_pwd_error);
			holder.deviceStatusTxt.setText(context.getResources().getString(R.string.device_state_password_error));
			holder.deviceStatusTxt.setTextColor(context.getResources().getColor(R.color.device_state_password_error));
			holder.deviceStatusImgView.setTag(0);
			holder.deviceLockInfoRl.setVisibility(View.GONE);
		} else if (LogonController.getInstance().getDeviceLockErrorType(host
				.getStrId())) {
			holder.deviceStatusImgView.clearAnimation();
			holder.deviceStatusImgView.setBackgroundResource(R.drawable.devicelock);
			holder.deviceStatusTxt.setText(context.getResources().getString(R.string.device_state_locked));
			holder.deviceStatusTxt.setTextColor(context.getResources().getColor(R.color.device_state_lock));
			holder.deviceStatusImgView.setTag(0);
			holder.deviceLockInfoRl.setVisibility(View.VISIBLE);
		} else {
			holder.deviceLockInfoRl.setVisibility(View.GONE);
			// The values 0 to 3 are handled below; any other value leaves the icon and text from
			// the row's previous bind.
			if (host.getIsOnline() == 0) {
				holder.deviceStatusImgView.setBackground(context.getResources().getDrawable(R.drawable.device_connect));
				holder.deviceStatusTxt.setText(context.getResources().getString(R.string.device_state_loading));
				holder.deviceStatusTxt.setTextColor(context.getResources().getColor(R.color.device_state_online));
				holder.deviceStatusImgView.setTag(2);
				// The spin starts only if no animation is attached or the attached one has ended,
				// so binding a loading row again does not restart it midway.
				if (holder.deviceStatusImgView.getAnimation() == null) {
					holder.deviceStatusImgView.startAnimation(animation);
				} else if (holder.deviceStatusImgView.getAnimation() != null
						&& holder.deviceStatusImgView.getAnimation().hasEnded()) {
					holder.deviceStatusImgView.startAnimation(animation);
				}
			}else if(host.getIsOnline() == 1){
				holder.deviceStatusImgView.setTag(0);
				holder.deviceStatusImgView.clearAnimation();
				holder.deviceStatusImgView.setBackgroundResource(R.drawable.device_list_online);
				holder.deviceStatusTxt.setText(context.getResources().getString(R.string.device_state_online));
				holder.deviceStatusTxt.setTextColor(context.getResources().getColor(R.color.device_state_online));
			}else if(host.getIsOnline() == 2){
				holder.deviceStatusImgView.setTag(0);
				holder.deviceStatusImgView.clearAnimation();
				holder.deviceStatusImgView.setBackgroundResource(R.drawable.device_state_offline);
				holder.deviceStatusTxt.setText(context.getResources().getString(R.string.device_state_offline));
				holder.deviceStatusTxt.setTextColor(context.getResources().getColor(R.color.device_state_offline));
			}else if (host.getIsOnline() == 3) {
				holder.deviceStatusImgView.setTag(0);
				holder.deviceStatusImgView.clearAnimation();
				holder.deviceStatusImgView.setBackgroundResource(R.drawable.device_state_busy);
				holder.deviceStatusTxt.setText(context.getResources().getString(R.string.device_state_busy));
				holder.deviceStatusTxt.setTextColor(context.getResources().getColor(R.color.device_state_offline));
			}
		}
		
		if (host.isLatestVersion()) {
			holder.updateFlag.setVisibility(View.GONE);
		} else {
			holder.updateFlag.setVisibility(View.VISIBLE);
		}
		
		// A new checker is made on every bind; its result codes pick one of three icons.
		CheckPasswordStrength checkPasswordStrength=new CheckPasswordStrength();
		int power=checkPasswordStrength.checkPassword(host.getStrPassword());
		// 1002 is medium, 1003 is high; every other result shows the low icon
		switch(power){
		case 1001:
		case 3001:
		case 3002:
			holder.passwordStrengthImg.setBackground(context.getResources().getDrawable(R.drawable.password_lv_low));
			break;
		case 1002:
			holder.passwordStrengthImg.setBackground(context.getResources().getDrawable(R.drawable.password_lv_mi));
			break;
		case 1003:
			holder.passwordStrengthImg.setBackground(context.getResources().getDrawable(R.drawable.password_lv_hi));
			break;
		default:
			holder.passwordStrengthImg.setBackground(context.getResources().getDrawable(R.drawable.password_lv_low));
				break;
		}
		
		// The shared-owner literal is checked first, so such hosts never reach the isShare or
		// bind-status branches.
		if(host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")){
			holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_come_from)+context.getString(R.string.bind_qrcode));
		}else if (host.isShare()) {
			// When islogin() returns anything but 0, the relation is shown as unknown, whatever
			// the host holds.
			if (BusinessController.getInstance().islogin() != 0) {
				holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_relation)+context.getString(R.string.bind_share_unknow));
			} else {
				if (!TextUtil.isEmpty(host.getOwnerCaption())) {
					String owner_caption = host.getOwnerCaption();
					holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_come_from) + owner_caption + context.getString(R.string.bind_share));
				} else {
					holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_come_from)+context.getString(R.string.bind_share_unknow));
				}
			}
		} else {
			if (BusinessController.getInstance().islogin() != 0) {
				holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_relation)+context.getString(R.string.bind_share_unknow));
			} else {
				// Status 2 places the owner caption between two strings; 0 and any unlisted value
				// both show that there is no user.
				switch (host.getBindStatus()) 
				{
				case 0:
					holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_relation)+context.getString(R.string.bind_no_user));
					break;
				case 1:
					holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_relation)+context.getString(R.string.bind_self));
					break;
				case 2:
					String owner_caption = host.getOwnerCaption();
					holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_relation)+context.getString(R.string.bind_other_user_1) + owner_caption + context.getString(R.string.bind_other_user_2));
					break;
				default:
					holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_relation)+context.getString(R.string.bind_no_user));
					break;
				}
			}
		}
		
		// The icon tracks the flag even when the select column is hidden, so it is already correct
		// when the mode switches.
		if(host.isDeleteSelect()){
			holder.selectDeviceImg.setBackground(context.getResources().getDrawable(R.drawable.device_select_choice));
		}else{
			holder.selectDeviceImg.setBackground(context.getResources().getDrawable(R.drawable.device_select_choice_no));
		}
		
		return convertView;
	}
	
	/**
	 * Returns ConnType.P2P's name for P2P. For DDNS it returns the active-mode string when the
	 * sub-type is ACTIVE, otherwise the IP-connection string when CheckInput.CheckIP accepts the
	 * address, and otherwise DDNS's name. Any other connection type gives the empty string.
	 */
	private String getDeviceType(Host host) {
		String deviceType = "";
		if (host.getiConnType() == ConnType.P2P.getValue()) {
			deviceType = ConnType.P2P.getName();
		} else if (host.getiConnType() == ConnType.DDNS.getValue()) {
			if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
				deviceType = context.getResources().getString(R.string.active_modle);
			} else {
				if (CheckInput.CheckIP(host.getAddress()))
					deviceType = context.getResources().getString(R.string.ip_connection);
				else
					deviceType = ConnType.DDNS.getName();
			}
		}
		return deviceType;
	}
	
	/**
	 * Holds the child views looked up once per inflated row, and is stored in that row's tag.
	 */
	private class ViewHolder{
		
		public ImageView selectDeviceImg;
		public TextView deviceCaptionTxt;
		public TextView deviceProductIdTxt;
		public TextView deviceTypeTxt;
		public TextView deviceStatusTxt;
		public TextView deviceRelationStateTxt;
		public ImageView deviceStatusImgView;
		
		public ImageButton deviceShareImgBtn;
		public ImageButton deleteDeviceImgBtn;
		public ImageButton  editDeviceImgBtn;
		public ImageButton deviceInfoImgBtn;
		
		private TextView txtPasswordStrength;
		
		public int position;
		public ImageView passwordStrengthImg;
		private ImageView updateFlag;

		private LinearLayout shareDeviceLL;
		private LinearLayout itemInfoLL;
		private LinearLayout deleteDeviceLL;
		private LinearLayout selectDeviceLL;
		private LinearLayout editDeviceLL;
		private RelativeLayout deviceInfoLL;
		private RelativeLayout deviceLockInfoRl;
		
		public TextView editDeviceTxt;
		public TextView deviceShareTxt;
		public TextView deleteDeviceTxt;
		public TextView deviceInfoTxt;
	}

	/**
	 * Ids are positions, so a row's id changes whenever hosts are inserted before it.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reads a position and a string from keyed tags on the view and forwards them with the Host.
	 * It returns true in every case, so the long press is consumed even when there is no delegate
	 * or the position is out of range.
	 */
	@Override
	public boolean onLongClick(View view) {
		if(delegate == null){
			return true;
		}
		int position = (int) view.getTag(R.id.device_manager_adapter);
		if(position>=list.size()){
			return true;
		}
		String snid = (String)view.getTag(R.id.device_manager_adapter_2);
		this.delegate.onLongClickHostQRCode(position, list.get(position), snid);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Without a delegate every tap is ignored, including the selection toggles, which need no
		// delegate call.
		if(delegate==null){
			return;
		}
		int position;
		switch (v.getId()) {
		// The select layout, the select image and the row body all share one toggle path.
		case R.id.ll_device_select:
		case R.id.img_device_select:
		case R.id.ll_item_info:
			position = (int) v.getTag();
			if(position>=list.size()){
				return;
			}
			Host host=list.get(position);
			// Flips the flag, then reports all-selected before any-selected, and finally redraws
			// so the icons reflect the new flags.
			host.setDeleteSelect(!host.isDeleteSelect());
			checkIsAllSelect();
			checkIsSelectAnyone();
			notifyDataSetChanged();
			break;
			
		case R.id.rl_device_share:
			position = (int) v.getTag();
			if(position>=list.size()){
				return;
			}
			this.delegate.onClickShare(list.get(position));
			break;
		case R.id.rl_device_edit:
			position = (int) v.getTag();
			if(position>=list.size()){
				return;
			}
			this.delegate.onEditHost(position, list.get(position));
			break;
		case R.id.rl_device_delete:
			position = (int) v.getTag();
			if(position>=list.size()){
				return;
			}
			this.delegate.onDeleteHost(position, list.get(position));
			break;
		case R.id.rl_device_info:
			// The info area stores its position under a key, because its plain tag is never set.
			position = (int) v.getTag(R.id.device_list_info_position);
			if(position>=list.size()){
				return;
			}
			View infoBtn = (View) v.getTag(R.id.device_list_info_btn);
			View infoTxt = (View) v.getTag(R.id.device_list_info_txt);
			// Outside CN the labels are hidden, so the button is passed in the text slot as well.
			if(AreaUtils.isCN()){
				this.delegate.showMoreOptions(infoBtn, infoTxt, v, list.get(position), position);				
			}else {
				this.delegate.showMoreOptions(infoBtn, infoBtn, v, list.get(position), position);
			}
			break;
		case R.id.rl_device_lock_info:
			this.delegate.showDeviceLockInfo();
			break;
		}
	}
	
	/**
	 * 判断是否有设备被选中
	 */
	public void checkIsSelectAnyone(){
		
		// An empty or null list returns without any callback. Otherwise exactly one callback is
		// made: true at the first flagged host, or false when none is flagged.
		if(list==null || list.size()<=0){
			return;
		}
		boolean isSelectedAnyOne=false;
		for (Host host:list) {
			if(host.isDeleteSelect()){
				
				isSelectedAnyOne=true;
				if(delegate!=null){
					delegate.checkIsSelectAnyone(true);
				}
				break;
			}
		}
		if(!isSelectedAnyOne){
			if(delegate!=null){
				delegate.checkIsSelectAnyone(false);
			}
		}
	}
	/**
	 * 检查是否是全选
	 */
	private void checkIsAllSelect(){
		
		// The loop stops at the first unflagged host; an empty or null list makes no callback at
		// all.
		if(list==null || list.size()<=0){
			return;
		}
		boolean isAll=true;
		for (Host host:list) {
			if(!host.isDeleteSelect()){
				isAll=false;
				break;
			}
		}
		if(delegate!=null){
			this.delegate.isSelectAll(isAll);
		}
	}
	
	/**
	 * 隐藏删除选择框
	 */
	public void hideDeleteSelect(){
		// Leaving the mode throws away the current selection; the delegate is not told.
		isShowDelSelect=false;
		clearHostSelectStatus();
		notifyDataSetChanged();
	}
	
	/**
	 * 显示删除选择框
	 */
	public void showDeleteSelect(){
		// Entering the mode starts with nothing selected, whatever flags hosts carried before.
		isShowDelSelect=true;
		clearHostSelectStatus();
		notifyDataSetChanged();
	}
	
	/**
	 * 清除选择标识
	 */
	private void clearHostSelectStatus(){
		
		// Does not redraw by itself; both callers follow it with notifyDataSetChanged.
		if (list == null || list.size() <= 0) {
			return;
		}
		for (Host host : list) {
			host.setDeleteSelect(false);
		}
	}
	
	public boolean getShowDeleteSelect(){
		
		return isShowDelSelect;
	}
	
	/**
	 * 全选和全不选的时候
	 */
	public void isSelectAll(boolean isAll){
		// Sets every flag and redraws, but does not call the delegate's isSelectAll or
		// checkIsSelectAnyone.
		if (list == null || list.size()<= 0) {
			return;
		}
		for (Host host : list) {
			host.setDeleteSelect(isAll);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 获取所有需要删除的设备
	 */
	public List<Host> getDelHosts() {
		// Requires setList to have been called. It returns a new list in list order, which is
		// empty when nothing is flagged.
		List<Host> selectedList = new ArrayList<Host>();
		for (Host host : list) {
			if(host.isDeleteSelect()){
				selectedList.add(host);
			}
		}
		return selectedList;
	}
	
	/**
	 * Receives row actions and selection-state changes from the adapter; every call comes from
	 * onClick, onLongClick or the two check methods.
	 */
	public interface DeviceManagerAdapterDelegate{
		void onDeleteHost(int position,Host host);
		void onEditHost(int position,Host host);
		void onLongClickHostQRCode(int position,Host host,String snid);
		void isSelectAll(boolean isSelectAll);
		/**
		 * Although the parameter is called isSelectAll, the adapter passes whether any host is
		 * selected.
		 */
		void checkIsSelectAnyone(boolean isSelectAll);
		/**
		 * Outside CN, infoTxt receives the same view as infoBtn.
		 */
		void showMoreOptions(View infoBtn, View infoTxt, View anchor, Host host, int position);
		void onClickShare(Host host);
		void showDeviceLockInfo();
	}
}
