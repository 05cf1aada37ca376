/*
 * A checked exception that carries only a message string.
 */
package com.briretix.student.lib.util;

public class WebLoadException extends Exception {
    public WebLoadException(String message) {
        super(message);
    }
}
