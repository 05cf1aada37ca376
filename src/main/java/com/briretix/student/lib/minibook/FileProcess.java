/*
 * Turns a picked file into local image paths for an ImagePath callback. jpg, jpeg and png files
 * are downsampled and re-encoded into the cache folder. doc and docx files are converted to PDF
 * through DataService and then rendered to images, and pdf files are copied into the cache folder
 * and rendered the same way. One static loading dialog covers the document work. Type and size
 * checks with tip dialogs decide which files may enter this path.
 */
package com.briretix.student.lib.minibook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.briretix.student.lib.R;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.AutoDismissDialog;
import com.briretix.student.lib.view.LoadingDialog;
import com.briretix.student.lib.view.progressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class FileProcess {
    /**
     * 20 MiB, 20,971,520 bytes; the check uses >=, so a file of exactly this size is refused.
     */
    private static final int IMAGE_MAX_SIZE = 1024 * 1024 * 20;
    /**
     * 200 MiB, 209,715,200 bytes, still inside int range.
     */
    private static final int DOC_MAX_FILE_SIZE = 1024 * 1024 * 200;
    /**
     * Shared by showDialog and hideDialog; a second show replaces the reference, so only the
     * newest dialog can be hidden.
     */
    private static LoadingDialog myDialog;
    private static Logger logger = Logger.getLogger(FileProcess.class);
    /**
     * Wherever imagePath(list) is called, finish() is called just before it; a name matching none
     * of the three branches gets no callback at all.
     */
    public static void processImage(Activity context, String imagePath, String cacheFile, ImagePath mImagePath){
        String fileName = new File(imagePath).getName().toLowerCase();
        // The jpg and jpeg tests need no dot but the png test does, so a name like 'xpng' matches
        // no branch.
        if (fileName.endsWith("jpg")||fileName.endsWith("jpeg")||fileName.endsWith(".png")){

            {
                // Runs synchronously and yields the saved path, or an empty string when decoding
                // or saving failed, in which case only finish() is called.
                String path = getoptions(imagePath,cacheFile);
                if (!(TextUtils.isEmpty(path))) {
                    mImagePath.finish();
                    List<String> list = new ArrayList<>();
                    list.add(path);
                    mImagePath.imagePath(list);
                }
                else {
                    mImagePath.finish();
                }

            }
        }else if (fileName.endsWith(".doc")||fileName.endsWith(".docx")){
            showDialog(context);
            Log.e("文件路径",imagePath);
            String name = new File(imagePath).getName();
            // The branch guarantees a dot in the name: with cacheFile '/c' and 'Notes.docx' the
            // target is '/c/Notes.pdf'.
            String pdfFilePath = cacheFile + "/"+ name.substring(0,name.lastIndexOf(".")) + ".pdf";
            // This is the cache directory, not the Word file; it is created first so the empty PDF
            // can be made inside it.
            File docFile = new File(cacheFile);
            File pdfFile = new File(pdfFilePath);
            if(!(docFile.exists())){
                try {
                    docFile.mkdirs();
                } catch (Exception e) {
                }
            }
            if (!(pdfFile.exists())){
                try {
                    pdfFile.createNewFile();
                }catch (Exception e){}
            }
            // succeed ignores its filePath argument and renders pdfFilePath, the same target
            // handed to the conversion.
            DataService.getService().uploadWord(imagePath, pdfFilePath, new DataService.GetPDFResult() {
                @Override
                public void fail() {
                    Log.e("文件下载","失败");
                    hideDialog(context);
                    mImagePath.finish();
                }

                @Override
                public void succeed(String filePath) {
                    Log.e("文件下载","成功"+filePath);
                    if (context == null){
                        return;}
                    // Hands rendering to the UI thread, where processPDF can show its failure
                    // Toast.
                    context.runOnUiThread(()->{
                        processPDF(context,pdfFilePath,mImagePath);
                    });
                }
            });
        }else if (fileName.endsWith(".pdf")){
            showDialog(context);
            //将原本文件存储到指定目录
            String fileCachePath = copy(imagePath,cacheFile);
            Log.e("文件路径",fileCachePath);
            // new Handler() binds to the calling thread's Looper, so this branch must run on a
            // Looper thread such as the UI thread; rendering starts 500 ms later.
            new Handler().postDelayed(()->{
                processPDF(context,fileCachePath,mImagePath);
            },500);
        }
    }

    /**
     * Both outcomes hide the loading dialog and call finish(); only success passes on the list of
     * rendered page images.
     */
    private static void processPDF(Activity context, String fileCachePath, ImagePath mImagePath) {
        PDFToBitmapUtil.pdfToPic(context, fileCachePath, new PDFToPicResult() {
            @Override
            public void fail() {
                hideDialog(context);
                mImagePath.finish();
                Toast.makeText(context,"PDF转图片失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void succeed(List<String> imagePath) {
                hideDialog(context);
                mImagePath.finish();
                mImagePath.imagePath(imagePath);
            }
        });
    }

    /**
     * Copies into dstPath under the lowercased file name, creating the folder and an empty target
     * first; the absolute target path is returned even when copyFile reports false.
     */
    private static String copy(String srcPath, String dstPath) {
        File file = new File(srcPath);
        String fileName = file.getName().toLowerCase();
        File outPutFile = new File(dstPath+"/"+fileName);
        try {
            initDierctory(dstPath);
            if (!(outPutFile.exists())){
                outPutFile.createNewFile();
            }
        } catch (Exception e) {
            Log.e("拷贝",e.toString());
        }
        boolean result = copyFile(srcPath, dstPath+"/"+fileName);
        Log.e("拷贝",file+"   \n"+outPutFile + "\n"+result);
        return outPutFile.getAbsolutePath();
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath) {
        // Returns false without opening newPath when the source is missing, isn't a regular file
        // or can't be read; any I/O exception is logged and also gives false.
        try {
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                return false;
            } else if (!oldFile.isFile()) {
                return false;
            } else if (!oldFile.canRead()) {
                return false;
            }
            try (FileInputStream fileInputStream = new FileInputStream(oldPath);
                 FileOutputStream fileOutputStream = new FileOutputStream(newPath)) {
                // Copies 1 KiB at a time until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int byteRead;
                while (-1 != (byteRead = fileInputStream.read(buffer))) {
                    fileOutputStream.write(buffer, 0, byteRead);
                }
                fileInputStream.close();

                fileOutputStream.flush();
                fileOutputStream.close();
            }
            return true;
        } catch (Exception e) {
            Log.e("文件拷贝失败",e.toString());
        }
        return false;
    }


    /**
     * Creates p with any missing parents; failures are swallowed, so callers only notice them when
     * writing later.
     */
    public static void initDierctory(String p) {
        File ds = new File(p);
        if (!(ds.exists())) {
            try {
                ds.mkdirs();

            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the path of a downsampled copy in dstPath, or an empty string when decoding gives no
     * bitmap or saving fails.
     */
    private static String getoptions(String imagePath,String dstPath) {
        String path = "";
        String photoName = new File(imagePath).getName().toLowerCase();

        if (photoName.endsWith("jpeg")||photoName.endsWith("png")||photoName.endsWith("jpg")){
            //去掉文件名中的+号
            int index = photoName.lastIndexOf(".");
            // Only reached for names like 'xpng' that end in the suffix without a dot; the whole
            // name then becomes the base.
            if (index < 0) {
                index = photoName.length();
            }
            String tempname = "";
            if(photoName.endsWith("png")){
                 // Example: 'a+b.png' becomes 'a+b_N.png' with N from currentTimeMillis, then
                 // 'ab_N.png' after the replace below; jpg and jpeg names both end in '.jpg'.
                 tempname = photoName.substring(0,index) + "_" + System.currentTimeMillis() + ".png";

            }else{
                  tempname = photoName.substring(0,index) + "_" + System.currentTimeMillis() + ".jpg";

            }
            photoName = tempname.replaceAll("\\+","");

        }

        String fullPath = dstPath + "/" + photoName;
        File file = new File(fullPath);

        try {
            initDierctory(dstPath);
            if (!(file.exists())){
                file.createNewFile();
            }
        } catch (Exception e) {
            Log.e("生成文件",e.toString());
        }
        int scale = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只是读分辨率
        BitmapFactory.decodeFile(imagePath, options);

        options.inJustDecodeBounds = false;

        int reqHeight = 1920;
        int reqWidth = 1080;

        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        Log.e("原始分辨率",outWidth+"  "+outHeight);

        // Scale is the truncated ratio of the longer side to its limit. For example, 4000x3000
        // gives 4000/1080 = 3.7, so 3, and 1080x2400 gives 2400/1920 = 1.25, so 1. Square images
        // keep 1.
        if(outWidth > outHeight) {
            if(outWidth > reqWidth) {
                scale = (int)((float)outWidth/reqWidth);
            }
        } else if(outWidth < outHeight) {
            if(outHeight > reqHeight) {
                scale = (int)((float)outHeight/reqHeight);
            }
        }

        if(scale <= 0) {
            scale = 1;
        }
        Log.e("原始分辨率","  "+ scale);

        options.inSampleSize = scale;
        Bitmap bitmap = null;
         bitmap = BitmapFactory.decodeFile(imagePath, options);
        // A null bitmap means the file couldn't be decoded; the sizes are logged and the empty
        // path returned, while the empty target file created above stays on disk.
        if (bitmap == null){
            logger.debug("图片分辨率  "+outWidth+"  "+outHeight+"，缩放 "+ scale);
            return path;
        }
        // Re-encodes by the suffix chosen above and returns fullPath, or empty on failure.
        return saveBitmapToLocal(bitmap, fullPath);

    }

    /*传入bitmap对象保存到本地*/
    private static String saveBitmapToLocal(Bitmap compressImaged, String filePath) {
        // Stays empty if any step throws, which is how getoptions reports failure to processImage.
        String path = "";
        try{
            File galleryPath = new File(filePath);
            if(!galleryPath.exists()){
                galleryPath.mkdirs();
            }
            File image = new File(filePath);
            FileOutputStream fOut = new FileOutputStream(image);
            if(filePath.toLowerCase().endsWith("png")){
                path = filePath;
                // PNG is lossless, so the quality 80 only matters in the JPEG branch.
                compressImaged.compress(Bitmap.CompressFormat.PNG, 80, fOut);
            }else{
                compressImaged.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
                path = filePath;
            }
            fOut.flush();
            fOut.close();
        }catch(Exception e){
            Log.e("保存图片到本地",e.toString());
            path = "";
        }
        Log.e("保存图片到本地","xxx   "+path);
        return path;
    }
    /**
     * Creates directory pathname and file newfilename independently; newfilename is a full path of
     * its own, and errors are ignored.
     */
    public static void createFile(String pathname, String newfilename) {
        try {
            File d = new File(pathname);
            if (!(d.exists())) {
                d.mkdirs();

            }
            File f = new File(newfilename);
            if (!(f.exists())) {
                f.createNewFile();
            }
        } catch (Exception e) {}
    }
    /**
     * Creation and show run on the UI thread; the static reference changes only when that runnable
     * runs, so an immediate hideDialog may still see the previous value.
     */
    public static void showDialog(Activity context){

        if(context == null){
            return;
        }
        Log.e("弹窗","show");
        context.runOnUiThread(()->{
            myDialog = progressDialog.getMyDialog(context, R.string.loading, true);
            myDialog.show();
        });
    }
    /**
     * Dismissal is posted to the UI thread and clears the shared reference there; with no dialog
     * recorded it does nothing.
     */
    public static void hideDialog(Activity context){
        if(context == null){
            return;
        }
        if (myDialog != null){
            Log.e("弹窗","hide");
            context.runOnUiThread(()->{
                myDialog.dismiss();
                myDialog = null;
            });
        }
    }

    /**
     * 检查选中的文件是否可以进行操作
     */
    public static boolean canOperationFile(Context context,String path) {
        // An empty path or a missing file shows a short toast and refuses; otherwise the type and
        // size check decides, using the lowercased name.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showShort(context, "文件路径为空");
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            ToastUtil.showShort(context,"文件不存在");
            return false;
        }
        return fileCanOperation(context,file.getName().toLowerCase(),file.length());
    }
    /**
     * The id is a layout resource shown by AutoDismissDialog; a tap outside also closes it.
     */
    public static void showTip(Context context,int id) {
        AutoDismissDialog dialog = new AutoDismissDialog(context,R.style.customDialog, id);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    public static boolean fileCanOperation(Context context,String fileName,long fileSize) {
        // The suffix tests have no dot, so a name like 'scanpdf' counts as a document here.
        boolean isImage = fileName.endsWith("png") || fileName.endsWith("jpg")
                || fileName.endsWith("jpeg");
        boolean isDocument = fileName.endsWith("pdf")||fileName.endsWith("doc")
                || fileName.endsWith("docx");
        // Each refusal shows exactly one tip, checked in order: unsupported type, then the image
        // limit, then the document limit; true only when none applies.
        if (!(isImage || isDocument)) {
            //文件格式不支持
            showTip(context,R.layout.layout_file_not_support);
        } else {
            if ((isImage && fileSize >= IMAGE_MAX_SIZE)) {
                //用户选择的图片大于 20M
                showTip(context,R.layout.layout_max_image_size);
            } else if (isDocument && fileSize >= DOC_MAX_FILE_SIZE) {
                //用户选择的文档大于 200M
                showTip(context,R.layout.layout_max_file_size);
            }
            else {
                return  true;
            }

        }
        return false;
    }
}
