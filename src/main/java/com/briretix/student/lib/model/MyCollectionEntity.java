package com.briretix.student.lib.model;

import java.util.List;

/**
 * A collection-folder reply as the server sends it: code 0 means success, obj holds the entries.
 */
public class MyCollectionEntity {
    private int code;
    private List<CommonFileEntity> obj;

    public int getCode() {
        return code;
    }

    public List<CommonFileEntity> getObj() {
        return obj;
    }
}
