package com.briretix.student.lib.api.response;

/**
 * A course package given to a class: its root folder (fileCommon, dirId), the user's progress,
 * the days left before it expires (-1: never) and when the user last read it (-1: never).
 */
public class MaterialList {
    public String _id;
    public String dirId;
    public FileCommon fileCommon;
    public String coverImg;
    public int watchProgress;
    public int expireDay;
    public long fileReadDate;
    public long updateAt;
    public int fromOrgId;
}
