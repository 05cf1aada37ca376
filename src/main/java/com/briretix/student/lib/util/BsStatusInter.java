/*
 * Callback for BlackboardStatusUtil.getStatus: a status result or fail().
 */
package com.briretix.student.lib.util;

public interface BsStatusInter {
    public void status(int status,String url,String bspath);

    void fail();
}
