/*
 * Supplies favourite-group rows to a ListView and turns button taps in those rows into delegate
 * calls. Each row shows the group name plus either a play button or, when isEditable, delete and
 * rename buttons. getView stores the row index in each button's tag, and onClick reads it back to
 * find the group, so the tags are only valid for the list they were drawn from.
 * updateFavouriteView swaps the list and mode without redrawing; the caller follows it with
 * notifyDataSetChanged.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;

import java.util.List;

public class MdlgFavoriteViewAdapter extends BaseAdapter implements View.OnClickListener {
    private List<FavouriteGroup> list;
    private Context context;
    private MdlgFavoriteViewAdapterDelegate delegate;
    private boolean isEditable = false;
    /**
     * Holds whichever row was bound last; getView rewrites it on every call.
     */
    private ViewHolder viewHolder;

    public MdlgFavoriteViewAdapter(Context c, List<FavouriteGroup> mylist, boolean editable) {
        context = c;
        list = mylist;
        isEditable = editable;
    }


    @Override
    public int getCount() {
        // A null list gives zero rows, so the ListView never asks getView for one.
        if (list == null) {
            L.e("list == null");
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int i) {
        if (list == null) {
            L.e("list == null");
            return null;
        } else {
            return list.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (list == null || list.size() <= 0) {
            L.e("list == null || list.size() <= 0");
            return null;
        } else {
            viewHolder = new ViewHolder();
            // A new row is inflated only when there is no recycled view; a recycled row brings its
            // ViewHolder back through its tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_favorite_item, null);
                viewHolder.groupName = (TextView) view.findViewById(R.id.txt_groupname);
                viewHolder.renameFavoriteGroupImg = (ImageView) view.findViewById(R.id.img_rename_favorite_group);
                viewHolder.groupPlayImgBtn = (ImageView) view.findViewById(R.id.imgbtn_groupplay);
                viewHolder.groupDeleteImgBtn = (ImageView) view.findViewById(R.id.imgbtn_delete);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The adapter itself is the click listener for every button, so one onClick handles
            // all rows.
            viewHolder.groupPlayImgBtn.setOnClickListener(this);
            viewHolder.groupDeleteImgBtn.setOnClickListener(this);
            viewHolder.renameFavoriteGroupImg.setOnClickListener(this);
            if (isEditable) {
                viewHolder.groupPlayImgBtn.setVisibility(View.GONE);
                viewHolder.groupDeleteImgBtn.setVisibility(View.VISIBLE);
                viewHolder.renameFavoriteGroupImg.setVisibility(View.VISIBLE);

            } else {
                viewHolder.groupPlayImgBtn.setVisibility(View.VISIBLE);
                viewHolder.groupDeleteImgBtn.setVisibility(View.GONE);
                viewHolder.renameFavoriteGroupImg.setVisibility(View.GONE);
            }
            viewHolder.groupName.setText(list.get(i).getGroupName());
            // The row position is stored as an Integer tag on each button; onClick casts it back
            // to index the list.
            viewHolder.groupPlayImgBtn.setTag(i);
            viewHolder.groupDeleteImgBtn.setTag(i);
            viewHolder.renameFavoriteGroupImg.setTag(i);
            return view;
        }
    }

    @Override
    public void onClick(View view) {
        if (list == null) {
            L.e("list == null");
            return;
        }
        // The tag is checked against the current size so a tap on a row drawn for a longer list is
        // ignored. If the list shrank from 5 to 3 before a redraw, a tap tagged 4 only logs.
        if (list.size() <= 0 || (Integer) view.getTag() >= list.size()) {
            L.e("list.size<=0");
            return;
        } else {
            switch (view.getId()) {
                case R.id.imgbtn_groupplay:
                    // A group with no channels shows a short toast instead of starting playback.
                    if (list.get((Integer) view.getTag()).getChannelCount() > 0) {
                        delegate.onClickStartPlayFavoutite(list.get((Integer) view.getTag()).getChannels(), list.get((Integer) view.getTag()).getScreencount());
                    } else {
                        T.showShort(context, R.string.videoplay_menulist_favorite_null);
                    }
                    break;
                case R.id.imgbtn_delete:
                    // Delete passes only the index; the delegate decides what to remove.
                    delegate.onClickDelete((Integer) view.getTag());
                    break;
                case R.id.img_rename_favorite_group:
                    delegate.onclickEditGroupName(list.get((Integer) view.getTag()));
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Stores the new list and mode only; nothing is redrawn until notifyDataSetChanged.
     */
    public void updateFavouriteView(List<FavouriteGroup> mylist, boolean editable) {
        list = mylist;
        isEditable = editable;
    }


    public void setDelegate(MdlgFavoriteViewAdapterDelegate Del) {
        delegate = Del;
    }

    /**
     * MdlgFavoriteView implements this interface and passes each call on to its own delegate.
     */
    public interface MdlgFavoriteViewAdapterDelegate {
        void onClickStartPlayFavoutite(List<Channel> list, int channelNum);

        void onClickDelete(int pos);

        void onclickEditGroupName(FavouriteGroup vo);

        boolean keepOnLine();
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        private ImageView groupPlayImgBtn;
        private ImageView groupDeleteImgBtn;
        private TextView groupName;
        private ImageView renameFavoriteGroupImg;
    }
}
