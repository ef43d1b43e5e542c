/*
 * Supplies a ViewPager with pages taken straight from a list of VideoPage views, each page view
 * serving as its own key object. Because getItemPosition always answers POSITION_NONE,
 * notifyDataSetChanged makes the pager drop and rebuild every page from the list.
 */
package com.pellarel.videoscreen.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayPageAdapter extends PagerAdapter {

    private List<VideoPage>  list = new ArrayList<>();
    private Context mContext;

    public playPageListener getListener() {
        return listener;
    }

    public void setListener(playPageListener listener) {
        this.listener = listener;
    }

    private playPageListener listener;
    public PlayPageAdapter(List<VideoPage> lst,Context context){
         // Keeps the caller's list itself rather than a copy, so later edits to it show after
         // notifyDataSetChanged.
         this.list=lst;
         this.mContext=context;
    }



    public interface playPageListener{
        public  void  releaserPager(VideoPage page);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view==object;
    }

    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = list.get(position);
        // A VideoPage still attached to another parent makes addView throw IllegalStateException.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Casts the key back to VideoPage, which holds because instantiateItem returns the page
        // view.
        container.removeView((VideoPage)object);
    }

    @Override
    public int getItemPosition(Object object) {
        //重写这个方法，notifyDataSetChanged就会刷新
        return POSITION_NONE;
    }
}
