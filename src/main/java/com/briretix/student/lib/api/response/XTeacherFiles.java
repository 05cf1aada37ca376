package com.briretix.student.lib.api.response;

import java.util.List;

/**
 * The file groups bound to the teacher's org.
 */
public class XTeacherFiles {
    private List<XFiles> list;

    public List<XFiles> getList() {
        return list;
    }
}
