/*
 * Shows the submissions for one exam on a tablet layout, split into three status tabs with codes
 * 10 (tvNoAnswer), 20 (tvWaitCheck) and 30 (tvHasCheck). Requests go through loadData to
 * TestDetailViewModel. Results come back on two LiveData streams observed in initView: one carries
 * the list and its total, the other carries the load state that drives the spinner and the
 * StateLayout. On each resume the activity walks statuses 30, 20 and 10 only to refresh the three
 * counters, then loads the list for whichever tab is highlighted. Scrolling to the end fetches
 * more pages of 20, and tapping a row while status 20 or 30 is loaded opens the exam page.
 */
package com.briretix.student.lib.classfunction.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.BaseActivity;
import com.briretix.student.lib.api.response.ExamList;
import com.briretix.student.lib.api.response.TestDetail;
import com.briretix.student.lib.api.response.TestDetailResp;
import com.briretix.student.lib.base.ContentHandle;
import com.briretix.student.lib.base.DefalutHandle;
import com.briretix.student.lib.base.EmptyHandle;
import com.briretix.student.lib.base.ErrorHandle;
import com.briretix.student.lib.base.LoadingHandle;
import com.briretix.student.lib.base.NetWorkErrorHandle;
import com.briretix.student.lib.classfunction.adapter.TestDetailAdapter;
import com.briretix.student.lib.classfunction.logic.TestDetailViewModel;
import com.briretix.student.lib.classfunction.util.PublishOrDetail;
import com.briretix.student.lib.fragment.pad.SingleUrlGetter;
import com.briretix.student.lib.util.CompareUtil;
import com.briretix.student.lib.util.NumberUtil;
import com.briretix.student.lib.view.state.StateLayout;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ClassPadDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private ImageView imageCourse;
    private TextView tvCoureName;
    private TextView tvTestCount;
    private TextView tvTestScore;
    private TextView tvDate;
    private TextView tvDetail;
    private TextView tvNoAnswer;
    private TextView tvWaitCheck;
    private TextView tvHasCheck;
    private StateLayout stateLayout;
    private PullToRefreshGridView gridView;
    private TestDetailAdapter adapter;

    /**
     * loadData is the only place that asks this model for data, and both streams observed in
     * initView come from it.
     */
    private TestDetailViewModel liveDataTestModel;

    /**
     * Stays true while the counter-refresh chain started in onResume runs. While it is set, lists
     * are not shown, the empty state is suppressed, and setStatus only moves the tab highlight.
     */
    private boolean isRereshAll = false;

    /**
     * Status code sent with every request and read by showTotal to pick which counter to update.
     * It starts at 30 because the refresh chain begins there.
     */
    private int currentStatus = 30;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_test_detail_pad);
        // Read before initView, which fills the header from it. When it is null the header keeps
        // its layout defaults and loadData sends no request.
        examListBean = (ExamList) getIntent().getSerializableExtra("exam_message");
        liveDataTestModel = new TestDetailViewModel();
        initView();
    }

    private void initView() {
        rlBack = findViewById(R.id.rlBack);
        imageCourse = findViewById(R.id.imageCourse);
        tvCoureName = findViewById(R.id.tvCoureName);
        tvTestCount = findViewById(R.id.tvTestCount);
        tvTestScore = findViewById(R.id.tvTestScore);
        tvDate = findViewById(com.briretix.jssr.R.id.tvDate);
        tvDetail = findViewById(R.id.tvDetail);
        tvNoAnswer = findViewById(R.id.tvNoAnswer);
        tvWaitCheck = findViewById(R.id.tvWaitCheck);
        tvHasCheck = findViewById(R.id.tvHasCheck);
        stateLayout = findViewById(R.id.sl_error);
        gridView = findViewById(R.id.gridView);
        adapter = new TestDetailAdapter(this);
        adapter.setListener((position, status, view) -> {
            // Rows open the exam page only while status 20 or 30 is loaded. Taps while status 10
            // is loaded do nothing.
            if ((currentStatus == 20) || (currentStatus == 30)) {
                // position indexes the adapter's list, which has been sorted by userName, so it
                // matches the order shown on screen.
                TestDetail testDetail = (TestDetail) adapter.getData().get(position);
                String url = SingleUrlGetter.studentDoExam(testDetail._id, testDetail.status);
                PublishOrDetail.goToExam(this, url);
            }
        });
        gridView.getRefreshableView().setAdapter(adapter);

        rlBack.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        tvNoAnswer.setOnClickListener(this);
        tvWaitCheck.setOnClickListener(this);
        tvHasCheck.setOnClickListener(this);
        // This starting highlight is what getStatus reads when the first refresh chain ends, so
        // the first list shown is status 10.
        tvNoAnswer.setSelected(true);

        liveDataTestModel.mExamList.observe(this, new Observer<TestDetailResp>() {
            @Override
            public void onChanged(TestDetailResp testDetailResp) {
                Log.e("测试状态", currentStatus + "");
                gridView.onRefreshComplete();
                // The total is applied to the counter of the status just loaded, before any
                // branching. Each step of the refresh chain therefore updates its own tab's count.
                int total = testDetailResp.total;
                showTotal(total);
                // Each response in the chain triggers the next request: 30 leads to 20, 20 leads
                // to 10, and 10 ends the chain. For example, if tvWaitCheck is highlighted, the
                // responses for 30, 20 and 10 set all three counters, then getStatus sets 20 and
                // loadData(0) fetches that list for display.
                if (isRereshAll) {
                    if (currentStatus == 30) {
                        currentStatus = 20;
                        loadData(0);
                    } else if (currentStatus == 20) {
                        currentStatus = 10;
                        loadData(0);
                    } else {
                        isRereshAll = false;
                        getStatus();
                        loadData(0);
                    }
                    // Returning here keeps the intermediate lists out of the adapter, so the grid
                    // changes only once, at the end of the chain.
                    return;
                }
                List<TestDetail> res = testDetailResp.res;
                // Sorts the response list in place by userName using CompareUtil before handing it
                // to the adapter.
                Collections.sort(res, ((o1, o2) -> CompareUtil.compareMethod(o1.userName, o2.userName)));
                findViewById(R.id.rl_loading).setVisibility(View.GONE);
                adapter.setData(res);
            }
        });
        liveDataTestModel.getMErrorHandler().observe(this, new Observer<DefalutHandle>() {
            @Override
            public void onChanged(DefalutHandle defalutHandle) {
                // Loading states are ignored here because loadData has already shown the spinner.
                if (defalutHandle instanceof LoadingHandle) {
                    return;
                } else if (defalutHandle instanceof EmptyHandle) {
                    // During the chain a status with no entries must not cover the screen with the
                    // empty view. The refresh and the spinner are still cleared, and the next
                    // loadData shows the spinner again.
                    if (!isRereshAll) {
                        stateLayout.showEmpty(((EmptyHandle) defalutHandle).getMsg());
                    }
                    gridView.onRefreshComplete();
                    findViewById(R.id.rl_loading).setVisibility(View.GONE);
                } else if (defalutHandle instanceof ContentHandle) {
                    stateLayout.showContent();
                    gridView.onRefreshComplete();
                    findViewById(R.id.rl_loading).setVisibility(View.GONE);
                } else if (defalutHandle instanceof NetWorkErrorHandle) {
                    gridView.onRefreshComplete();
                    findViewById(R.id.rl_loading).setVisibility(View.GONE);
                } else if (defalutHandle instanceof ErrorHandle) {
                    gridView.onRefreshComplete();
                    findViewById(R.id.rl_loading).setVisibility(View.GONE);
                }
            }
        });
        if (examListBean != null) {
            // Only the first examInfo entry is used for the header, so examInfo must hold at least
            // one entry.
            ExamList.ExamInfo examInfo = examListBean.examInfo.get(0);
            imageCourse.setImageResource(examInfo.getCoverId());
            tvCoureName.setText(examInfo.name);
            tvTestCount.setText(String.format(getString(R.string.test_total_count), examInfo.questions.size()));
            String score = NumberUtil.getScore(examListBean.examInfo.get(0).totalScore);
            // NumberUtil returns the score as text. It is parsed back to a number so that a score
            // of 0 or less hides the score line instead of showing it.
            if (Double.parseDouble(score) > 0) {
                tvTestScore.setText(String.format(getString(R.string.test_total_score), score));
            } else {
                tvTestScore.setVisibility(View.GONE);
            }
            // A createTime of 0 leaves the layout's date text in place. Any other value is treated
            // by formatDate as epoch milliseconds.
            if (examListBean.createTime != 0) {
                tvDate.setText(formatDate(examListBean.createTime));
            }
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-to-refresh reloads only the first page of the current status and does not
                // restart the counter chain.
                loadData(0);
            }
        });
        gridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int count = adapter.getData().size();
                if (count == 0) {
                    return;
                }
                // Page size is 20, and the next page index is the number of full pages held. For
                // example, 40 items request page 2 and 39 items request nothing more.
                int index = count / 20;
                if (count > index * 20) {
                    return;
                } else {
                    loadData(index);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first one after onCreate, restarts the chain, so the
        // counters are refreshed when the user comes back from the exam page.
        isRereshAll = true;
        setLoad();
    }

    private void setLoad() {
        // The chain has to start at 30 because the list observer steps 30, then 20, then 10.
        currentStatus = 30;
        loadData(0);
    }

    private void loadData(int index) {
        // index is the page number, and 0 restarts from the first page.
        findViewById(R.id.rl_loading).setVisibility(View.VISIBLE);
        if (examListBean != null)
            liveDataTestModel.loadTestDetailList(examListBean._id, examListBean.groupId, currentStatus, index);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                break;
            case R.id.tvNoAnswer:
                setStatus(10);
                break;
            case R.id.tvHasCheck:
                setStatus(30);
                break;
            case R.id.tvWaitCheck:
                setStatus(20);
                break;
            case R.id.tvDetail: {
                if (examListBean == null) {
                    break;
                }
                // Uses examId for the detail page, while list requests use _id and groupId.
                String url = SingleUrlGetter.examDetail(examListBean.examId);
                PublishOrDetail.goToExam(this, url);
            }
            default:
                break;
        }
    }

    private void setStatus(int status) {
        // Tapping the tab that is already loaded does nothing, except during the chain. During the
        // chain currentStatus is left alone so the running sequence is not disturbed. Only the
        // highlight moves, and getStatus picks it up when the chain ends.
        if (status == currentStatus && !isRereshAll) {
            return;
        } else if (!isRereshAll) {
            currentStatus = status;
        }
        tvNoAnswer.setSelected(false);
        tvWaitCheck.setSelected(false);
        tvHasCheck.setSelected(false);
        switch (status) {
            case 30:
                tvHasCheck.setSelected(true);
                break;
            case 20:
                tvWaitCheck.setSelected(true);
                break;
            case 10:
                tvNoAnswer.setSelected(true);
                break;
            default:
                break;
        }
        // During the chain no request is sent here, because the chain's final step loads the newly
        // highlighted tab.
        if (!isRereshAll) {
            loadData(0);
        }
    }

    private String formatDate(long timeStamp) {
        // Formats with the device's default time zone and locale, with no time part.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timeStamp);
        String format = simpleDateFormat.format(date);
        return format;
    }

    /**
     * Counts above 999 are capped in the label. For example, 1234 shows as "999+" and 57 shows as
     * "57".
     */
    private void showTotal(int total) {
        switch (currentStatus) {
            case 10:
                if (total > 999) {
                    tvNoAnswer.setText(String.format(getString(R.string.count_noanswer), "999+"));
                } else {
                    tvNoAnswer.setText(String.format(getString(R.string.count_noanswer), total + ""));
                }
                break;
            case 20:
                if (total > 999) {
                    tvWaitCheck.setText(String.format(getString(R.string.count_wait_check), "999+"));
                } else {
                    tvWaitCheck.setText(String.format(getString(R.string.count_wait_check), total + ""));
                }
                break;
            case 30:
                if (total > 999) {
                    tvHasCheck.setText(String.format(getString(R.string.count_has_check), "999+"));
                } else {
                    tvHasCheck.setText(String.format(getString(R.string.count_has_check), total + ""));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Converts the highlighted tab back into a status code. If no tab is selected, currentStatus
     * keeps its last chain value.
     */
    private void getStatus() {
        if (tvNoAnswer.isSelected()) {
            currentStatus = 10;
        } else if (tvWaitCheck.isSelected()) {
            currentStatus = 20;
        } else if (tvHasCheck.isSelected()) {
            currentStatus = 30;
        }
    }

    private ExamList examListBean;

}
