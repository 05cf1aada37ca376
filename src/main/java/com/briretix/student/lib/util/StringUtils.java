/*
 * String helpers: they turn Chinese characters into toneless lowercase pinyin, pull inner text out
 * of a simple markup fragment, and read an integer defaultPermission value from an &-separated
 * string.
 */
package com.briretix.student.lib.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class StringUtils {
    /**
     * Chars in U+4E00-U+9FA5 take the first reading pinyin4j lists for them; all other chars, and
     * those with no reading, are copied unchanged. A format exception stops the loop and returns
     * the partial output.
     */
    public static String getPinYin(String input) {
        char[] chars = input.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        String output = "";
        try {
            for (int i = 0; i < chars.length; i++) {
                if (String.valueOf(chars[i]).matches("[\u4e00-\u9fa5]+")) {
                    if (PinyinHelper.toHanyuPinyinStringArray(chars[i], format) == null || PinyinHelper.toHanyuPinyinStringArray(chars[i], format).length <= 0) {
                        output += chars[i];
                    } else {
                        output += PinyinHelper.toHanyuPinyinStringArray(chars[i], format)[0];
                    }
                } else
                    output += chars[i];
            }
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }
        return output;
    }

    /**
     * Takes the text between the first '>' and the last "</". If markup remains, it keeps what
     * follows the last '>' when the text starts with a tag, and otherwise what precedes the first
     * '<'. "<p>hi<b>x</b></p>" gives "hi". Input containing '<' and '>' but no "</" makes
     * substring throw.
     */
    public static String getContent(String content) {
        if (content.contains("<") && content.contains(">")) {
            content = content.substring(content.indexOf(">") + 1, content.lastIndexOf("</"));
            if (content.contains("<") && content.contains(">")) {
                int FirstLableInTextIndex = content.indexOf("<");
                if (FirstLableInTextIndex == 0) {
                    content = content.substring(content.lastIndexOf(">") + 1, content.length());
                } else {
                    content = content.substring(0, FirstLableInTextIndex);
                }
            }
        }
        return content;
    }
    /**
     * "a=1&defaultPermission=2" gives 2, and an empty or absent entry gives 0. A non-numeric value
     * throws NumberFormatException, and "defaultPermission=" with nothing after throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return 0;
        }
        String result1[] = result.split("&");
        int flag = 0;
        for (String item : result1) {
            if (item.startsWith("defaultPermission=")) {
                flag = Integer.parseInt(item.split("=")[1]);
                break;
            }
        }
        return flag;
    }

}
