package com.briretix.student.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.model.QAListEntity;

/**
 * A question of a class's Q&amp;A (extra qa_list_detail): who asked it and what; in a valid class
 * (extra class_valid) a collected file can be quoted as the answer.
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
        View quote = findViewById(R.id.tv_quote);
        quote.setVisibility(entity != null && getIntent().getBooleanExtra("class_valid", false) ? View.VISIBLE : View.GONE);
        quote.setOnClickListener(v -> startActivity(new Intent(this, QuoteCollectionAcvity.class)
                .putExtra(QuoteCollectionAcvity.EXTRA_QA, entity)));
    }

    @Override
    public String getName() {
        return "问题详情";
    }
}
