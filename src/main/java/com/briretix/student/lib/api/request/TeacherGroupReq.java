package com.briretix.student.lib.api.request;

/**
 * Asks for the current login's groups; the login is told by the BasicReq token alone.
 */
public class TeacherGroupReq extends BasicReq {
}
