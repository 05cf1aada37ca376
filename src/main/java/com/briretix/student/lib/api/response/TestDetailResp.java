package com.briretix.student.lib.api.response;

import java.util.List;

/**
 * One page of the submissions to an exam, and how many there are in all.
 */
public class TestDetailResp {
    public int total;
    public List<TestDetail> res;
}
