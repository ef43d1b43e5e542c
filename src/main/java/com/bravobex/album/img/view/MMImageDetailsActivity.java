/*
 * Shows one entry of a list of saved album files passed in with a start position, and shares,
 * saves or deletes it. The current file is always recordFiles at index, and every action reads it
 * again through current(). Pictures are shared or saved from their image path directly. Recordings
 * go through the presenter's conversion, which may call back into showShareAndSaveDecryptDialog
 * for a password. A deletion changes the list, moves the index, marks the result OK and redraws,
 * and the screen closes once no file is left.
 */
package com.bravobex.album.img.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bravobex.R;
import com.bravobex.album.img.contract.MMImageDetailsContract;
import com.bravobex.album.img.presenter.MMImageDetailsPresenter;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册详情: one picture or recording of "RecordFiles" (from "index"), shared, saved to the
 * phone's album or deleted.
 */
@Route(path = "/minemodule/album/img/MMImageDetailsActivity")
public class MMImageDetailsActivity extends BaseActivity implements MMImageDetailsContract.MMImageDetailsView, View.OnClickListener {

    private MMImageDetailsPresenter presenter;
    private List<RecodeFile> recordFiles;
    private int index;
    private TextView titleTxt;
    private ImageView imageView;

    @Override
    public int getLayout() {
        return R.layout.mm_activity_image_details;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initVariables() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Both extras are read from the same bundle; with no bundle, index keeps 0 and the
            // list falls back to empty below.
            recordFiles = (List<RecodeFile>) bundle.getSerializable("RecordFiles");
            index = bundle.getInt("index");
        }
        if (recordFiles == null) {
            recordFiles = new ArrayList<RecodeFile>();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleTxt = (TextView) findViewById(R.id.txt_mm_image_details_title);
        imageView = (ImageView) findViewById(R.id.img_mm_image_details);
    }

    @Override
    protected void initPresenter() {
        presenter = new MMImageDetailsPresenter(this);
    }

    @Override
    protected void addListener() {
        findViewById(R.id.img_mm_image_details_back).setOnClickListener(this);
        findViewById(R.id.txt_mm_image_details_share).setOnClickListener(this);
        findViewById(R.id.txt_mm_image_details_save).setOnClickListener(this);
        findViewById(R.id.txt_mm_image_details_delete).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        showFile();
    }

    @Override
    protected void onDetach() {
        presenter.onDetach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDetach();
    }

    private RecodeFile current() {
        // Any index outside the list gives null, which closes the screen in showFile and blocks
        // every action except back in onClick.
        return index >= 0 && index < recordFiles.size() ? recordFiles.get(index) : null;
    }

    private void showFile() {
        RecodeFile file = current();
        if (file == null) {
            finish();
            return;
        }
        titleTxt.setText(file.getStrFileName());
        // The image path is decoded as a file; a null path, or a file that cannot be decoded,
        // shows the default channel picture instead.
        Bitmap bitmap = file.getStrImage() == null ? null : BitmapFactory.decodeFile(file.getStrImage());
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.mipmap.img_channel_default);
        }
    }

    private static boolean isPicture(RecodeFile file) {
        // Only file type 1 is handled as a picture; every other type goes the recording way.
        return file.getiFileType() == 1;
    }

    /** the file on the phone: the picture itself, or the recording */
    private static String pathOf(RecodeFile file) {
        if (isPicture(file)) {
            return file.getStrImage();
        }
        // A recording without a save path falls back to its file name as the path.
        return file.getStrSavePath() != null ? file.getStrSavePath() : file.getStrFileName();
    }

    @Override
    public void onClick(View v) {
        RecodeFile file = current();
        int id = v.getId();
        if (id == R.id.img_mm_image_details_back) {
            finish();
        } else if (file == null) {
            return;
        } else if (id == R.id.txt_mm_image_details_share) {
            if (isPicture(file)) {
                // A picture is shared without the progress dialog, while a recording shows it
                // because it must be converted first.
                presenter.shareImage(pathOf(file));
            } else {
                showMyProgressDialog();
                // Type 0 asks the conversion to share the result; the save branch below passes 1
                // to store it in the album.
                presenter.sdvToMp4(pathOf(file), file.getStrChannelId(), 0);
            }
        } else if (id == R.id.txt_mm_image_details_save) {
            showMyProgressDialog();
            if (isPicture(file)) {
                presenter.saveFile(new File(pathOf(file)), 0);
            } else {
                presenter.sdvToMp4(pathOf(file), file.getStrChannelId(), 1);
            }
        } else if (id == R.id.txt_mm_image_details_delete) {
            deleteFile(file);
        }
    }

    private void deleteFile(RecodeFile file) {
        String path = pathOf(file);
        // Files without an id are deleted by path; otherwise the id must be a decimal int, as it
        // is parsed with Integer.parseInt.
        int ret = TextUtils.isEmpty(file.getStrId()) ? presenter.deleteRecordFileByPath(path)
                : presenter.deleteRecordFile(Integer.parseInt(file.getStrId()));
        // Any nonzero return counts as failure, and the list, the file on disk and the index are
        // then left alone.
        if (ret != 0) {
            showMessage(getString(R.string.mm_delete_failed));
            return;
        }
        if (path != null && FileUtils.isFileExists(path)) {
            // The file on the phone is removed only after the record is deleted, and only if it
            // still exists.
            FileUtils.deleteFiles(path);
        }
        recordFiles.remove(index);
        // The result is marked OK so the caller can tell that the list has changed.
        setResult(RESULT_OK);
        if (index >= recordFiles.size()) {
            // The index is clamped after removal: with 3 files and index 2 deleted, the size
            // becomes 2 and index 1 shows the previous file; when the last file goes, index
            // becomes -1 and showFile closes the screen.
            index = recordFiles.size() - 1;
        }
        showFile();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showShareAndSaveDecryptDialog(final String strSavePath, final String fileName, String password, final String channelId, final int type) {
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint(R.string.mm_video_password_hint);
        new AlertDialog.Builder(this)
                .setTitle(R.string.mm_video_password_title)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // The password typed in the box is used for the new conversion; cancel closes
                    // the dialog without converting.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showMyProgressDialog();
                        presenter.startTransSdvToMp4(strSavePath, fileName, input.getText().toString(), channelId, type);
                    }
                })
                .show();
    }

    @Override
    public String getFileName() {
        RecodeFile file = current();
        if (file == null || file.getStrFileName() == null) {
            return "";
        }
        String name = file.getStrFileName();
        // Keeps only the text after the last '/', for example "a/b/c.mp4" gives "c.mp4"; a name
        // without '/' is returned whole, as lastIndexOf gives -1 and the substring starts at 0.
        return name.substring(name.lastIndexOf('/') + 1);
    }
}
