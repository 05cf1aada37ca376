/*
 * Lets the host app start a scan. The constant is implicitly public static final and is one value
 * for type.
 */
package cn.briretix.upime;

public interface ScanCodeListener {

    /**
     * 扫码连接
     * */
    void startScanCode(String type, String showTip);

    /**
     * 支持的类型
     * */
    String MOBILE_TEACHINF_MODE = "mobile_teaching"; // 互动扫码类型


}
