/*
 * Copies pictures and recorded videos into the device's shared album through a single lazily
 * created instance. Picture saves check the image or storage permission and go straight to
 * saveFile. Recordings already in MP4 also go straight to saveFile; other recordings are converted
 * through TDDataSDK first and, when the conversion reports more than one part, merged with ffmpeg
 * before saveFile. saveFile copies on an io thread, through MediaStore on API 29 and above or by a
 * plain copy into DCIM/Camera below that, then requests a media scan and shows a toast on the main
 * thread. The message and hint fields are shared state, read only when the asynchronous save
 * finishes.
 */
package com.mobile.commonlibrary.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.common.ffmpeg.FFmpegAPI;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Callers use getInstance; every field here is shared by all callers of that one object.
 */
public class AlbumDownloadUtil {
    private static volatile AlbumDownloadUtil uniqueInstance;
    /**
     * Shared by every call on the singleton. It is set to the path of a video that is already MP4;
     * the conversion and merge steps keep their paths in local values.
     */
    private String fileName;
    /**
     * Set only by savePictureAlbum and never cleared. Only picture saves show this message.
     */
    private String saveSuccessMsg;
    /**
     * Type codes passed to saveFile: 0 selects the image collection and the picture toast, and any
     * other value selects the video path and its hint-controlled toast.
     */
    private final static int DOWNLOAD_ALBUM_IMAGES = 0;
    private final static int DOWNLOAD_ALBUM_VIDEO = 1;
    private final static String DOWNLOAD_ERROR = "-1";
    private final static String VIDEO_H264 = "1500";
    private final static String VIDEO_H265 = "1700";
    /**
     * Set by saveRecorderAlbum and read in the toast step after the save finishes, so a later call
     * can change the hint for a save that is still running.
     */
    private boolean isShowVideoSaveHint;

    /**
     * Double-checked locking: the outer null test avoids taking the lock once the instance exists,
     * and the volatile field ensures other threads see a fully built object.
     */
    public static AlbumDownloadUtil getInstance() {
        if (uniqueInstance == null) {
            synchronized (AlbumDownloadUtil.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new AlbumDownloadUtil();
                }
            }
        }
        return uniqueInstance;
    }

    public void savePictureAlbum(Context context, String pic_path, String picName) {
        savePictureAlbum(context, pic_path, picName, "");
    }

    /**
     * A null context ends the call with no dialog and no save.
     */
    public void savePictureAlbum(Context context, String pic_path, String picName, String saveSuccessMsg) {
        if (null == context) {
            return;
        }
        this.saveSuccessMsg = saveSuccessMsg;
        boolean isPermission;
        // The per-media permission is checked only when both the app's target SDK and the running
        // device are at API 33 or higher; every other combination falls back to the storage
        // permission group.
        if (context.getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
            isPermission = PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            isPermission = PermissionUtils.isGranted(PermissionConstants.STORAGE);
        }
        // Without permission the save is dropped, not queued; the dialog only offers the system
        // settings page, so the user must retry afterwards.
        if (isPermission) {
            saveFile(pic_path, picName, DOWNLOAD_ALBUM_IMAGES);
        } else {
            showSetPicturePermissionDialog();
        }
    }

    /**
     * pic_path here is the recording path and sdkVer is passed through to the conversion; a null
     * sdkVer ends the save in sdvToMp4ToAlbum.
     */
    public void saveRecorderAlbum(String pic_path, String picName, boolean isShowVideoSaveHint, String sdkVer) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        // The hint flag and the save go ahead only when this app's own activity is on top and in
        // the foreground; otherwise the call does nothing.
        if (ViewUtils.isForeground(activity) && AppUtils.getAppPackageName().equals(activity.getPackageName())) {
            this.isShowVideoSaveHint = isShowVideoSaveHint;
            boolean isPermission;
            if (activity.getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
                isPermission = PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_VIDEO);
            } else {
                isPermission = PermissionUtils.isGranted(PermissionConstants.STORAGE);
            }
            if (isPermission) {
                sdvToMp4ToAlbum(pic_path, picName, sdkVer);
            } else {
                showSetPicturePermissionDialog();
            }
        }
    }

    private void sdvToMp4ToAlbum(String pic_path, String picName, String sdkVer) {
        if (TextUtils.isEmpty(pic_path)) {
            return;
        }
        if (sdkVer == null) {
            return;
        }
        // Matches ".mp4" anywhere in the path, not just at the end, and then skips conversion.
        if (pic_path.contains(".mp4")) {
            fileName = pic_path;
            saveFile(pic_path, picName, DOWNLOAD_ALBUM_VIDEO);
        } else {
            // Swaps the extension: "rec/a.sdv" gives "rec/a.mp4". With no dot, lastIndexOf is -1,
            // so the result is just "mp4".
            String mp4FileName = pic_path.substring(0, pic_path.lastIndexOf('.') + 1) + "mp4";
            // Removes an existing MP4 beside the source with the same base name. The conversion
            // below writes to a separate td_out name.
            if (FileUtils.checkFixedFileNameExists(mp4FileName)) {
                FileUtils.deleteFixedFile(mp4FileName);
            }
            String fileName = AppMacro.RECORDFILE_PATH + "td_out" + System.currentTimeMillis() + ".mp4";
            // The return value picks the path: a negative value saves nothing, 0 or 1 saves the
            // single output directly, and 2 or more merges the numbered parts first.
            int fileNumber = TDDataSDK.getInstance().transSdvToMp4(pic_path, fileName, sdkVer);

            if (fileNumber >= 0) {
                if (fileNumber > 1) {
                    mergeMp4(fileName, picName, fileNumber, DOWNLOAD_ALBUM_VIDEO);
                } else {
                    saveFile(fileName, picName, DOWNLOAD_ALBUM_VIDEO);
                }
            }
        }
    }

    /**
     * Only the first part is checked for existence and size; the other parts are handed to ffmpeg
     * by their derived names.
     */
    private void mergeMp4(String pic_path, String picName, int fileNumber, int type) {
        if (pic_path.isEmpty()) {
            return;
        }
        if (!FileUtils.isFileExists(pic_path)) {
            BCLLog.e("!isFileExists(pic_path)");
            return;
        }
        if (FileUtils.getFileSize(pic_path) <= 0) {
            return;
        }

        List<String> videoList = new ArrayList<>();
        // Builds the part names from pic_path. For example,
        // "td_out5.mp4" with fileNumber 3 gives "td_out5.mp4", "td_out5_1.mp4" and
        // "td_out5_2.mp4".
        String[] fileNameSuffix = pic_path.split("\\.mp4");
        // Part 0 keeps the original name, and parts 1 through fileNumber-1 get an "_i" suffix
        // before .mp4.
        for (int i = 0; i < fileNumber; i++) {
            if (i == 0) {
                videoList.add(pic_path);
            } else {
                videoList.add(fileNameSuffix[0] + "_" + i + ".mp4");
            }
        }
        int numVideos = videoList.size();

        // The argument list is built as separate strings, not one command line, so paths with
        // spaces need no quoting.
        StringBuilder filterChain = new StringBuilder();
        StringBuilder concatStr = new StringBuilder();
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");

        for (int i = 0; i < numVideos; i++) {
            command.add("-i");
            command.add(videoList.get(i));
            // Each input is scaled down to fit 704x576 with its aspect ratio kept, then padded to
            // exactly 704x576 with the picture at the top-left. This gives every stream the same
            // size, which concat requires. The output is labelled v0, v1 and so on.
            filterChain.append(String.format("[%d:v]scale=704:576:flags=fast_bilinear:force_original_aspect_ratio=decrease,pad=704:576:0:0[v%d];", i, i));
            // Each input's audio stream [i:a] is referenced, so the inputs are expected to carry
            // audio.
            concatStr.append("[v").append(i).append("][").append(i).append(":a]");
        }

        // Drops the trailing ';' from the last scale step; the join below puts one ';' between the
        // scale steps and the concat step.
        if (filterChain.length() > 0) {
            filterChain.setLength(filterChain.length() - 1);
        }
        // For two parts the concat text becomes "[v0][0:a][v1][1:a]concat=n=2:v=1:a=1[v][a]", with
        // one video and one audio output.
        concatStr.append("concat=n=").append(numVideos).append(":v=1:a=1[v][a]");

        command.add("-filter_complex");
        command.add(filterChain + ";" + concatStr);
        command.add("-map");
        command.add("[v]");
        command.add("-map");
        command.add("[a]");
        // The output name is prefixed with the current millisecond time, so repeated merges in the
        // same folder get different names.
        String outputFilePath = AppMacro.RECORDFILE_PATH + System.currentTimeMillis() + "new_output.mp4";
        command.add(outputFilePath);

        //执行命令
        FFmpegAPI.exec(command.toArray(new String[command.size()]), new FFmpegAPI.OnExecListener() {
            @Override
            public void onExecuted(int i) {
                // A non-zero exit code keeps pic_path, the first part, so only that
                // part is saved.
                saveFile(i == 0 ? outputFilePath : pic_path, picName, DOWNLOAD_ALBUM_VIDEO);
            }
        });
    }

    // 分割字符串，支持带空格的文件
    public static String[] parse(String command) {
        // Splits on whitespace while keeping double-quoted runs together and removing the quotes:
        // -i "my file.mp4" out.mp4 gives "-i", "my file.mp4" and "out.mp4".
        ArrayList<String> tokens = new ArrayList<>();
        Matcher matcher = Pattern.compile("([^\"\\s]\\S*|\".+?\")\\s*").matcher(command);
        while (matcher.find()) {
            tokens.add(matcher.group(1).replace("\"", ""));
        }
        return tokens.toArray(new String[0]);
    }

    /**
     * Empty, missing or zero-length sources return at once with no toast.
     */
    public void saveFile(String pic_path, String picName, int type) {
        if (pic_path.isEmpty()) {
            return;
        }
        if (!FileUtils.isFileExists(pic_path)) {
            BCLLog.e("!isFileExists(pic_path)");
            return;
        }
        if (FileUtils.getFileSize(pic_path) <= 0) {
            return;
        }
        File file = new File(pic_path);
        // The copy runs on an io thread. Results are delivered on the main thread, where a
        // successful item triggers the scan broadcast and the toast.
        Observable.<File>create(emitter -> {
                    // From API 29 the copy goes through MediaStore with a relative path. Below
                    // that it writes straight to external storage under DCIM/Camera.
                    if (Build.VERSION.SDK_INT >= 29) {
                        Activity activity = ActivityUtils.getTopActivity();
                        if (activity == null) {
                            return;
                        }
                        // If this app is not in the foreground, the emitter ends with no signal,
                        // so nothing is saved and no toast is shown.
                        if (!ViewUtils.isForeground(activity) || !AppUtils.getAppPackageName().equals(activity.getPackageName())) {
                            return;
                        }

                        ContentResolver contentResolver = activity.getContentResolver();
                        // The MIME type comes from the file name's extension, as getMimeType
                        // shows.
                        String pictureType = getMimeType(file);

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, picName);
                        values.put(MediaStore.Images.Media.MIME_TYPE, pictureType);
                        Uri uri = null;
                        if (type == DOWNLOAD_ALBUM_IMAGES) {
                            if (!TextUtils.isEmpty(AppConfigUtil.getInstance().getAlbumName())) {
                                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + AppConfigUtil.getInstance().getAlbumName());
                            } else {
                                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                            }
                            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            if (!TextUtils.isEmpty(AppConfigUtil.getInstance().getAlbumName())) {
                                // With an album name, videos go under Movies/<album> on API 30 and
                                // above but under DCIM/<album> on API 29; without one they go
                                // straight into DCIM.
                                if (Build.VERSION.SDK_INT >= 30) {
                                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + AppConfigUtil.getInstance().getAlbumName());
                                } else {
                                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + AppConfigUtil.getInstance().getAlbumName());
                                }
                            } else {
                                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                            }
                            uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        }

                        if (uri == null) {
                            emitter.onError(new Throwable("-1"));
                            return;
                        }

                        // onNext emits the source file, not a path in the media store, so the
                        // later scan broadcast points at the source path.
                        try {
                            OutputStream output = contentResolver.openOutputStream(uri);
                            InputStream input = new FileInputStream(file);
                            FileUtils.copyFile(input, output);
                            emitter.onNext(file);
                            emitter.onComplete();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a failed copy the new MediaStore row is deleted, so no empty
                            // entry stays in the gallery.
                            contentResolver.delete(uri, null, null);
                            emitter.onError(new Throwable("-1"));
                        }
                    } else {
                        // Below API 29 the album name is not used and the file keeps its own name.
                        // An existing file with that name is deleted first, so it is overwritten.
                        File saveFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + file.getName());
                        if (file.exists() && file.isFile() && file.canRead()) {
                            if (!saveFile.getParentFile().exists()) {
                                saveFile.getParentFile().mkdirs();
                            }
                            if (saveFile.exists()) {
                                saveFile.delete();
                            }
                            try (FileInputStream fis = new FileInputStream(file);
                                 FileOutputStream fos = new FileOutputStream(saveFile)) {
                                byte[] buffer = new byte[1024];
                                int nRead;
                                while ((nRead = fis.read(buffer)) > 0) {
                                    fos.write(buffer, 0, nRead);
                                }
                                fis.close();
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                saveFile.delete();
                                emitter.onError(new Throwable("-1"));
                                return;
                            }
                            // The emitted file here is the copy in DCIM/Camera.
                            if (saveFile.exists()) {
                                //通知系统相册刷新
                                emitter.onNext(saveFile);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Throwable("-1"));
                            }
                        } else {
                            emitter.onError(new Throwable("-1"));
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(File file) {
                        // Asks the media scanner to index the emitted file through a file URI; the
                        // broadcast is skipped when no activity is on top.
                        Uri uri = Uri.fromFile(file);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        Activity activity = ActivityUtils.getTopActivity();
                        if (activity != null) {
                            activity.sendBroadcast(mediaScanIntent);
                        }
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Toast priority for images: the custom message first, then the
                                // default picture text. For videos, a toast appears only when
                                // isShowVideoSaveHint is set.
                                if (type == DOWNLOAD_ALBUM_IMAGES && !TextUtils.isEmpty(saveSuccessMsg)) {
                                    ToastUtils.showShort(saveSuccessMsg);
                                } else if (type == 0) {
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_save_album_picture));
                                } else {
                                    if (isShowVideoSaveHint) {
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_save_album_video));
                                    }
                                }
                            }
                        });
                    }

                    // Failures signal "-1" and end here with no toast or log.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取文件 MimeType
     */
    public static String getMimeType(File file) {
        // A null file yields the empty string. For a name the JDK file-name map does not
        // recognise, the lookup returns null instead.
        String type = "";
        if (file != null) {
            type = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
        }
        return type;
    }

    /**
     * Runs on the UI thread and shows the dialog only when this app's activity is in the
     * foreground. OK opens the system permission page through PermissionsUtils, and cancel just
     * closes the dialog.
     */
    public void showSetPicturePermissionDialog() {
        ThreadUtils.runOnUiThread(() -> {
            Activity activity = ActivityUtils.getTopActivity();
            if (activity == null) {
                return;
            }
            if (ViewUtils.isForeground(activity) && AppUtils.getAppPackageName().equals(activity.getPackageName())) {
                new AssAlertDialog(activity, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        PermissionsUtils.getInstance().jumpSysPermissionView(activity);
                    }

                    @Override
                    public void onCancel() {

                    }
                }, BCLStringUtils.getString(R.string.cl_get_permission_request),
                        BCLStringUtils.getString(R.string.cl_storage_permission_request),
                        BCLStringUtils.getString(R.string.cl_cancel),
                        BCLStringUtils.getString(R.string.cl_permission_setting)).show();
            }
        });
    }
}
