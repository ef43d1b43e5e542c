/*
 * Shows a menu for one favourite group with rename and delete. Rename opens a second dialog with
 * the name filled in. Each choice goes to the delegate as the shown position (for delete) or as
 * the group's id and new name (for rename).
 */
package com.mobile.mainframe.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mobile.EasyLive.R;
import com.mobile.common.vo.FavouriteGroup;

import java.util.List;

/**
 * The dialog of a long-pressed favourite group: rename it or delete it.
 */
public class MdlgFavoriteGroupView {

	private final Context context;
	private List<FavouriteGroup> favouriteGroups;
	private MdlgFavoriteGroupViewDelegate delegate;

	public MdlgFavoriteGroupView(List<FavouriteGroup> favouriteGroups, Context context) {
		this.favouriteGroups = favouriteGroups;
		this.context = context;
	}

	public void setDelegate(MdlgFavoriteGroupViewDelegate delegate) {
		this.delegate = delegate;
	}

	public void showFavoriteGroupView(List<FavouriteGroup> favouriteGroups, View parent, final int position) {
		// The given list replaces the stored one before the check, so a null list is stored and
		// then shows nothing.
		this.favouriteGroups = favouriteGroups;
		if (favouriteGroups == null || position < 0 || position >= favouriteGroups.size()) {
			return;
		}
		final FavouriteGroup favouriteGroup = favouriteGroups.get(position);
		String[] items = {context.getString(R.string.favorite_group_rename), context.getString(R.string.favorite_group_delete)};
		new AlertDialog.Builder(context).setTitle(favouriteGroup.getGroupName()).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 is rename and item 1 is delete, in the order of the items array.
				if (which == 0) {
					showRenameDialog(favouriteGroup);
				} else if (delegate != null) {
					// The position is the one caught when the menu opened. If the list changed
					// meanwhile, the delegate's own bounds check has to catch it.
					delegate.onClickDelete(position);
				}
			}
		}).show();
	}

	public void showRenameDialog(final FavouriteGroup favouriteGroup) {
		final View view = View.inflate(context, R.layout.dlg_add_favoritegroupname, null);
		final EditText nameEdit = (EditText) view.findViewById(R.id.dlg_add_editgroupname);
		nameEdit.setText(favouriteGroup.getGroupName());
		new AlertDialog.Builder(context).setView(view)
				.setPositiveButton(context.getString(R.string.local_setting_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String groupName = nameEdit.getText().toString().trim();
						// An empty or all-space name, or a missing delegate, closes the dialog
						// without a rename.
						if (!TextUtils.isEmpty(groupName) && delegate != null) {
							delegate.onClickEditName(favouriteGroup.getGroupId(), groupName);
						}
					}
				})
				.setNegativeButton(context.getString(R.string.local_setting_cancel), null).show();
	}

	public interface MdlgFavoriteGroupViewDelegate {
		void onClickDelete(int index);

		void onClickEditName(String groupId, String groupName);
	}
}
