package cn.briretix.upime;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * What uploading a recorded lesson needs: its folder, its record id, the storage and the signed
 * query the server registers it with.
 */
public class UploadMLParams {
    public String localPath;
    public String recordId;
    public OSSParams ossParams;
    public String baseQuery;

    /** e.g. "recordId=r1&module=m&validBegin=0&validTime=600&sign=s" (values URL-encoded). */
    public void buildBaseQuery(String recordId, String module, int validBegin, int validTime, String sign) {
        baseQuery = new Uri.Builder()
                .appendQueryParameter("recordId", recordId)
                .appendQueryParameter("module", module)
                .appendQueryParameter("validBegin", String.valueOf(validBegin))
                .appendQueryParameter("validTime", String.valueOf(validTime))
                .appendQueryParameter("sign", sign)
                .build().getEncodedQuery();
    }

    /** The lesson folder exists and the record id, storage and query are given. */
    public boolean checkParamsValidation() {
        return localPath != null && new File(localPath).exists() && !TextUtils.isEmpty(recordId)
                && ossParams != null && baseQuery != null;
    }
}
