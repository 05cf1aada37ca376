/*
 * Reports the outcome of a scan-code connection, and both methods hand back the callBack string.
 */
package cn.briretix.upime;

public interface ScanCodeFinishCallBack {

    /**
     * 用户扫码连接成功
     * */
    void onScanSuccess(String callBack,String data);

    /**
     * 用户扫码连接失败
     * */
    void onScanFailed(String callBack,String code);

}
