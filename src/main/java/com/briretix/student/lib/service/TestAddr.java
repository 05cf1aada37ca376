package com.briretix.student.lib.service;

import java.io.Serializable;

/**
 * Reply of the test-address request: obj is the address of the test (homework) page.
 */
public class TestAddr implements Serializable {
    private String obj;

    public String getObj() {
        return obj;
    }
}
