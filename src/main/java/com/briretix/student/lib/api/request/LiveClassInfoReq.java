package com.briretix.student.lib.api.request;

import java.util.Collections;
import java.util.List;

/**
 * One live class for the liveInfo path, sent in the same ids shape as LiveInfoReq.
 */
public class LiveClassInfoReq extends BasicReq {
    public List<Integer> ids;

    public LiveClassInfoReq(int id) {
        this.ids = Collections.singletonList(id);
    }
}
