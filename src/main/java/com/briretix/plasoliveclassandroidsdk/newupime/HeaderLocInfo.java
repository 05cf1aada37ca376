package com.briretix.plasoliveclassandroidsdk.newupime;

/**
 * Where a user's header sits on the 16:9 board.
 */
public class HeaderLocInfo {
}
