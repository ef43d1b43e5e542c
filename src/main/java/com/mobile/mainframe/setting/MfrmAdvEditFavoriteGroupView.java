/*
 * Shows the editable list of favourite groups and turns user actions into callbacks for whoever
 * owns the view. Group data arrives through initData, showFavoriteGroup or refreshList and feeds a
 * FavoriteGroupListAdapter bound to the list view. The add button opens an input dialog for a new
 * group name. A long press opens the MdlgFavoriteGroupView dialog, whose delete and rename results
 * come back through the MdlgFavoriteGroupViewDelegate methods. Those results, and taps on rows,
 * the add button and the back button, are forwarded only when the inherited delegate implements
 * MfrmAddFvoritegroupViewDelegate; otherwise they are dropped.
 */
package com.mobile.mainframe.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.L;
import com.mobile.common.vo.FavouriteGroup;

import java.util.List;

/**
 *
 * Functions: 编辑收藏分组的界面
 *
 */
public class MfrmAdvEditFavoriteGroupView extends BaseView implements AdapterView.OnItemLongClickListener, MdlgFavoriteGroupView.MdlgFavoriteGroupViewDelegate, AdapterView.OnItemClickListener {


    /**
     * Shared by the long-press dialog and every list update; showFavoriteGroup and refreshList
     * replace it, so the dialog always receives the latest list.
     */
    private List<FavouriteGroup> favouriteGroupsList;//收藏分组
    private ListView editFavoriteGroupListView;//收藏分组LV
    private ImageView editFavoriteGroupAddBtn;//添加收藏分组按钮
    private MdlgFavoriteGroupView favoriteGroupView;//分组修改对话框
    private FavoriteGroupListAdapter favoriteGroupListAdapter;//收藏分组adapter
    private ImageView addFavoritegroupBackImg;
    /**
     * Keeps the constructor's attribute set; nothing else in this class reads it.
     */
    private AttributeSet attributeSet;

    public MfrmAdvEditFavoriteGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributeSet = attrs;
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_mainfram_localsetting_favorite_group_view, this);
    }

    @Override
    public void initData(Object... data) {
        if (data == null) {
            L.e("data = null");
            return;
        }
        // Only the first argument is used, and it is cast unchecked to a list of FavouriteGroup.
        favouriteGroupsList = (List<FavouriteGroup>) data[0];
    }

    @Override
    protected void initViews() {
        editFavoriteGroupAddBtn = (ImageView) findViewById(R.id.img_add);
        editFavoriteGroupListView = (ListView) findViewById(R.id.lv_localsetting_editFavoriteGroup);
        addFavoritegroupBackImg = (ImageView) findViewById(R.id.img_add_favorite_group_back);
        // The dialog is built with whatever list initData stored, which is null unless initData
        // ran before this method; each long press passes the current list again anyway.
        favoriteGroupView = new MdlgFavoriteGroupView(favouriteGroupsList, context);
        favoriteGroupView.setDelegate(this);
    }

    @Override
    protected void addListener() {
        editFavoriteGroupAddBtn.setOnClickListener(this);
        addFavoritegroupBackImg.setOnClickListener(this);
        editFavoriteGroupListView.setOnItemLongClickListener(this);
        editFavoriteGroupListView.setOnItemClickListener(this);
    }

    /**
     * Callbacks the owner implements to act on this view's events; group creation, deletion,
     * renaming and navigation all happen on the owner's side.
     */
    public interface MfrmAddFvoritegroupViewDelegate {
        void onClickAddGroupName(String groupName);

        void onClickBack();

        void onClickDelete(int index);

        void onClickEditName(String name, String groupName);

        void onClickJumpToChannelList(int position);
    }

    public void refreshList(List<FavouriteGroup> favouriteGroupList) {
        if (favouriteGroupList == null) {
            return;
        }
        // Only updates an adapter that showFavoriteGroup already created; before that first call,
        // refreshList changes nothing, including the stored list.
        if (favoriteGroupListAdapter == null) {
            return;
        }
        this.favouriteGroupsList = favouriteGroupList;

        favoriteGroupListAdapter.setFavouriteGroups(favouriteGroupList);
        favoriteGroupListAdapter.notifyDataSetChanged();
    }

    /**
     * 加载收藏分组列表的方法
     *
     * @param favouriteGroups 收藏分组列表集合
     */
    public void showFavoriteGroup(List<FavouriteGroup> favouriteGroups) {
        // The field is replaced before the null check, so passing null clears the list the
        // long-press dialog will receive.
        favouriteGroupsList = favouriteGroups;
        if (favouriteGroups == null) {
            L.e("favouriteGroupsList == null");
            return;
        }
        if (favoriteGroupListAdapter == null) {
            favoriteGroupListAdapter = new FavoriteGroupListAdapter(context, favouriteGroups);
            editFavoriteGroupListView.setAdapter(favoriteGroupListAdapter);
        } else {
            // Re-binding the existing adapter before swapping its data lets repeated calls reuse
            // one adapter instead of creating a new one each time.
            editFavoriteGroupListView.setAdapter(favoriteGroupListAdapter);
            favoriteGroupListAdapter.showFavoriteGroup(favouriteGroups);
            favoriteGroupListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 新添收藏对话框
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.video_menu_add_favorite_group));
        final View view = View.inflate(context, R.layout.dlg_add_favoritegroupname, null);
        builder.setView(view);
        builder.setPositiveButton(getResources().getString(R.string.local_setting_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only surrounding spaces are trimmed, so an input of "  " becomes "" and is
                // rejected by the emptiness check below with a toast.
                String groupName = ((EditText) view.findViewById(R.id.dlg_add_editgroupname)).getText().toString();
                if (groupName != null && !"".equals(groupName)) {
                    groupName = groupName.trim();
                }
                if (TextUtils.isEmpty(groupName)) {
                    Toast.makeText(context, getResources().getString(R.string.device_input_can_not_be_empty),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    addGroupName(groupName);
                }
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.local_setting_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Hands the trimmed name to the delegate; this view does not add the group to its own list, so
     * the owner must push the new list back through refreshList or showFavoriteGroup.
     */
    private void addGroupName(String groupName) {
        if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
            ((MfrmAddFvoritegroupViewDelegate) delegate).onClickAddGroupName(groupName);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the row position along, so the dialog's delete and rename callbacks refer to that
        // same row.
        favoriteGroupView.showFavoriteGroupView(favouriteGroupsList, MfrmAdvEditFavoriteGroupView.this, position);
        // Returning true consumes the long press, so onItemClick does not also fire and open the
        // channel list.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the row position is forwarded; the owner must map it to a group in its own copy of
        // the list.
        if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
            ((MfrmAddFvoritegroupViewDelegate) delegate).onClickJumpToChannelList(position);
        }
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_add:
                showDialog();
                break;
            case R.id.img_add_favorite_group_back:
                if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
                    ((MfrmAddFvoritegroupViewDelegate) delegate).onClickBack();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickDelete(int index) {
        // Called back from MdlgFavoriteGroupView after the user confirms a delete, and forwarded
        // unchanged to the owner.
        if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
            ((MfrmAddFvoritegroupViewDelegate) delegate).onClickDelete(index);
        }
    }

    @Override
    public void onClickEditName(String groupId, String groupName) {
        // The first argument, a group id here, fills the interface's name slot as it is passed on.
        if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
            ((MfrmAddFvoritegroupViewDelegate) delegate).onClickEditName(groupId, groupName);
        }
    }


}
