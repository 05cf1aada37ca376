/*
 * Reads the class from the intent once, then on each submit trims the typed text and sends it with
 * the stored login token and the class id through DataService. Only a success closes the screen; a
 * failure shows a toast and leaves the text in place for another try.
 */
package com.briretix.student.lib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.model.TeacherGroupEntity;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.view.MyToast;

/**
 * Asks a question in a class (extra class_message); the screen closes once the server took it.
 */
public class ask extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask);
        // May be null when the extra is missing; the submit check then refuses to send.
        TeacherGroupEntity group = (TeacherGroupEntity) getIntent().getSerializableExtra("class_message");
        EditText topic = findViewById(R.id.et_topic);
        findViewById(R.id.bt_back).setOnClickListener(v -> finish());
        findViewById(R.id.bt_submit).setOnClickListener(v -> {
            String text = topic.getText().toString().trim();
            // Whitespace-only text counts as empty after the trim, and a missing class shows the
            // same empty-question toast.
            if (TextUtils.isEmpty(text) || group == null) {
                MyToast.makeText(this, R.string.ask_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            DataService.getService().askQuestion(AppLike.getAppLike().getToken(), group.getId(), text, new DataService.CallBack() {
                @Override
                public void onSuccess(Object resp) {
                    finish();
                }

                @Override
                public void onFail(String s) {
                    // ask.this is needed because this here is the callback object.
                    MyToast.makeText(ask.this, R.string.ask_fail, Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    @Override
    public String getName() {
        return "提问";
    }
}
