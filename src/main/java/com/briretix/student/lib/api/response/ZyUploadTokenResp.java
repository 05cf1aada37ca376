package com.briretix.student.lib.api.response;

/**
 * Upload token for homework files; same content as any other upload token.
 */
public class ZyUploadTokenResp extends TokenResp {
}
