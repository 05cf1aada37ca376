package com.briretix.plasoliveclassandroidsdk.newupime.layout;

/**
 * Places the board and the camera strip of the 16:9 class screen.
 */
public interface ILayoutHandler {
    void layoutMain();

    void dealWhiteLocation(boolean showCamera);

    void showCamera();

    void hideCamera();
}
