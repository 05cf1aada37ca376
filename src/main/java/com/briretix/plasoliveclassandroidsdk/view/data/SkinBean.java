package com.briretix.plasoliveclassandroidsdk.view.data;

import java.util.HashMap;
import java.util.Map;

/**
 * One board skin: its id, whether the board is light ("white"), its background colour and the
 * border image the board draws around itself.
 */
public class SkinBean {
    public final int id;
    private final boolean whiteSkin;
    public final int backgroundColor;
    public String borderImage = "";

    public SkinBean(int id, boolean whiteSkin, int backgroundColor) {
        this.id = id;
        this.whiteSkin = whiteSkin;
        this.backgroundColor = backgroundColor;
    }

    public boolean isWhiteSkin() {
        return whiteSkin;
    }

    public SkinBean withBorderImage(String borderImage) {
        SkinBean skin = new SkinBean(id, whiteSkin, backgroundColor);
        skin.borderImage = borderImage;
        return skin;
    }

    /** What the board is started with, e.g. {id=1, white=true, background=#FFFFFF}. */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("white", whiteSkin);
        map.put("background", String.format("#%06X", backgroundColor & 0xFFFFFF));
        map.put("borderImage", borderImage);
        return map;
    }
}
