package com.briretix.student.lib.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.model.QAListEntity;

/**
 * A question of a class's Q&amp;A (extra qa_list_detail): who asked it and what.
 */
public class qaDetail extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_detail);
        findViewById(R.id.bt_back).setOnClickListener(v -> finish());
        QAListEntity entity = (QAListEntity) getIntent().getSerializableExtra("qa_list_detail");
        if (entity != null && entity.getThread() != null) {
            ((TextView) findViewById(R.id.tv_asker)).setText(entity.getThread().getSname());
            ((TextView) findViewById(R.id.tv_topic)).setText(entity.getThread().getTopic());
        }
    }

    @Override
    public String getName() {
        return "问题详情";
    }
}
