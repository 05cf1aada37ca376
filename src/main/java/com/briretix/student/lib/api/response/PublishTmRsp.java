package com.briretix.student.lib.api.response;

import java.util.List;

/**
 * A page of published teaching materials.
 */
public class PublishTmRsp {
    public List<PublishTm> rs;
}
