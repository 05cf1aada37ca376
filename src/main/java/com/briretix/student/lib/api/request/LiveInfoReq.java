/*
 * Request listing ids; the no-argument constructor leaves ids null.
 */
package com.briretix.student.lib.api.request;

import java.util.List;

public class LiveInfoReq extends BasicReq{
    public List<Integer> ids;

    public LiveInfoReq() {
    }

    public LiveInfoReq(List<Integer> ids) {
        this.ids = ids;
    }
}
