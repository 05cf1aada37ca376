package com.briretix.student.lib.api.response;

import java.util.List;

/**
 * A teaching material and its sections.
 */
public class SectionResp {
    public String myId;
    public String name;
    public List<Section> sections;
}
