package com.briretix.student.lib.util;

import com.briretix.util.BriretixProp;

/**
 * Where relative video covers live on the server: Q&A answers ("qa") and mini lessons ("nmini").
 */
public class CoverUtil {
    private static final CoverUtil INSTANCE = new CoverUtil();

    public static CoverUtil getInstance() {
        return INSTANCE;
    }

    public String getQaCover() {
        return BriretixProp.getRealoem_server() + "qa/cover/";
    }

    public String getMiniCover() {
        return BriretixProp.getRealoem_server() + "nmini/cover/";
    }
}
