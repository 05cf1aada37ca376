package cn.briretix.upime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An item to insert into the board: its title, its source (path or description) and its type.
 */
public class UpimeObject {
    public String title;
    public Object info;
    public int type;
    public boolean shouldConvertToPdf;

    private static final String[] PPT = {"application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation"};
    private static final String[] WORD = {"application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"};
    private static final String[] EXCEL = {"application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};

    /**
     * The type of a file of this MIME type: 1 PPT, 2 image, 3 PDF, 4 Word and 5 Excel (both turned
     * into PDF), 6 audio, 7 video; -1 when the board takes no such file.
     */
    public static int getSupportedType(String mimeType) {
        if (Arrays.asList(PPT).contains(mimeType)) return 1;
        if (mimeType.startsWith("image/")) return 2;
        if ("application/pdf".equals(mimeType)) return 3;
        if (Arrays.asList(WORD).contains(mimeType)) return 4;
        if (Arrays.asList(EXCEL).contains(mimeType)) return 5;
        if (mimeType.startsWith("audio/")) return 6;
        if (mimeType.startsWith("video/")) return 7;
        return -1;
    }

    /** The MIME types a file picker may offer for the board. */
    public static String[] getSupportedTypeArray() {
        List<String> types = new ArrayList<>(Arrays.asList("image/*", "application/pdf", "audio/*", "video/*"));
        types.addAll(Arrays.asList(PPT));
        types.addAll(Arrays.asList(WORD));
        types.addAll(Arrays.asList(EXCEL));
        return types.toArray(new String[0]);
    }
}
