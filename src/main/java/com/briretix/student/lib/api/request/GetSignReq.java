/*
 * Builds a parameter map to be signed; each builder method replaces signParams with a fresh map,
 * so only the last call's keys remain.
 */
package com.briretix.student.lib.api.request;

import java.util.HashMap;
import java.util.Map;

public class GetSignReq {
    public Map<String, Object> signParams;


    public void build(int op, String recordId) {
        signParams = new HashMap<String, Object>();
        signParams.put("appId", "briretix");
        signParams.put("op", op);
        signParams.put("validTime", 3600);
        signParams.put("recordId", recordId);
        // validBegin is the current time in whole seconds since the epoch, cast to int.
        signParams.put("validBegin", (int) (System.currentTimeMillis() / 1000));
    }

    public void blackboardBuild(String remoteDir, int ts) {
        signParams = new HashMap<String, Object>();
        signParams.put("appId", "briretix");
        signParams.put("remoteDir", remoteDir);
        // Validity here is 120 against 3600 in build, and validBegin comes from the caller instead
        // of the clock.
        signParams.put("validTime", 120);
        signParams.put("validBegin", ts);
    }
}
