package com.briretix.plasoliveclassandroidsdk.skin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.briretix.plasoliveclassandroidsdk.view.data.SkinBean;

import java.util.Map;

/**
 * The board skins (0 dark, 1 white, 2 blackboard green) and the one in use.
 */
public class SkinHelper {
    private static final SkinBean[] SKINS = {
            new SkinBean(0, false, 0xFF2B2D30),
            new SkinBean(1, true, 0xFFFFFFFF),
            new SkinBean(2, false, 0xFF1E4D3B)};
    private static SkinBean currentSkin = SKINS[0];

    public static SkinBean getCurrentSkin() {
        return currentSkin;
    }

    /** The skin of this id, or null when there is none. */
    public static SkinBean getSkin(int id) {
        for (SkinBean skin : SKINS) {
            if (skin.id == id) {
                return skin;
            }
        }
        return null;
    }

    public static void setSkin(Activity activity, SkinBean skin) {
        currentSkin = skin;
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(skin.backgroundColor));
        SkinInflaterFactory.applySkin(skin);
        setSkinId(activity, skin.id);
    }

    public static void setDefaultTheme(Map<String, Object> config) {
        setDefaultTheme(config, SKINS[0].id);
    }

    /** Starts the board with this skin (an unknown id gives the default one). */
    public static void setDefaultTheme(Map<String, Object> config, int skinId) {
        SkinBean skin = getSkin(skinId);
        currentSkin = skin != null ? skin : SKINS[0];
        config.put("theme", currentSkin.toMap());
    }

    /** Remembers the last skin id chosen on this device. */
    public static void setSkinId(Context context, int skinId) {
        context.getSharedPreferences("skin", Context.MODE_PRIVATE).edit().putInt("skinId", skinId).apply();
    }
}
