package com.briretix.plasoliveclassandroidsdk.newupime;

/**
 * A user of the 16:9 board.
 */
public class User1609 {
}
