/*
 * Shows one exam's per-student results for a class, with a header built from the exam passed in
 * the launch intent. onCreate reads the ExamList extra, binds the views and the header, then
 * observes two LiveData streams of TestDetailViewModel. Result lists fill the adapter and the
 * student total, and state handles drive the StateLayout and hide the loading overlay. Every
 * onResume, pull-to-refresh and page-boundary scroll goes through loadData, which passes the exam
 * id, group id, current status filter and page number to the view model. The filter screen returns
 * a new status, which the next onResume reload picks up.
 */
package com.briretix.student.lib.classfunction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

import java.util.Collections;
import java.util.List;

/**
 * 考试详情
 */
public class TestDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which callers put the Serializable ExamList that this screen shows.
     */
    public static final String EXAM_MESSAGE = "exam_message";
    private TestDetailAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;
    private TextView tvTestCount;
    private TextView tvTestScore;
    private TextView tvCoureName;
    private TextView tvStudentCount;
    private ImageView imageCourse;
    private RelativeLayout rlEnter;
    private RelativeLayout rlFilter;
    private RelativeLayout rlBack;
    private StateLayout stateLayout;
    private TestDetailViewModel liveDataTestModel;
    private ExamList examListBean;
    /**
     * Status filter sent with every load; it starts at 0 and is replaced only by the result of
     * FilterStatusActivity.
     */
    private int status = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_test_detail);
        // set() and loadData read this bean, so the launching intent must carry it, and set() also
        // needs examInfo to hold at least one entry.
        examListBean = (ExamList) getIntent().getSerializableExtra(EXAM_MESSAGE);
        initView();
        set();
        // Created after initView so that the observers below can use the adapter and list views;
        // both observers are tied to this activity's lifecycle.
        liveDataTestModel = new TestDetailViewModel();
        liveDataTestModel.mExamList.observe(this, new androidx.lifecycle.Observer<TestDetailResp>() {
            @Override
            public void onChanged(TestDetailResp testDetailBean) {
                pullToRefreshListView.onRefreshComplete();
                // Sorts the response list in place by userName before the adapter gets it.
                List<TestDetail> data = testDetailBean.res;
                Collections.sort(data, (o1, o2) -> CompareUtil.compareMethod(o1.userName, o2.userName));
                findViewById(R.id.rl_loading).setVisibility(View.GONE);
                adapter.setData(data);
                tvStudentCount.setText(String.format(getString(R.string.all_students), testDetailBean.total));
            }
        });
        liveDataTestModel.getMErrorHandler().observe(this, new androidx.lifecycle.Observer<DefalutHandle>() {
            @Override
            public void onChanged(DefalutHandle handle) {
                // Loading needs no action here because loadData already shows rl_loading; every
                // other handle stops the pull-to-refresh spinner and hides that overlay. Only
                // empty and content handles switch the StateLayout, so network and general errors
                // leave whatever state it last showed.
                if (handle instanceof LoadingHandle) {

                } else if (handle instanceof EmptyHandle) {
                    stateLayout.showEmpty(((EmptyHandle) handle).getMsg());
                    pullToRefreshListView.onRefreshComplete();
                    findViewById(R.id.rl_loading).setVisibility(View.GONE);
                } else if (handle instanceof ContentHandle) {
                    stateLayout.showContent();
                    pullToRefreshListView.onRefreshComplete();
                    findViewById(R.id.rl_loading).setVisibility(View.GONE);
                } else if (handle instanceof NetWorkErrorHandle) {
                    pullToRefreshListView.onRefreshComplete();
                    findViewById(R.id.rl_loading).setVisibility(View.GONE);
                } else if (handle instanceof ErrorHandle) {
                    pullToRefreshListView.onRefreshComplete();
                    findViewById(R.id.rl_loading).setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page on every resume, which covers first display and the return from
        // the filter screen, since onActivityResult runs before onResume.
        loadData(0);
    }

    /**
     * pagen is the zero-based page index; the overlay is shown before the request and hidden again
     * by either observer.
     */
    private void loadData(int pagen) {
        findViewById(R.id.rl_loading).setVisibility(View.VISIBLE);
        if (examListBean != null && examListBean != null) {
            liveDataTestModel.loadTestDetailList(
                    examListBean._id,
                    examListBean.groupId, status, pagen);
        }
    }

    @Override
    public void onClick(View v) {
        int i1 = v.getId();
        if (i1 == R.id.rlBack) {
            finish();

        } else if (i1 == R.id.rlEnter) {
            // Opens the exam's own detail page, built from its examId.
            PublishOrDetail.goToExam(this, SingleUrlGetter.examDetail(examListBean.examId));
        } else if (i1 == R.id.rlFilter) {
            // Passes the current filter under the key init_staus with request code 0x111;
            // onActivityResult reads the chosen value back under the same key and code.
            Intent intent = new Intent(this, FilterStatusActivity.class);
            intent.putExtra("init_staus", status);
            startActivityForResult(intent, 0x111);
        }
    }

    private void initView() {
        adapter = new TestDetailAdapter(this);
        adapter.setListener(new TestDetailAdapter.ClickListener() {
            @Override
            public void click(int position, int viewId, View itemView) {
                // Only rows whose status is above 30 open that student's exam page; rows at 30 or
                // below do nothing on click.
                TestDetail item = adapter.getData().get(position);
                //只看完成 status 大于 30; 只看未提交 status-max <=30 只看未批改 status=30 未批改状态无法查看
                if (item.status > 30 && item.status != 30) {
                    String url = SingleUrlGetter.studentDoExam(item._id, item.status);
                    PublishOrDetail.goToExam(TestDetailActivity.this, url);
                }
            }
        });

        rlBack = findViewById(R.id.rlBack);
        imageCourse = findViewById(R.id.imageCourse);
        tvCoureName = findViewById(R.id.tvCoureName);
        tvTestCount = findViewById(R.id.tvTestCount);
        tvTestScore = findViewById(R.id.tvTestScore);
        rlEnter = findViewById(R.id.rlEnter);
        pullToRefreshListView = findViewById(R.id.pullView);
        rlFilter = findViewById(R.id.rlFilter);
        tvStudentCount = findViewById(R.id.tvStudentCount);
        stateLayout = findViewById(R.id.sl_error);
        rlBack.setOnClickListener(this);
        rlEnter.setOnClickListener(this);
        rlFilter.setOnClickListener(this);

        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(0);
            }
        });
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int itemCount = adapter.getData().size();
                // No rows yet means nothing has been loaded to page from, so no further page is
                // requested.
                if (itemCount == 0) {
                    return;
                }
                // Asks for the next page only when the loaded count is a whole multiple of the
                // page size of 20. With 40 rows, pagen is 2 and 40 >= 40, so page 2 loads; with 45
                // rows, pagen is 2 and 40 < 45, so nothing loads because the last page was
                // partial.
                int pagen = itemCount / 20;
                if (pagen * 20 >= itemCount) {
                    loadData(pagen);
                }
            }
        });
    }

    private void set() {
        // The header comes from the first examInfo entry only; the question count is the size of
        // its questions list.
        ExamList.ExamInfo examInfo = examListBean.examInfo.get(0);
        imageCourse.setImageResource(examInfo.getCoverId());
        tvCoureName.setText(examInfo.name);
        tvTestCount.setText(String.format(getString(R.string.test_total_count), examInfo.questions.size()));
        String score = NumberUtil.getScore(examListBean.examInfo.get(0).totalScore);
        // Hides the score line when the formatted total parses to 0 or less, for example a total
        // that formats as "0".
        if (Double.parseDouble(score) > 0) {
            tvTestScore.setText(String.format(getString(R.string.test_total_score), score));
        } else {
            tvTestScore.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; a result without the extra sets status to 0. The new
        // filter takes effect on the onResume reload that follows.
        if (requestCode == 0x111 && resultCode == RESULT_OK) {
            status = data.getIntExtra("init_staus", 0);
        }
    }
}
