/*
 * Filters a list of collection files, passed in the arguments, by name as the user types, and
 * shows the matches in a three-column grid. Tapping a folder navigates to the collection folder
 * screen. The confirm button routes the checked file by static mode flags: reply to a Q&A thread,
 * turn it into a mini-lesson through PhoneDataProcess, quote it into homework, or broadcast it and
 * open homework checking. searchDataList is what the adapter shows, so checkedPosition indexes
 * into it. isImage defers the mini-lesson finish until onResume.
 */
package com.briretix.student.lib.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.activity.QuoteCollectionAcvity;
import com.briretix.student.lib.adapter.QuoteZyAdapter;
import com.briretix.student.lib.model.CommonFileEntity;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.ConstDef;
import com.briretix.student.lib.util.FileUtil;
import com.briretix.student.lib.util.InsertMiniLessonUtil;
import com.briretix.student.lib.util.PhoneDataProcess;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.searchView;
import com.briretix.student.lib.view.state.StateLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CollectSearchFragment extends BaseFragment implements View.OnClickListener {
    Context mContext;
    searchView search;
    RecyclerView recyclerView;
    /**
     * The full list is never changed here; each search rebuilds searchDataList from it.
     */
    List<CommonFileEntity> dataList;
    List<CommonFileEntity> searchDataList = new ArrayList<>();
    QuoteZyAdapter quoteAdapter;
    TextView finishTv;
    private StateLayout mSlLayout;
    /**
     * Set by the setLabel callback and cleared in onResume when it triggers gotoMini.
     */
    private boolean isImage = false; // 是否把选中的文件转化为mini-lesson

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collect_search_layout, container, false);
        mContext = getActivity();
        // Must be a Serializable List under "dataBean"; if null, a search never shows results.
        dataList = (List<CommonFileEntity>) getArguments().getSerializable("dataBean");
        initView(view);
        return view;
    }

    private void initView(View view) {
        mSlLayout = view.findViewById(R.id.sl_error);
        search = view.findViewById(R.id.search_collect);
        recyclerView = view.findViewById(R.id.recycler_view);
        finishTv = view.findViewById(R.id.finish);
        finishTv.setOnClickListener(this);
        View tvCancel = view.findViewById(R.id.finish_iv);
        tvCancel.setOnClickListener(this);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 3);
        mGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        quoteAdapter = new QuoteZyAdapter(mContext);
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setAdapter(quoteAdapter);
        setSearchListener();
        setItemClick();
    }

    private void setSearchListener() {
        search.setListener(new searchView.Listener() {
            @Override
            public void onTextChanged(String text) {
                // Matching below is a case-sensitive substring test, so "Math" finds "Math notes"
                // but not "math".
                if (TextUtils.isEmpty(text)) {//输入框内容为空时清空搜索结果
                    searchDataList.clear();
                    quoteAdapter.setData(searchDataList);
                }
                if (dataList != null && !TextUtils.isEmpty(text)) {
                    searchDataList.clear();
                    for (int i = 0; i < dataList.size(); i++) {
                        CommonFileEntity entity = dataList.get(i);
                        if (entity.getName() != null && entity.getName().contains(text)) {//当搜索到收藏文件时
                            searchDataList.add(dataList.get(i));
                        }
                    }
                    quoteAdapter.setData(searchDataList);
                }
            }
        });
        // Returning true consumes editor actions such as the search key, so typing alone drives
        // the filter.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });
    }

    private void setItemClick() {
        quoteAdapter.setListener(new QuoteZyAdapter.ClickListener() {
            @Override
            public void click(int position) {
                if (getActivity() == null) {
                    return;
                }
                // The button is dimmed to 0.4 while nothing is checked, and onClick uses that
                // alpha as its gate.
                finishTv.setAlpha(quoteAdapter.checkedPosition >= 0 ? 1 : (float) 0.4);
                CommonFileEntity data = searchDataList.get(position);
                // Only directories navigate; other file types only update the button state.
                if (data.getType() == ConstDef.CommonFileType.Dir.getValue()) {
                    Intent intent = new Intent();
                    intent.putExtra("folderId", data.getMyId());
                    intent.putExtra("folderName", data.getName());
                    intent.putExtra("fragment_content", "collection_folder");
                    intent.putExtra("no_title_bar", true);
                    Navigation.findNavController(getActivity(), getId()).navigate(R.id.fragment_collection, intent.getExtras());
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.finish) {
            // Ignores taps while the button is dimmed.
            if (finishTv.getAlpha() != 1) {
                return;
            }
            if (quoteAdapter.checkedPosition >= 0) {
                // Mode flags are tested in order: Q&A quote first, then new mini-lesson, then
                // homework quote, and otherwise homework checking.
                if (QuoteCollectionAcvity.isQaQuote) {
                    quoteQaFile(searchDataList.get(quoteAdapter.checkedPosition));
                    Intent intent = new Intent(mContext, Main.class);
                    // CLEAR_TOP brings back the existing Main activity instead of stacking a new
                    // one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (InsertMiniLessonUtil.isNewMini) {
                    // Processing is asynchronous; the callbacks show loading, finish on success,
                    // restore content on failure, or defer finishing through isImage.
                    PhoneDataProcess process = new PhoneDataProcess(this, mContext, new PhoneDataProcess.DownloadPhoneData() {
                        @Override
                        public void start() {// 开始获取数据
                            if (mSlLayout != null) {
                                mSlLayout.showLoading();
                            }
                        }

                        @Override
                        public void success() {
                            gotoMini();
                        }

                        @Override
                        public void fail() {
                            downloadFail();

                        }

                        @Override
                        public void setLabel() {
                            isImage = true;
                        }
                    });
                    process.solveFileCommon(quoteAdapter.dataList.get(quoteAdapter.checkedPosition));
                } else if (ZyFragmentNew.quote) {
                    if (quoteAdapter.checkedPosition >= 0) {
                        // Saves a local copy of the file before it is broadcast.
                        FileUtil.getInstance().saveLocalFile(mContext, quoteAdapter.dataList.get(quoteAdapter.checkedPosition), AppLike.getAppLike());
                    }
                    sendData(searchDataList.get(quoteAdapter.checkedPosition));
                    Intent intent = new Intent(mContext, Main.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    sendData(searchDataList.get(quoteAdapter.checkedPosition));
                    startActivity(new Intent(getActivity(), CheckHomeWorkActivity.class));
                }
            } else {
                ToastUtil.showShort(mContext, R.string.choose_file);
            }
        } else if (id == R.id.finish_iv) {
            getActivity().finish();
        }
    }

    private void sendData(CommonFileEntity data) {
        // The entity travels as an extra on "checked_collection"; any listening screen picks it
        // up.
        mContext.sendBroadcast(new Intent("checked_collection").putExtra("collection", data));
    }

    //回复主题文件，引用文件
    private void quoteQaFile(CommonFileEntity quoteFile) {
        if (QuoteCollectionAcvity.qaEntity != null) {
            // Needs the Q&A entity set on QuoteCollectionAcvity; it replies with that thread's id
            // and the file's id.
            DataService.getService().replyQuoteFile(appLike.getToken(), QuoteCollectionAcvity.qaEntity.getThread().getId(), quoteFile.getMyId());
        } else {
            ToastUtil.showShort(mContext, R.string.quote_error);
        }
    }

    private void downloadFail() {
        if (mSlLayout != null) {
            // Hides the loading state so the list shows again before the failure toast.
            mSlLayout.showContent();
        }
        ToastUtil.showShort(getContext(), getString(R.string.download_resource_failure));
    }

    private void gotoMini() {// 启动轻课编辑
        // Broadcasts "finish_quote" so the screens listening for it can close, then finishes this
        // one.
        mContext.sendBroadcast(new Intent("finish_quote"));
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires only in new mini-lesson mode after setLabel; the flag is cleared first so repeated
        // resumes call gotoMini once.
        if (InsertMiniLessonUtil.isNewMini) {
            if (isImage) {
                isImage = false;
                gotoMini();
            }
        }
    }
}
