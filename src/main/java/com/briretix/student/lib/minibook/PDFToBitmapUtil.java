/*
 * Converts a PDF into one JPEG per page and reports the paths through PDFToPicResult. pdfToPic
 * opens the file read-only with PdfRenderer. For each page, getBitmap scales it to the screen's
 * full width on a white bitmap, and saveBitmap writes the JPEG. All work and the callback run
 * synchronously on the calling thread.
 */
package com.briretix.student.lib.minibook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PDFToBitmapUtil {
    /**
     * Renders each page to "<base>_<page>_<millis>.jpg" beside the PDF, with every '+' stripped
     * from the file name. The PDF is deleted only after all pages are saved. A missing file or
     * any exception reports fail.
     */
    public static void pdfToPic(Context context, String PdfPath, PDFToPicResult pdfToPicResult){
        File f = new File(PdfPath);
        List<String> list = new ArrayList<>();
        if (!f.exists()){
            pdfToPicResult.fail();
            return;
        }
        ParcelFileDescriptor fileDescriptor = null;
        PdfRenderer pdfRenderer = null;
        try {
            fileDescriptor = ParcelFileDescriptor.open(new File(PdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(fileDescriptor);
            int pageCount = pdfRenderer.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                PdfRenderer.Page page = pdfRenderer.openPage(i);
                String path = PdfPath.substring(0, PdfPath.lastIndexOf("."));
                // E.g. /d/a+b.pdf page 0 becomes /d/ab_0_<millis>.jpg; only the part after the
                // last separator is cleaned, so '+' in folder names stays, and the timestamp keeps
                // repeated conversions from overwriting earlier images.
                String p = path + "_" + i + "_" + System.currentTimeMillis() + ".jpg";
                int sep = p.lastIndexOf(File.separator) + 1;
                p = p.substring(0, sep) + p.substring(sep).replaceAll("\\+","");
                Bitmap bitmap = getBitmap(context, page);
                saveBitmap(p, bitmap);
                list.add(p);
            }
            // Renderer and descriptor are closed before the delete, so the PDF is no longer open
            // when removed.
            pdfRenderer.close();
            if (fileDescriptor != null) fileDescriptor.close();
            if (f.exists()){
                f.delete();
            }
            pdfToPicResult.succeed(list);
        } catch (Exception e) {
            Log.e("转图片", e.toString());
            // Each close has its own try, so one failing close does not skip the other; images
            // already saved stay on disk and the PDF is kept.
            try {
                if (pdfRenderer != null) pdfRenderer.close();
            } catch (Exception ignored) {
            }
            try {
                if (fileDescriptor != null) fileDescriptor.close();
            } catch (Exception ignored) {
            }
            pdfToPicResult.fail();
        }
    }

    /**
     * Sizes the bitmap to the screen's real width and the height that keeps the page's aspect
     * ratio, e.g. a 612 x 792 page on a 1080-wide screen gives 1080 x 1397. The page is closed
     * here after rendering, which PdfRenderer requires before the next page opens.
     */
    private static Bitmap getBitmap(Context context, PdfRenderer.Page page){
        Bitmap bitmap = null;
        int width = page.getWidth();
        int height = page.getHeight();
        Point point = getDispaly(context);
        int width1 = point.x;
        float scale = (float) width / height;
        int height1 = (int) (width1 / scale);
        Log.e("宽高值", String.format("%d,%d,%d,%d,", width, height, width1, height1));
        // The white fill matters because render draws onto the bitmap's existing pixels, so areas
        // the page leaves transparent come out white in the JPEG.
        bitmap = getBitmapByColor(width1, height1, 0xffffffff);
        bitmap = getBitmapByColor(width1, height1, 0xffffffff);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        return bitmap;
    }

    // 获取屏幕大小
    private static Point getDispaly(Context context){
        // getRealSize includes system bars, so the width is the full physical width in the current
        // orientation.
        Point point = new Point();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display dispaly = manager.getDefaultDisplay();
        dispaly.getRealSize(point);
        return point;
    }


    // 保存照片
    private static void saveBitmap(String path, Bitmap bitmap){
        // Saved as JPEG at quality 80. An IOException is logged and rethrown, so the caller
        // reports fail.
        File f = new File(path);
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            Log.e("保存", "结束 " + e.toString());
            throw new RuntimeException(e);
        }
    }

    /**
     * 将颜色转化为bitmap
     */
    private static Bitmap getBitmapByColor(int width, int height, int colors) {
        // Needs width x height ints, e.g. 1080 x 1397 is about 1.5 million ints, near 6 MB, before
        // the bitmap copies them.
        int[] argbData = new int[width * height];
        for (int i = 0; i < argbData.length; i++) {
            argbData[i] = colors;
        }
        Bitmap bitmap = Bitmap.createBitmap(argbData, width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }
}
