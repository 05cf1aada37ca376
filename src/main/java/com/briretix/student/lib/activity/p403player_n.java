/*
 * readItems fills two parallel lists, titles and sources, from the intent; the list view shows
 * titles and a tap plays the source at the same index. play turns a source into a Uri only for web
 * addresses, file: URIs or paths of existing files, and otherwise stops playback and shows a
 * toast. Playback pauses with the screen and is stopped on destroy.
 */
package com.briretix.student.lib.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Player of mini lessons and recorded classes. The engine is the device's media player: it plays
 * what the extras give as a local file or a web address; an item known only by its file id is
 * listed but cannot be played here.
 * Extras: P403_list (URL-encoded JSON [{fileId, title, type}]) with p403index; or one item from
 * p403url (with localPath when it is a local file) / P403_COMMON_FILE_ID, titled p403title.
 */
public class p403player_n extends BaseActivity {
    /**
     * Index-aligned with sources; every add in readItems adds to both.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<String> sources = new ArrayList<>();
    private VideoView videoView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p403_player_web);
        titleView = findViewById(R.id.tv_p403_title);
        videoView = findViewById(R.id.vv_p403);
        videoView.setMediaController(new MediaController(this));
        readItems();
        ListView list = findViewById(R.id.lv_p403_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> play(position));
        findViewById(R.id.tv_p403_back).setOnClickListener(v -> finish());
        if (!titles.isEmpty()) {
            // Clamps the requested start index into range, e.g. p403index 7 with 3 items plays
            // item 2, and -1 plays item 0.
            play(Math.max(0, Math.min(getIntent().getIntExtra("p403index", 0), titles.size() - 1)));
        }
    }

    private void readItems() {
        String list = getIntent().getStringExtra("P403_list");
        // A non-empty list wins over the single-item extras, even when it fails to parse.
        if (!TextUtils.isEmpty(list)) {
            try {
                // The list arrives URL-encoded, so it is decoded as UTF-8 before parsing; a bad
                // item ends the loop but keeps the items read before it.
                JSONArray array = new JSONArray(URLDecoder.decode(list, "utf-8"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    titles.add(item.optString("title"));
                    // fileId is stored as the source; optString gives an empty string when it is
                    // missing, which play then rejects.
                    sources.add(item.optString("fileId"));
                }
            } catch (Exception e) {
                logger.error(e);
            }
            // Returning here means a parse failure leaves the list empty and nothing plays.
            return;
        }
        String source = getIntent().getStringExtra("p403url");
        if (TextUtils.isEmpty(source)) {
            // A bare file id is the fallback source, kept so the item still shows in the list.
            source = getIntent().getStringExtra("P403_COMMON_FILE_ID");
        }
        String title = getIntent().getStringExtra("p403title");
        // String.valueOf shows a missing title and source as the text null.
        titles.add(TextUtils.isEmpty(title) ? String.valueOf(source) : title);
        sources.add(source);
    }

    private void play(int index) {
        titleView.setText(titles.get(index));
        String source = sources.get(index);
        Uri uri = null;
        if (source != null && (source.startsWith("http://") || source.startsWith("https://") || source.startsWith("file:"))) {
            uri = Uri.parse(source);
        } else if (source != null && new File(source).isFile()) {
            uri = Uri.fromFile(new File(source));
        }
        if (uri == null) {
            // Stops what played before, so an unplayable item does not leave the previous one
            // running.
            videoView.stopPlayback();
            ToastUtil.showShort(this, R.string.not_support);
            return;
        }
        videoView.setVideoURI(uri);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses; nothing in this class resumes playback.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public String getName() {
        return "播放";
    }
}
