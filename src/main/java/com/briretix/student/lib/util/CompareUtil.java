/*
 * Compares two strings for sorting. compareMethod first converts Chinese characters to toneless
 * lowercase pinyin, then walks both strings character by character. At the first difference it
 * ranks special characters below digits and digits below letters, and otherwise falls back to the
 * character difference or the length. The remaining methods are the character classifiers and
 * helpers it uses.
 */
package com.briretix.student.lib.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 比较算法
 * 比较优先级为数字>字母>中文
 */

public class CompareUtil {

    /**
     * 取最小位数
     */
    public static int getLength(String a, String b) {

        int length = 0;
        int length1 = a.length();

        int length2 = b.length();

        if (length1 == length2) {
            length = length1;
        } else {

            length = Math.min(length1, length2);
        }
        return length;
    }


    /**
     * 判断是不是数字
     */
    public static boolean isNumber(char c) {//char参数是要判断的字符
        if (Character.isDigit(c)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是不是字符
     */
    public static boolean isLetter(char c) {
//char参数是要判断的字符
        if (Character.isLetter(c) && ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')))
            return true;
        else {
            return false;
        }
    }

    /**
     * 判断是不是中文
     */
    public static boolean isChineseChar(char str) {
        boolean temp = false;
        // Matches one CJK unified ideograph in U+4E00 to U+9FA5; the pattern is recompiled on
        // every call.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");//中文的字符集合
        Matcher m = p.matcher(str + "");
        if (m.find()) {//检查char参数是否在字符集合之内
            temp = true;
        }
        return temp;
    }

    /**
     * 判断是否为特殊字符，即不是数字、字母或汉字
     *
     * @param c char参数
     * @return true ,特殊字符，false,数字、字母或汉字
     */
    public static boolean isSpecialChar(char c) {
        if (isNumber(c) || isLetter(c) || isChineseChar(c)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 将需要进行排序的内容变成汉语拼音
     *
     * @param src 汉语
     * @return 拼音
     */
    public static String getPinYin(String src) {
        char[] chars = src.toCharArray();// 把字符串转成字符数组
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();// 用来控制汉字输出的格式
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 小写
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 不带声调

        String pinyin = "";
        try {
            for (int i = 0; i < chars.length; i++) {

                // Only characters in that range are converted, taking the first reading from the
                // returned array; letters, digits and symbols are copied unchanged, and a format
                // exception stops the loop with the pinyin built so far.
                if (String.valueOf(chars[i]).matches("[\u4e00-\u9fa5]+")) {// 如果字符是中文,则将中文转为汉语拼音，并取第一个读音
                    pinyin += PinyinHelper.toHanyuPinyinStringArray(chars[i],
                            format)[0];
                } else {// 如果字符不是中文,则不转换
                    pinyin += chars[i];
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return pinyin;
    }

    /**
     * 比较算法
     */
    public static int compareMethod(String a, String b) {

        int result = 0;
        //计算拼音
        a = getPinYin(a);
        b = getPinYin(b);
        int length = getLength(a, b);
        // Either string is empty: the shorter sorts first, e.g. "" against "ab" returns -2.
        if (length == 0) {
            return a.length() - b.length();
        }
        for (int i = 0; i < length; i++) {
            char a1 = a.charAt(i);
            char b1 = b.charAt(i);
            //如果两个都是字母，则统一转成小写
            if (isLetter(a1) && isLetter(b1)) {
                // Case is ignored only when both characters are letters, so "B" and "b" count as
                // equal here.
                a1 = Character.toLowerCase(a1);
                b1 = Character.toLowerCase(b1);
            }

            // Equal prefixes: at the last shared position the longer string sorts after, e.g. "ab"
            // against "abc" gives -1.
            if (a1 == b1) {

                //进行到最后且已经遍历完
                if (i == length - 1 && a.length() != b.length()) {
                    //比较数组长度,数组长度大的前部分相同的大
                    result = a.length() - b.length();

                }
                continue;
            } else {

                // At the first difference, a special character sorts before anything else. A digit
                // sorts after a special character but before a letter or Chinese character, and a
                // letter sorts after specials and digits. A remaining Chinese character in a
                // returns the result so far. Otherwise the difference of the two characters
                // decides, e.g. 'a' against 'c' gives -2.
                if (!isSpecialChar(a1)) {
                    if (isNumber(a1)) {
                        if (isSpecialChar(b1)) {
                            return 1;
                        }

                        if (!isNumber(b1)) {
                            return -1;
                        }
                    } else if (isLetter(a1)) {
                        if (isSpecialChar(b1) || isNumber(b1)) {
                            return 1;
                        }
                    } else {
                        return result;
                    }
                } else if (!isSpecialChar(b1)) {
                    return -1;
                }
                result = a1 - b1;
                break;
            }
        }
        return result;
    }
}
