package com.briretix.student.lib.util;

/**
 * The lib's name for the app's language helper (com.briretix.util.LanguageUtil), whose static
 * methods it carries.
 */
public class LanguageUtil extends com.briretix.util.LanguageUtil {
}
