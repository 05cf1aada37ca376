package com.briretix.student.lib.api.response;

/**
 * Homework detail. zuoyes.dingzhengTime is nonzero once the homework was checked by AI.
 */
public class ZyDetailResp {
    public Zuoyes zuoyes;

    public static class Zuoyes {
        public long dingzhengTime;
    }
}
