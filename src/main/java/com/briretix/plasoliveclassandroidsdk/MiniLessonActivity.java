/*
 * Sets up the mini-lesson screen. init subscribes to exec events with code 3000 and then builds
 * the board UI. getUpimeParams fills the board's config from the intent, the screen size in dp,
 * the theme, the global config and cloud-disk support. Each event code picks a tool action, and
 * the three record-ending codes close the screen.
 */
package com.briretix.plasoliveclassandroidsdk;

import android.os.Bundle;
import android.view.View;

import cn.briretix.Globals;
import cn.briretix.bridge.msg.CtrlMessageKey;
import cn.briretix.bridge.msg.ExecEventMessage;
import cn.briretix.bridge.msg.MessageCenter;
import cn.briretix.upime.UpimeConfig;

import com.briretix.plasoliveclassandroidsdk.skin.SkinHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Records a mini lesson on the board into extra_save_path. The board's tools insert local files,
 * camera or gallery pictures and screenshots; saving a draft, finishing or quitting the recording
 * closes the screen.
 */
public class MiniLessonActivity extends BaseUpimeActivity {
    public static final String EXTRA_SAVE_PATH = "extra_save_path";
    public static final String EXTRA_TOPIC = "extra_topic";
    public static final String EXTRA_RECORD_TYPE = "extra_record_type";

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.activity_mini_lesson);
        // Registered with this activity as owner; the observer returns false for every message.
        MessageCenter.INSTANCE.subscribe(this, (msg, result) -> {
            // A null event code is mapped to 0 so that unboxing it cannot throw.
            switch (((ExecEventMessage) msg).getEventCode() == null ? 0 : ((ExecEventMessage) msg).getEventCode()) {
                case ExecEventMessage.LOCAL_FILE:
                    insertLocalFile();
                    break;
                case ExecEventMessage.CAMETA:
                    insertImageFromCamera();
                    break;
                case ExecEventMessage.ALBUM:
                    insertImageFromGallery();
                    break;
                case ExecEventMessage.SHOT_PIC:
                    insertScreenShot();
                    break;
                case ExecEventMessage.SAVEDRAFT_RECORD:
                case ExecEventMessage.FINISH_RECORD:
                case ExecEventMessage.QUIT_RECORD:
                    finish();
                    break;
                default:
                    break;
            }
            return false;
        }, new CtrlMessageKey(3000, ExecEventMessage.class));
        // The UI is set up after subscribing, so the observer is already in place before the board
        // UI exists.
        setupBaseUimpeUI(R.id.fl_toolbar, R.id.fl_container_w);
    }

    @Override
    protected Map<String, Object> getUpimeParams() {
        Map<String, Object> config = new HashMap<>();
        config.put("savePath", getIntent().getStringExtra(EXTRA_SAVE_PATH));
        config.put("topic", getIntent().getStringExtra(EXTRA_TOPIC));
        // Without the extra, the record type defaults to 0.
        config.put("recordType", getIntent().getIntExtra(EXTRA_RECORD_TYPE, 0));
        config.put("screenWidth", screenWidthInDp);
        config.put("screenHeight", screenHeightInDp);
        // A skinId of -1 uses the default theme; any other value is passed on to pick that skin.
        if (skinId == -1) {
            SkinHelper.setDefaultTheme(config);
        } else {
            SkinHelper.setDefaultTheme(config, skinId);
        }
        UpimeConfig upimeConfig = Globals.INSTANCE.getUpimeConfig();
        // The global config is optional; when it is unset, only the other keys are sent.
        if (upimeConfig != null) {
            upimeConfig.addConfigToMap(config);
        }
        config.put("supportCloudDiskType", Globals.INSTANCE.supportCloudDiskType());
        return config;
    }

    @Override
    protected View getPreviewContainer() {
        return findViewById(R.id.fl_pdf_container);
    }
}
