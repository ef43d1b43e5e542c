/*
 * Presenter for the album detail screen that turns a recorded sdv video into an MP4 through the
 * data SDK, then shares it or copies it into the device gallery, and also saves or shares still
 * images. The main path is sdvToMp4, then startTransSdvToMp4 on a background thread, then mergeMp4
 * when the SDK reports several segments, then ffmpegExecFinish, and finally shareMp4 or saveFile.
 * The fileName field carries the current output path between these steps, so each step reads the
 * path set by the one before it. In the video flow, type 0 means share and any other value means
 * save to album; in saveFile, type 0 means image and any other value means video.
 */
package com.bravobex.album.img.presenter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bravobex.R;
import com.bravobex.album.img.contract.MMImageDetailsContract;
import com.bravobex.album.img.model.MMImageDetailsActivityModel;
import com.mobile.common.ffmpeg.FFmpegAPI;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.TDShareManager;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.business.BusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description: 相册详情界面
 */
public class MMImageDetailsPresenter implements MMImageDetailsContract.MMImageDetailsActivityPresenter {

    /**
     * View that receives dialogs, messages and the Activity; most methods return early or skip UI
     * calls when it is null.
     */
    private MMImageDetailsContract.MMImageDetailsView mView;
    private MMImageDetailsContract.MMImageDetailsActivityModel model;
    private TDShareManager tdShareManager;
    /**
     * Output path of the conversion in progress, written by sdvToMp4 and mergeMp4 and read later
     * by toExec, ffmpegExecFinish and shareMp4, so it must be set before those run.
     */
    private String fileName;
    //====================================sdv流相关===============
    private static final String VIDEO_H264 = "1500"; // H264流编码格式
    private static final String VIDEO_H265 = "1700"; // H265流编码格式

    public MMImageDetailsPresenter(MMImageDetailsContract.MMImageDetailsView mView) {
        this.mView = mView;
        this.model = new MMImageDetailsActivityModel();
    }

    @Override
    public boolean isViewAttach() {
        // Reports attachment only by checking the view reference; onDetach leaves it in place.
        return mView != null;
    }

    @Override
    public void onDetach() {

    }

    /**
     * Splits the command on single spaces, so arguments cannot contain spaces. It substitutes the
     * save path only into the first token that is exactly "%strSavePath".
     */
    private void toExec(String command,String strSavePath, final int type) {
        String[] splitArray = command.split(" ");
        for (int i = 0; i < splitArray.length; i++) {
            if (splitArray[i].equals("%strSavePath")) {
                splitArray[i] = splitArray[i].replace("%strSavePath", strSavePath); // 替换文本内容
                break;
            }
        }
        FFmpegAPI.exec(splitArray, new FFmpegAPI.OnExecListener() {
            @Override
            public void onExecuted(int ret) {
                // Only when the SDK reports video type 23 for the save path is a second FFmpeg
                // pass run; every other type goes straight to ffmpegExecFinish with the first
                // result.
                if (BusinessController.getInstance().getVideoTypeWithPath(strSavePath) == 23) {
                    // 该类型视频需再经ffmpeg添加hvc1标签
                    if (ret != 0) {
                        mView.hiddenProgressDialog();
                        if (type == 0) {
                            mView.showMessage(BCLStringUtils.getString(R.string.mm_share_failed));
                        } else {
                            mView.showMessage(BCLStringUtils.getString(R.string.mm_video_conversion_failed));
                        }
                        return;
                    }
                    // 先将输出文件重命名为临时文件，再交给ffmpeg处理
                    File tmpFile = new File(fileName);
                    String orgPath = AppMacro.RECORDFILE_PATH + "record_tmp.mp4";
                    FileUtils.rename(tmpFile, "record_tmp.mp4");
                    FFmpegAPI.exec(("ffmpeg -i " + orgPath + " -c:v copy -tag:v hvc1 -c:a copy " + fileName).split(" "),
                            new FFmpegAPI.OnExecListener() {
                                @Override
                                public void onExecuted(int ret) {
                                    // The renamed input is deleted whether the tagging pass
                                    // succeeded or not, and that pass's own exit code decides
                                    // success.
                                    if (com.mobile.commonlibrary.common.utils.FileUtils.isFileExists(orgPath)) {
                                        com.mobile.commonlibrary.common.utils.FileUtils.deleteFiles(orgPath);
                                    }
                                    ffmpegExecFinish(ret, type);
                                }
                            });
                } else {
                    ffmpegExecFinish(ret, type);
                }
            }
        });
    }

    /**
     * Builds one FFmpeg call that joins the ret segment files produced by the SDK into one new MP4
     * and then hands its exit code to ffmpegExecFinish. It is only reached with ret greater than
     * 1.
     */
    private void mergeMp4(String filePath, int ret,int type) {
        if (null == mView) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            mView.hiddenProgressDialog();
            if (type == 0) {
                mView.showMessage(BCLStringUtils.getString(R.string.mm_share_failed));
            } else {
                mView.showMessage(BCLStringUtils.getString(R.string.mm_video_conversion_failed));
            }
            return;
        }
        List<String> filePaths = new ArrayList<>();
        // Segment names come from the text before ".mp4". For example, "/r/td_out5.mp4" with ret 3
        // gives "/r/td_out5.mp4", "/r/td_out5_1.mp4" and "/r/td_out5_2.mp4"; index 0 is the path
        // itself.
        String[] parts = filePath.split("\\.mp4");
        // 构建分割的文件集合
        for (int i = 0; i < ret; i++) {
            if (i == 0) {
                filePaths.add(filePath);
                continue;
            }
            String path = parts[0] + "_" + i + ".mp4";
            filePaths.add(path);
        }
        int N = filePaths.size();
        StringBuilder builder = new StringBuilder();
        StringBuilder concatBuilder = new StringBuilder();
        // 构建 FFmpeg 命令
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        for (int i = 0; i < N; i++) {
            cmd.add("-i");
            cmd.add(filePaths.get(i));
            // 将每个片段缩放并填充到固定的704*576分辨率
            builder.append(String.format(
                    "[%d:v]scale=704:576:flags=fast_bilinear:force_original_aspect_ratio=decrease,pad=704:576:0:0[v%d];",
                    i, i));
            // Each segment contributes its scaled video label and its own audio stream, in input
            // order, which is the pairing the concat filter expects.
            concatBuilder.append("[v").append(i).append("][").append(i).append(":a]");
        }
        // 移除最后的分号
        if (builder.length() > 0) {
            // Drops the trailing ';' after the last scale filter, because a ';' is inserted again
            // below when the two filter parts are joined.
            builder.setLength(builder.length() - 1);
        }
        // 组合所有视频片段
        concatBuilder.append("concat=n=").append(N).append(":v=1:a=1[v][a]");
        cmd.add("-filter_complex");
        // With N = 2 the graph reads
        // "[0:v]scale…[v0];[1:v]scale…[v1];[v0][0:a][v1][1:a]concat=n=2:v=1:a=1[v][a]", and the
        // two -map options below pick the joined streams.
        cmd.add(builder + ";" + concatBuilder + "");
        cmd.add("-map");
        cmd.add("[v]");
        cmd.add("-map");
        cmd.add("[a]");
        // The merged file replaces fileName, so ffmpegExecFinish shares or saves the joined video
        // rather than the first segment.
        fileName = AppMacro.RECORDFILE_PATH + System.currentTimeMillis() + "new_output.mp4";
        cmd.add(fileName);
        // 转换为数组
        String[] args = cmd.toArray(new String[0]);
        try {
            FFmpegAPI.exec(args, new FFmpegAPI.OnExecListener() {
                @Override
                public void onExecuted(int ret) {
                    ffmpegExecFinish(ret, type);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits a command line on whitespace but keeps double-quoted text as one argument and removes
     * the quotes. For example, ffmpeg -i "a b.mp4" out.mp4 becomes ffmpeg, -i, a b.mp4 and
     * out.mp4.
     */
    public static String[] parse(String cmd) {
        List<String> matchList = new ArrayList<>();
        Pattern regex = Pattern.compile("([^\"\\s]\\S*|\".+?\")\\s*");
        Matcher regexMatcher = regex.matcher(cmd);
        while (regexMatcher.find()) {
            // Removes every double quote in the token, including quotes inside an unquoted token.
            matchList.add(regexMatcher.group(1).replace("\"", ""));
        }
        return matchList.toArray(new String[0]);
    }

    private void ffmpegExecFinish(int ret, int type) {
        if (null == mView) {
            return;
        }
        // Posts to the UI thread because callers reach here from the FFmpeg callback or the SDK
        // worker thread.
        mView.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ret == 0) {
                    if (type == 0) {
                        mView.hiddenProgressDialog();
                        // Sharing uses the fileName field, so the progress dialog is hidden first
                        // and the share sheet then opens on the converted file.
                        shareMp4();
                    } else {
                        File savePath = new File(fileName);
                        // Saving passes type 1, so the file is inserted as a video; saveFile hides
                        // the progress dialog when it finishes.
                        saveFile(savePath, 1);
                    }
                } else {
                    mView.hiddenProgressDialog();
                    if (type == 0) {
                        mView.showMessage(BCLStringUtils.getString(R.string.mm_share_failed));
                    } else {
                        mView.showMessage(BCLStringUtils.getString(R.string.mm_video_conversion_failed));
                    }
                }
            }
        });
    }

    @Override
    public void sdvToMp4(final String strSavePath, final String channelId, final int type) {
        if (TextUtils.isEmpty(channelId)) {
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }
        // A path that already contains ".mp4" needs no conversion and is shared or saved directly
        // under its own name.
        if (strSavePath.contains(".mp4")) {
            String newPath = strSavePath;
            if (type == 0) {
                mView.hiddenProgressDialog();
                this.fileName = newPath;
                shareMp4();
            } else {
                File savePath = new File(newPath);
                this.fileName = newPath;
                saveFile(savePath, 1);
            }
            return;
        }
        T.showShort(mView.getActivity(),BCLStringUtils.getString(R.string.mm_video_is_transcoding));
        // Swaps the extension for "mp4", for example "/r/a.sdv" becomes "/r/a.mp4", and deletes
        // any file already at that path.
        String path = strSavePath.substring(0, strSavePath.lastIndexOf('.') + 1) + "mp4";
        if (com.mobile.commonlibrary.common.utils.FileUtils.checkFixedFileNameExists(path)) {
            com.mobile.commonlibrary.common.utils.FileUtils.deleteFixedFile(path);
        }
        // The actual conversion target is a new timestamped file in the record folder, not the
        // derived path above.
        this.fileName = AppMacro.RECORDFILE_PATH + "td_out" + System.currentTimeMillis() + ".mp4";
        // Uses the decrypt password stored for this channel when there is one, and otherwise falls
        // back to the fixed default string.
        String pwd = TDDataSDK.getInstance().getVideoDecryptWithType(1, channelId);
        String password = "SdvToMp4";
        if (!TextUtils.isEmpty(pwd)) {
            password = pwd;
        }
        startTransSdvToMp4(strSavePath, fileName, password,channelId,type);
    }

    @Override
    public void startTransSdvToMp4(String strSavePath, final String fileName, final String password, final String channelId,final int type) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                int ret = TDDataSDK.getInstance().transSdvToMp4(strSavePath, fileName, password);
                // Any non-negative result counts as success. The password is then stored for the
                // channel, so later conversions of that channel find it in sdvToMp4.
                if (ret >= 0) {
                    TDDataSDK.getInstance().setVideoDecryptWithType(1, channelId, password);
                        // A result above 1 is the number of segment files written, and mergeMp4
                        // joins them. A result of 0 or 1 means the single output file is already
                        // complete.
                        if (ret > 1) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 转码结果为多个分段时，合并成一个完整的mp4文件
                                    mergeMp4(fileName, ret,type);
                                }
                            });

                        } else {
                            ffmpegExecFinish(0, type);
                        }
                } else if (ret == -100) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            T.showShort(mView.getActivity(), BCLStringUtils.getString(R.string.mm_video_encrypt_failed));
                            mView.hiddenProgressDialog();
                            mView.showShareAndSaveDecryptDialog(strSavePath, fileName, password,channelId,type);
                        }
                    });
                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.hiddenProgressDialog();
                            if (type == 0) {
                                mView.showMessage(BCLStringUtils.getString(R.string.mm_share_failed));
                            } else {
                                mView.showMessage(BCLStringUtils.getString(R.string.mm_video_conversion_failed));
                            }
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    @Override
    public int deleteRecordFile(int RecFileNo) {
        // The delete methods forward to the data SDK and return its result code unchanged.
        return TDDataSDK.getInstance().deleteRecordFile(RecFileNo);
    }

    @Override
    public int deleteRecordFileByPath(String filePath) {
        return TDDataSDK.getInstance().deleteRecordFileByPath(filePath);
    }

    @Override
    public int deleteDownLoadRecordByID(String id) {
        return TDDataSDK.getInstance().deleteDownRecordById(id);
    }

    /**
     * Copies a local file into the gallery's DCIM folder on an IO thread and reports the outcome
     * on the main thread. Type 0 stores it as an image and any other value as a video.
     */
    public void saveFile(final File file,  int type) {
        if (null == mView) {
            return;
        }
        if (null == file)
            return;
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                // From Android 10, the copy goes through MediaStore into a new entry under DCIM,
                // and no file path is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 构建 ContentValues
                    String mimeType = getMimeType(file);
                    String fName = mView.getFileName();
                    String yName = file.getName();
                    // The view's chosen name wins, and the source file's own name is used only
                    // when the view returns an empty name.
                    String displayName = TextUtils.isEmpty(fName) ? yName : fName;
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                    ContentResolver resolver = mView.getActivity().getContentResolver();
                    Uri uri;
                    // 创建图片或视频 URI
                    if (type == 0) {
                        uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // A null URI means the resolver created no entry, so the copy is abandoned
                    // with the download-fail message.
                    if (uri == null) {
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.mm_file_download_fail)));
                        return;
                    }
                    try {
                        OutputStream outputStream = resolver.openOutputStream(uri);
                        FileInputStream inputStream = new FileInputStream(file);
                        com.mobile.commonlibrary.common.utils.FileUtils.copyFile(inputStream, outputStream);
                        // This branch completes without onNext, so no media-scan broadcast is
                        // sent; the entry already exists in MediaStore from the insert.
                        emitter.onComplete();
                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.mm_file_download_fail)));
                    }
                } else {
                    // Before Android 10, the file is copied directly to DCIM/Camera under its
                    // original name.
                    File newFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + file.getName());
                    // Refuses sources that are missing, are not regular files or cannot be read,
                    // before anything is created on storage.
                    if (!file.exists() || !file.isFile() || !file.canRead()) {
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.mm_file_download_fail)));
                        return;
                    }
                    if (!newFile.getParentFile().exists()) {
                        newFile.getParentFile().mkdirs();
                    }
                    // Deletes an existing file with the same name so the copy fully replaces it
                    // instead of mixing old and new content.
                    if (newFile.exists()) {
                        newFile.delete();
                    }
                    try (FileInputStream fosfrom = new FileInputStream(file);
                         FileOutputStream fosto = new FileOutputStream(newFile)) {
                        // Copies in 1 KB chunks until read returns no more bytes.
                        byte[] bt = new byte[1024];
                        int c;
                        while ((c = fosfrom.read(bt)) > 0) {
                            fosto.write(bt, 0, c);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.mm_file_download_fail)));
                    }
                    if (newFile.exists()) {
                        // Emitting the new file lets onNext ask the media scanner to index it
                        // before completion is reported.
                        emitter.onNext(newFile);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.mm_file_download_fail)));
                    }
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
                        Uri uri = Uri.fromFile(file);
                        Intent intentScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intentScan.setData(uri);
                        if (null != mView)
                            mView.getActivity().sendBroadcast(intentScan);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The error text is the localized download-fail string set above, so it
                        // can be shown to the user as is.
                        String msg = throwable.getMessage();
                        if (null != mView) {
                            mView.hiddenProgressDialog();
                            mView.showMessage(msg);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (null != mView) {
                            mView.hiddenProgressDialog();
                            // The success message matches the saved media kind: the picture
                            // message for type 0 and the video message otherwise.
                            if (type == 0) {
                                mView.showMessage(BCLStringUtils.getString(R.string.mm_save_album_picture));
                            } else {
                                mView.showMessage(BCLStringUtils.getString(R.string.cl_save_album_video));
                            }
                        }
                    }
                });
    }

    /**
     * Guesses the MIME type from the file-name extension through the JDK's file-name map, so an
     * unknown extension yields null.
     */
    public static String getMimeType(File file) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String type = fileNameMap.getContentTypeFor(file.getName());
        return type;
    }

    /**
     * 分享视频
     */
    private void shareMp4() {
        // The share manager is created once, bound to the first Activity seen, and reused by
        // shareMp4 and shareImage.
        if (tdShareManager == null) {
            tdShareManager = new TDShareManager(mView.getActivity());
        }
        if(null!=mView)
            tdShareManager.setSaveAlbumFileName(mView.getFileName());
        // Opens the system share sheet on the current fileName output, so a conversion path must
        // already be set.
        tdShareManager.showSystemShareBord(fileName, "video/*");
    }

    /**
     * Shares an image by the path given rather than by the fileName field, and otherwise follows
     * the same steps as shareMp4.
     */
    public void shareImage(final String strSavePath) {
        if (tdShareManager == null) {
            tdShareManager = new TDShareManager(mView.getActivity());
        }
        if (null != mView)
            tdShareManager.setSaveAlbumFileName(mView.getFileName());
        tdShareManager.showSystemShareBord(strSavePath, "image/*");
    }
}
