/*
 * Hosts the lesson player: it makes a container with a view id, passes the recording path to the
 * inherited flutterModule, then places the fragment that flutterModule builds into the container.
 */
package com.briretix.plasoliveclassandroidsdk;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays a recorded lesson (extra_path) on the board.
 */
public class PlayerActivity extends BriretixFFActivity {
    public static final String EXTRA_PATH = "extra_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction below places the fragment by container id, so the container
        // needs one.
        container.setId(View.generateViewId());
        setContentView(container);
        Map<String, Object> params = new HashMap<>();
        // The key is "path"; when the intent has no extra, null is put.
        params.put("path", getIntent().getStringExtra(EXTRA_PATH));
        flutterModule.startLessonPlayer(params);
        upimeFragment = flutterModule.buildUI();
        getSupportFragmentManager().beginTransaction().replace(container.getId(), upimeFragment).commitAllowingStateLoss();
    }
}
