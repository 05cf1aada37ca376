/*
 * Loads a group exam's result rows page by page and publishes the combined list through mExamList,
 * adding each student's name and avatar from a second request. loadTestDetailList is the only
 * entry point: a new status or a pageStart of 0 drops the pages gathered so far and disposes the
 * requests still held in loadDisposables. Each page is fetched on an io thread and merged into
 * testDetailResp on the main thread. The page's user ids then drive a user info call, whose result
 * the observer copies onto matching rows before it switches between empty and content state.
 */
package com.briretix.student.lib.classfunction.logic;

import androidx.lifecycle.MutableLiveData;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.ExamDetailReq;
import com.briretix.student.lib.api.request.UserIdReq;
import com.briretix.student.lib.api.response.ErrorResp;
import com.briretix.student.lib.api.response.NcUserInfo;
import com.briretix.student.lib.api.response.TestDetail;
import com.briretix.student.lib.api.response.TestDetailResp;
import com.briretix.student.lib.base.BaseNonXViewModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TestDetailViewModel extends BaseNonXViewModel {

    /**
     * Holds every page loaded so far; when null, the next response becomes the base object and
     * later pages are appended to its res list.
     */
    private TestDetailResp testDetailResp;
    public MutableLiveData<TestDetailResp> mExamList = new MutableLiveData<>();
    /**
     * Last requested status, so that a change can be detected and pages of different statuses
     * never end up in one list.
     */
    private int examStatus = 0;
    private final CompositeDisposable loadDisposables = new CompositeDisposable();
    private String getEmptyMsg() {
        return AppLike.getAppLike().getApplicationContext().getString(R.string.test_detail_empty);
    }

    public void loadTestDetailList(String groupExamId, int groupId, int status, int pageStart) {
        // For example, moving from status 0 to 1 with pageStart 20 disposes pending calls and
        // drops the held rows, so that page starts a fresh list.
        if (examStatus != status) {
            examStatus = status;
            loadDisposables.clear();
            testDetailResp = null;
        }
        // A first-page load also shows the loading state and resets, even when the status is
        // unchanged.
        if (pageStart == 0) {
            showLoading();
            loadDisposables.clear();
            testDetailResp = null;
        }
        ExamDetailReq req = new ExamDetailReq();
        req.groupExamId = groupExamId;
        req.groupId.add(groupId);
        req.pageStart = pageStart;
        req.status = status;
        // This runs on the main thread. It appends the page to the accumulated response, then asks
        // for user info only for this page's user ids.
        RetrofitHelper.getService().groupExamDetail(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(resp -> {
            if (testDetailResp == null) {
                testDetailResp = resp;
            } else {
                // Appends into the list of the first page's response object, so testDetailResp
                // keeps growing across pages until the next reset.
                testDetailResp.res.addAll(resp.res);
            }
            List<Integer> ids = new ArrayList<>();
            for (TestDetail testDetail : resp.res ) {
                ids.add(testDetail.userId);
            }
            UserIdReq req1 = new UserIdReq();
            req1.setUserId(ids);
            // Only this page's ids are asked for; rows from earlier pages keep the names and
            // avatars already set on them.
            return RetrofitHelper.getService().getNcStudentInfo(req1).subscribeOn(Schedulers.io());
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<NcUserInfo>>() {


            @Override
            public void onSubscribe(Disposable d) {
                // Registering the subscription lets a later reset dispose this chain before its
                // result can be merged or published.
                loadDisposables.add(d);
            }

            @Override
            public void onNext(List<NcUserInfo> ncUserInfos) {
                // A null user list shows the empty state and publishes nothing, even if rows were
                // loaded.
                if (ncUserInfos == null) {
                    showEmpty(getEmptyMsg());
                    return;
                }
                // Scans every accumulated row for each user, so a user id that appears in several
                // rows fills all of them.
                for (NcUserInfo ncUserInfo: ncUserInfos) {
                    for (TestDetail testDetail : testDetailResp.res) {
                        if (ncUserInfo.getId() == testDetail.userId) {
                            testDetail.avatarUrl = ncUserInfo.getAvatarUrl();
                            testDetail.userName = ncUserInfo.getName();
                        }
                    }
                }

                // The list is published even when empty, so observers still receive the cleared
                // state alongside the empty view.
                if (testDetailResp.res.size() == 0) {
                    //空数据
                    showEmpty(getEmptyMsg());
                    mExamList.setValue(testDetailResp);
                } else {
                    showContent();
                    mExamList.setValue(testDetailResp);
                }
            }

            @Override
            public void onError(Throwable e) {
                // ErrorResp carries a server code, which is passed on; any other throwable goes to
                // the generic error display.
                if(e instanceof ErrorResp) {
                    int code = ((ErrorResp) e).getCode();
                    showNetError(code, "网络异常");
                } else {
                    showError(e);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
