/*
 * File upload metadata; subType and isRecord are boxed so they may be null, while the other
 * primitives default to 0 or false.
 */
package com.briretix.student.lib.api.request;

public class UploadMiniReq extends BasicReq{
    public Integer subType;
    public boolean hasMedia;
    public String uploadToken;
    public long createAt;
    public int duration;
    public String fileName;
    public String location;
    public int size;
    public String refFiles;
    public String groupId;
    public Boolean isRecord;
}
