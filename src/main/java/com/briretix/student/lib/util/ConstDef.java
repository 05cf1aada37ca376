/*
 * Holds app-wide constants and small lookups: payment channel names, a shared list or grid display
 * setting, file type codes with a reverse lookup, a cycle of default cover images, an
 * extension-to-icon mapping and a price formatter. The methods are independent static functions
 * with no shared state beyond the mutable display setting.
 */
package com.briretix.student.lib.util;

import com.briretix.student.lib.R;

public class ConstDef {
    /**
     * Lets enums expose their integer code; package-private, so only this package sees it.
     */
    interface IntEnum {
        int getValue();
    }

    public enum RecyclerViewShowStyleType {
        GRID, LIST
    }

    /**
     * Mutable and static, starting at GRID; every reader shares the last value written.
     */
    public static RecyclerViewShowStyleType recyclerViewShowStyleType = RecyclerViewShowStyleType.GRID;

    public static final String WECHAT_PAY = "WEIXIN";
    public static final String ALI_PAY = "ALIPAY";
    public static final String YIBAO = "YIBAO";

    public enum CommonFileType implements IntEnum {

        Unkown(-1),
        Dir(0),
        Doc(1),
        Polyv(2),
        Upime(3), //视频
        RichUpime(4),  //压缩包格式视频
        STATICUPIME(5),   //老式图文,可忽略
        IFRAMVIDEO(6),//第三方视频，暂时可以忽略
        LIVECLASS(7),//直播课，暂时可以忽略
        AUDIO(8), //音频
        H5(9); //H5,图片，pdf等等。 这个扩展名待定

        /**
         * Integer code for each constant, returned by getValue and mapped back by findByValue.
         */
        private final int value;

        CommonFileType(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }


        public static CommonFileType findByValue(int value) {
            // Maps a code back to its constant; -1 and any unlisted code, e.g. 12, give Unkown.
            switch (value) {
                case 0:
                    return Dir;
                case 1:
                    return Doc;
                case 2:
                    return Polyv;
                case 3:
                    return Upime;
                case 4:
                    return RichUpime;
                case 5:
                    return STATICUPIME;
                case 6:
                    return IFRAMVIDEO;
                case 7:
                    return LIVECLASS;
                case 8:
                    return AUDIO;
                case 9:
                    return H5;
                case -1:
                default:
                    return Unkown;

            }
        }
    }

    /**
     * 默认封面图
     */
    static final int default_xfilegroup_bg[] = {R.drawable.default_course_cover0, R.drawable.default_course_cover1, R.drawable.default_course_cover2, R.drawable.default_course_cover3, R.drawable.default_course_cover4, R.drawable.default_course_cover5, R.drawable.default_course_cover6,};

    public static int getDefaultPicId(int pos) {
        // Cycles through the seven covers: pos 9 gives index 2. A negative pos leaves a negative
        // remainder and throws ArrayIndexOutOfBoundsException.
        int m = pos % 7;
        return default_xfilegroup_bg[m];
    }

    /**
     * 根据文件名选择封面文件
     *
     * @param filePath
     * @return
     */
    public static int doctypeIconWithFileName(String filePath) {
        // Suffix match on the lowercased path, checked in this order with the first hit winning:
        // "Report.PDF" gives the pdf icon, and "a.docx" matches ".docx" only, since it does not
        // end in ".doc". Paths with no listed suffix get the empty-file icon.
        String filePathToLower = filePath.toLowerCase();

        String[] imgFmt = {".jpg", ".png", ".gif", ".jpeg", ".tiff", ".bmp", ".svg", ".webp", ".ico",};
        for (int i = 0; i < imgFmt.length; ++i) {
            if (filePathToLower.endsWith(imgFmt[i])) {
                return R.drawable.file_type_image;
            }
        }

        if (filePathToLower.endsWith(".pdf")) {
            return R.drawable.file_type_pdf;
        } else {
            String[] pptFmt = {".ppt", ".pptx", ".pptm",};
            for (int i = 0; i < pptFmt.length; ++i) {
                if (filePathToLower.endsWith(pptFmt[i])) {
                    return R.drawable.file_type_ppt;
                }
            }
            String[] wordFmt = {".doc", ".docx", ".docm"};
            for (int i = 0; i < wordFmt.length; ++i) {
                if (filePathToLower.endsWith(wordFmt[i])) {
                    return R.drawable.file_type_word;
                }
            }

            String[] excelFmt = {".xls", ".xlsx", ".xlsm",};
            for (int i = 0; i < excelFmt.length; ++i) {
                if (filePathToLower.endsWith(excelFmt[i])) {
                    return R.drawable.file_type_excel;
                }
            }

            if (filePathToLower.endsWith(".zip")) {
                return R.drawable.file_type_zip;
            }

            if (filePathToLower.endsWith(".csv")) {
                return R.drawable.file_type_csv;
            }

            //声音
            String[] musicFmt = {".mp3", ".wav", ".aac", ".aif"};
            for (int i = 0; i < musicFmt.length; ++i) {
                if (filePathToLower.endsWith(musicFmt[i])) {
                    return R.drawable.file_type_music;
                }

            }

            //视频格式
            String[] videoFmt = {".mp4", ".webm", ".mov", ".rm", ".rmvb", ".wmv", ".avi", ".mkv", ".3gp", ".flv", ".vob", ".rm", ".rmvb", ".wmv",};
            for (int i = 0; i < videoFmt.length; ++i) {
                if (filePathToLower.endsWith(videoFmt[i])) {
                    return R.drawable.file_type_video;
                }
            }

            //文本格式
            String[] textFmt = {".txt", ".sh", ".html", ".js",};
            for (int i = 0; i < textFmt.length; ++i) {
                if (filePathToLower.endsWith(textFmt[i])) {
                    return R.drawable.file_type_txt;
                }
            }
        }

        return R.drawable.file_type_empty;

    }

    /**
     * 价格转换
     *
     * @param courseSalePrice
     * @return
     */
    public static String converMoneyToString(int courseSalePrice) {
        // The price is in hundredths: 1200 gives "12" and 1250 gives "12.50"; String.format uses
        // the default locale, so the decimal separator can vary.
        if (courseSalePrice % 100 == 0) {
            return String.format("%d", (int) (courseSalePrice / 100));
        } else {
            return String.format("%.2f", (float) (courseSalePrice / 100.0f));
        }
    }

    /**
     * 共享知识库首页更新的action
     **/
    public static final String ACTION_REFRESH = "refresh less";
}
