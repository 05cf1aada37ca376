/*
 * Request body naming a tag by string id, with the inherited token.
 */
package com.briretix.student.lib.api.request;

public class DeleteTagReq extends BasicReq {
    public String id;
}
