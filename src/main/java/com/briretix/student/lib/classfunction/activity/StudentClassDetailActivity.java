/*
 * A class detail screen with two tabs that swap a tutorFragment and a RecordFragment inside
 * rlContainer. The class entity from the intent is given to both fragments as arguments and is
 * forwarded to the ask screen. initTutor adds the tutor fragment at start. toTutor and toTest
 * track the active tab in currentFunction, restyle the tab headers through setChecked, and hide or
 * show the fragments, which they look up by tag.
 */
package com.briretix.student.lib.classfunction.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.BaseActivity;
import com.briretix.student.lib.activity.ask;
import com.briretix.student.lib.fragment.BaseFragment;
import com.briretix.student.lib.fragment.RecordFragment;
import com.briretix.student.lib.fragment.tutorFragment;
import com.briretix.student.lib.model.TeacherGroupEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class StudentClassDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private ImageView ivMore;
    private RelativeLayout rlTutor;
    private TextView tvTutor;
    private TextView tvTutorCount;
    private View viewTutor;
    private RelativeLayout rlTest;
    private TextView tvTest;
    private TextView tvTestCount;
    private View viewTest;
    private TextView tvClassTitle;
    private TeacherGroupEntity entity;
    private TextView tvAsk;

    /**
     * Fragment tags let the manager find fragments restored after recreation, so they are not
     * added twice.
     */
    private static final String TUTOR_LABEL = "tutor_label";
    private static final String TEST_LABEL = "test_label";
    private static final int FUNCTION_TUTOR = 1;
    private static final int FUNCTION_TEST = 2;


    Logger logger = Logger.getLogger(StudentClassDetailActivity.class);
    public static final String CLASS_MESSAGE = "class_message";
    /**
     * Parallel lists of tab labels and their underline views, which unCheckAll resets together.
     */
    private List<TextView> listTv = new ArrayList<>();
    private List<View> listView = new ArrayList<>();
    Context context;

    @Override
    public String getName() {
        return "提问";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_student_clss_detail_activity);
        context = this;
        init();
        initTutor();
    }

    private void init() {
        // The entity may be null. The title then stays unset and setBundle gives the fragments no
        // arguments.
        entity = (TeacherGroupEntity) getIntent().getSerializableExtra(CLASS_MESSAGE);
        back = findViewById(R.id.bt_back);
        ivMore = findViewById(R.id.more_image);
        tvClassTitle = findViewById(R.id.classTitle);
        if (entity != null) {
            tvClassTitle.setText(entity.getGroupName());
        }
        tvAsk = findViewById(R.id.tvAsk);
        rlTutor = findViewById(R.id.rlTutor);
        tvTutor = findViewById(R.id.tvTutor);
        tvTutorCount = findViewById(R.id.tutorCount);
        viewTutor = findViewById(R.id.viewTutor);
        rlTest = findViewById(R.id.rlTest);
        tvTest = findViewById(R.id.tvTest);
        tvTestCount = findViewById(R.id.testCount);
        viewTest = findViewById(R.id.viewTest);

        back.setOnClickListener(this);
        tvAsk.setOnClickListener(this);
        rlTutor.setOnClickListener(this);
        rlTest.setOnClickListener(this);
        listTv.add(tvTutor);
        listTv.add(tvTest);
        listView.add(viewTutor);
        listView.add(viewTest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.rlTutor:
                toTutor();
                break;
            case R.id.rlTest:
                toTest();
                break;
            case R.id.tvAsk:
                Intent intent = new Intent(context, ask.class);
                // The ask screen gets the same class entity under the same CLASS_MESSAGE key.
                intent.putExtra(CLASS_MESSAGE, entity);
                startActivity(intent);
            default:
                break;
        }
    }

    private void unCheckAll() {
        for (TextView textView : listTv) {
            // An unselected tab is 14 normal and a selected tab is 18 bold, with its underline
            // view visible.
            textView.setTextSize(14);
            textView.setTypeface(null, Typeface.NORMAL);
        }
        for (View view : listView) {
            view.setVisibility(View.GONE);
        }
    }

    private void setChecked(TextView textView, View view) {
        unCheckAll();
        textView.setTextSize(18);
        textView.setTypeface(null, Typeface.BOLD);
        view.setVisibility(View.VISIBLE);
    }

    private void initTutor() {
        // After recreation the manager has already restored the tutor fragment under this tag, so
        // returning here avoids adding a second one.
        tutorFragment = (tutorFragment) getSupportFragmentManager().findFragmentByTag(TUTOR_LABEL);
        if (tutorFragment != null) {
            return;
        }
        tutorFragment = new tutorFragment();
        setBundle(tutorFragment);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rlContainer, tutorFragment, TUTOR_LABEL)
                .commit();
    }

    private void setBundle(BaseFragment fragment) {
        // With no entity the fragment is left without arguments rather than given an empty bundle.
        if (entity != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(CLASS_MESSAGE, entity);
            fragment.setArguments(bundle);
        }
    }

    private tutorFragment tutorFragment;
    private RecordFragment testFragment;
    /**
     * Starts on the tutor tab because initTutor shows the tutor fragment first, so tapping the
     * tutor tab at startup returns at once.
     */
    private int currentFunction = FUNCTION_TUTOR;

    private void toTutor() {
        if (currentFunction == FUNCTION_TUTOR) {
            return;
        } else {
            currentFunction = FUNCTION_TUTOR;
        }
        setChecked(tvTutor, viewTutor);
        // The fragment is looked up again by tag, so the field refers to the instance the manager
        // actually holds.
        tutorFragment = (tutorFragment) getSupportFragmentManager().findFragmentByTag(TUTOR_LABEL);
        if (null == tutorFragment) {
            tutorFragment = new tutorFragment();
            setBundle(tutorFragment);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rlContainer, tutorFragment, TUTOR_LABEL)
                    .commit();
        } else {
            // A swap happens only when the test fragment is on screen. Hiding and showing are done
            // as two separate commits.
            if (testFragment != null && !testFragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().hide(testFragment).commit();
                getSupportFragmentManager().beginTransaction().show(tutorFragment).commit();
            }
        }
    }

    private void toTest() {
        if (currentFunction == FUNCTION_TEST) {
            return;
        } else {
            currentFunction = FUNCTION_TEST;
        }
        setChecked(tvTest, viewTest);
        // On the first visit the tutor fragment is hidden and the test fragment is added. Later
        // visits hide the tutor fragment and show the existing one.
        testFragment = (RecordFragment) getSupportFragmentManager().findFragmentByTag(TEST_LABEL);
        if (testFragment == null) {
            testFragment = new RecordFragment();
            setBundle(testFragment);
            // The tutor fragment is hidden before the test fragment is added, so the two do not
            // overlap in rlContainer.
            if (tutorFragment != null) {
                getSupportFragmentManager().beginTransaction().hide(tutorFragment).commit();
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rlContainer, testFragment, TEST_LABEL)
                    .commit();
        } else {
            // Mirrors toTutor: the fragments are swapped only when the tutor fragment is still
            // visible.
            if (tutorFragment != null && !tutorFragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().hide(tutorFragment).commit();
                getSupportFragmentManager().beginTransaction().show(testFragment).commit();
            }
        }
    }
}
