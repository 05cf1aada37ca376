package com.briretix.student.lib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.util.ToastUtil;

import java.util.Random;

/**
 * Arithmetic practice: sums and differences within 100, checked one by one, with the count of
 * right answers.
 */
public class SSActivity extends BaseActivity {
    private final Random random = new Random();
    private TextView questionView;
    private TextView scoreView;
    private EditText answerView;
    private int answer;
    private int right;
    private int asked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ss_web);
        questionView = findViewById(R.id.tv_ss_question);
        scoreView = findViewById(R.id.tv_ss_score);
        answerView = findViewById(R.id.et_ss_answer);
        findViewById(R.id.bt_ss_check).setOnClickListener(v -> check());
        findViewById(R.id.tv_ss_back).setOnClickListener(v -> finish());
        next();
    }

    private void next() {
        int a = random.nextInt(100);
        int b = random.nextInt(100);
        if (random.nextBoolean()) {
            answer = a + b;
            questionView.setText(a + " + " + b + " = ?");
        } else {
            answer = Math.max(a, b) - Math.min(a, b);
            questionView.setText(Math.max(a, b) + " - " + Math.min(a, b) + " = ?");
        }
        answerView.setText("");
        scoreView.setText(getString(R.string.ss_score, right, asked));
    }

    private void check() {
        String text = answerView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        asked++;
        boolean correct = text.matches("\\d{1,4}") && Integer.parseInt(text) == answer;
        if (correct) {
            right++;
        }
        ToastUtil.showShort(this, correct ? R.string.ss_right : R.string.ss_wrong);
        next();
    }

    @Override
    public String getName() {
        return "算术";
    }
}
