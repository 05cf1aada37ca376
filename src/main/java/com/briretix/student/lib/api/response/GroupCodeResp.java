package com.briretix.student.lib.api.response;

/**
 * Reply of the request of the same name; no caller reads its content.
 */
public class GroupCodeResp {
}
