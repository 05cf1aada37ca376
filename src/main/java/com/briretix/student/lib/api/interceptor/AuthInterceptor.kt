/*
 * Declares one shared constant, the key string used for the access token.
 */
package com.briretix.student.lib.api.interceptor

const val AUTH_TOKEN = "access-token"
