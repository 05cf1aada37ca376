package com.briretix.plasoliveclassandroidsdk.newupime.layout;

/**
 * Width-to-height ratios of a layout: the board with the camera strip shown, the camera strip,
 * the board with the strip hidden, and the gap between strip and board in dp.
 */
public class Ratio {
    public final double white;
    public final double camera;
    public final double whiteNoCamera;
    public final double gap;

    public Ratio(double white, double camera, double whiteNoCamera, double gap) {
        this.white = white;
        this.camera = camera;
        this.whiteNoCamera = whiteNoCamera;
        this.gap = gap;
    }
}
