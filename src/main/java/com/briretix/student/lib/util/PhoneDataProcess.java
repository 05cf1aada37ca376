/*
 * Places a file picked from the phone onto the current whiteboard returned by AppLike, choosing
 * how by file extension. Slides, audio and video are inserted by reference as a file id plus
 * location data. PDF, Word and Excel files go by reference when AppLike's file show type is 1;
 * otherwise they are downloaded through OSSHelper and inserted as a local path. Images and GIFs
 * are always downloaded. The DownloadPhoneData listener hears start() before each download, fail()
 * on download errors and success() after most inserts. A download result is dropped if the
 * fragment is no longer visible when it arrives.
 */
package com.briretix.student.lib.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.briretix.upime.UpimeObject;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.model.CommonFileEntity;

import java.util.ArrayList;
import java.util.List;

public class PhoneDataProcess {

    private Fragment fragment;
    private Context context;

    /**
     * None of the three arguments is checked for null later. The fragment is used in download
     * callbacks and the listener in most branches.
     */
    public PhoneDataProcess(Fragment fragment, Context context, DownloadPhoneData downloadPhoneData) {
        this.fragment = fragment;
        this.context = context;
        this.downloadPhoneData = downloadPhoneData;
    }

    /**
     * Callbacks the host uses to show progress and results. setLabel() is called only for images,
     * just before their download starts.
     */
    public interface DownloadPhoneData{
        void success();
        void fail();

        void start();
        //设置标签
        void setLabel();
    }

    private DownloadPhoneData downloadPhoneData;

    /**
     * Null entries, directories and files without a name are ignored silently. Matching uses the
     * lower-cased name, so FILE.PPTX counts as a slide.
     */
    public void solveFileCommon(CommonFileEntity fc) {
        if (fc == null) return;
        if (fc.getType() != ConstDef.CommonFileType.Dir.getValue()) {//文件
            if (!TextUtils.isEmpty(fc.getName())) {
                String name = fc.getName().toLowerCase();
                if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
                    // Slides always go by reference as type 1, whatever the file show type is.
                    insetFileObject(fc, 1);

                }
                //音视频添加到白板
                else if (name.endsWith(".mp3") || name.endsWith(".mp4")) {
                    // mp3 becomes type 6 with source tag oss, and mp4 becomes type 7 with source
                    // tag polyvideo. info holds the tag, file id, location path and location at
                    // indices 0 to 3.
                    UpimeObject obj = new UpimeObject();
                    List<Object> list = new ArrayList<>();
                    if (name.endsWith(".mp3")) {
                        obj.type = 6;
                        list.add(0, "oss");
                    } else {
                        obj.type = 7;
                        list.add(0, "polyvideo");
                    }


                    list.add(1, fc.getMyId());
                    list.add(2, fc.getLocationPath());
                    list.add(3, fc.getLocation());
                    // The title here is the lower-cased name, whereas the download paths use the
                    // original name.
                    obj.title = name;
                    obj.info = list;
                    // When there is no current board the insert is skipped, but success() is still
                    // reported.
                    if (AppLike.getAppLike().getCurrentUpimeBoard()!=null) {
                        AppLike.getAppLike().getCurrentUpimeBoard().insertObject(obj);
                    }
                    downloadPhoneData.success();
                } else if (name.endsWith(".pdf")) {
                    // File show type 1 sends the PDF by reference as type 3; any other value
                    // downloads it first.
                    if(AppLike.getAppLike().getFileShowTYpe()==1){
                        insetFileObject(fc, 3);
                    }else{
                        previewPdfFile(fc);
                    }
                } else if (name.endsWith(".jpg") || name.endsWith("png") || name.endsWith(".jpeg")) {
                    downloadPhoneData.setLabel();
                    previewImage(fc);
                } else if (name.endsWith(".gif")) {
                    previewGif(fc);
                } else if (name.endsWith(".doc") || name.endsWith(".docx")) {
                    // Word files go by reference as type 8 or are downloaded as type 4; Excel
                    // files below use 9 and 5.
                    if(AppLike.getAppLike().getFileShowTYpe()==1){
                        insetFileObject(fc, 8);
                    }else{
                        previewDoc(fc, 4);
                    }
                } else if (name.endsWith(".xls") || name.endsWith("xlsx")) {
                    if(AppLike.getAppLike().getFileShowTYpe()==1){
                        insetFileObject(fc, 9);
                    }else{
                        previewDoc(fc, 5);
                    }
                } else {
                    // Unsupported extensions only show a toast; no listener method is called.
                    ToastUtil.showShort(context, R.string.not_support);
                }
            }
        }
    }

    /**
     * 大白板发送手机文件
     *
     * @param commonFileEntity
     * @param type
     */
    private void insetFileObject(CommonFileEntity commonFileEntity, int type) {
        // info becomes ["cf", file id], plus a third entry 1 for types 8 and 9. For example, a
        // .docx gives ["cf", id, 1] with type 8.
        String name = commonFileEntity.getName().toLowerCase();
        UpimeObject obj = new UpimeObject();
        List<Object> infoList = new ArrayList<Object>();
        infoList.add(0, "cf");
        infoList.add(1, commonFileEntity.getMyId());
        // 待转换的文档和表格
        if (type == 8 || type == 9) {
            infoList.add(2, 1);// 1为需求转换
        }

        obj.info = infoList;
        obj.title = name;
        obj.type = type;
        if (AppLike.getAppLike().getCurrentUpimeBoard()!=null) {
            AppLike.getAppLike().getCurrentUpimeBoard().insertObject(obj);
        }
        downloadPhoneData.success();
    }

    /**
     * Downloads the file, then inserts its local path with shouldConvertToPdf set; type is 4 for
     * Word and 5 for Excel.
     */
    private void previewDoc(final CommonFileEntity fc, final int type) {
        downloadPhoneData.start();
        OSSHelper.downloadFile2(context, fc, new OSSHelper.OSSCallback() {
            @Override
            public void onSuccess(String path) {
                // If the fragment is hidden when the download ends, the result is dropped and
                // neither success() nor fail() follows start().
                if(!fragment.isVisible()){
                    return;
                }
                UpimeObject o = new UpimeObject();
                o.shouldConvertToPdf = true;
                o.info = path;
                o.title = fc.getName();
                o.type = type;
                if (AppLike.getAppLike().getCurrentUpimeBoard()!=null) {
                    AppLike.getAppLike().getCurrentUpimeBoard().insertObject(o);
                }
                downloadPhoneData.success();
            }

            @Override
            public void onError() {
                downloadPhoneData.fail();
            }
        });

    }

    /**
     * Follows the same download flow as previewDoc, but inserts the local path as type 3 without
     * the conversion flag.
     */
    private void previewPdfFile(final CommonFileEntity fc) {
        if (fc==null){
            return;
        }
        downloadPhoneData.start();

        OSSHelper.downloadFile2(context, fc, new OSSHelper.OSSCallback() {
            @Override
            public void onSuccess(String path) {
                if(!fragment.isVisible()){
                    return;
                }
                UpimeObject o = new UpimeObject();
                o.info = path;
                o.title = fc.getName();
                o.type = 3;
                if (AppLike.getAppLike().getCurrentUpimeBoard()!=null) {
                    AppLike.getAppLike().getCurrentUpimeBoard().insertObject(o);
                }
                downloadPhoneData.success();
            }

            @Override
            public void onError() {
                downloadPhoneData.fail();
            }
        });

    }

    private void previewImage(final CommonFileEntity fc) {
        if (fc==null){
            return;
        }
        downloadPhoneData.start();
        OSSHelper.downloadFile2(context, fc, new OSSHelper.OSSCallback() {
            @Override
            public void onSuccess(String path) {
                // An empty path ends here, with no insert and no listener call.
                if(TextUtils.isEmpty(path)){
                    return;
                }
                if(!fragment.isVisible()){
                    return;
                }
                UpimeObject is = new UpimeObject();
                is.info = path;
                is.title = fc.getName();
                is.type = 2;
                if (AppLike.getAppLike().getCurrentUpimeBoard()!=null) {
                    AppLike.getAppLike().getCurrentUpimeBoard().insertObject(is);
                }

            }

            @Override
            public void onError() {
                downloadPhoneData.fail();
            }
        });

    }

    /**
     * GIFs follow the image flow and are also inserted as type 2, but without setLabel() and
     * without the empty-path check.
     */
    private void previewGif(final CommonFileEntity fc) {
        if (fc==null){
            return;
        }
        downloadPhoneData.start();
        OSSHelper.downloadFile2(context,fc, new OSSHelper.OSSCallback() {
            @Override
            public void onSuccess(String path) {
                    if(!fragment.isVisible()){
                        return;
                    }
                    UpimeObject is = new UpimeObject();
                    is.info = path;
                    is.title = fc.getName();
                    is.type = 2;
                    if (AppLike.getAppLike().getCurrentUpimeBoard() != null) {
                        AppLike.getAppLike().getCurrentUpimeBoard().insertObject(is);
                    }
                    downloadPhoneData.success();
            }

            @Override
            public void onError() {
                downloadPhoneData.fail();
            }
        });

    }

}
