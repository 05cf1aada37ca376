/*
 * Signed request with the same keys GetSignReq.blackboardBuild puts in its map, plus a signature.
 */
package com.briretix.student.lib.api.request;

public class GenBsReq {
    public String appId = "briretix";
    public int validTime = 120;
    public int validBegin;
    public String remoteDir;
    public String signature;
}
