package com.bravobex.album.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;

/**
 * 我的相册: the pictures and recordings saved on the phone (the snapshots and recordings of live
 * view and playback); a tap opens the file on the album's details, which shares, saves or deletes it.
 */
@Route(path = "/minemodule/album/MMAlbumActivity")
public class MMAlbumActivity extends Activity implements AdapterView.OnItemClickListener {

    private ArrayList<RecodeFile> recordFiles = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_activity_album);
        ListView list = (ListView) findViewById(R.id.lv_mm_album);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.txt_mm_album_no_data));
        list.setOnItemClickListener(this);
        findViewById(R.id.img_mm_album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** read again on each return, as the details may have deleted a file */
    @Override
    protected void onResume() {
        super.onResume();
        recordFiles = BusinessController.getInstance().getAllRecordFiles();
        adapter.clear();
        for (RecodeFile file : recordFiles) {
            String name = file.getStrFileName() == null ? "" : file.getStrFileName();
            adapter.add(name.substring(name.lastIndexOf('/') + 1) + "\n" + file.getStrStartTime());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ARouter.getInstance().build(ARouterInterface.MM_ACTIVITY_IMAGE_DETAIL)
                .withSerializable("RecordFiles", recordFiles)
                .withInt("index", position)
                .navigation(this);
    }
}
