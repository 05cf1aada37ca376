/*
 * Drives a file picker screen: a side list of sources, a child FileListFragment showing the
 * current folder, and a title bar naming it. Each folder's contents are fetched through
 * RetrofitHelper on an IO thread, mapped into FileCommon lists, cached by folder id in
 * mCacheFiles, and handed to the child fragment by updateContent. Opening a folder pushes the
 * current id on mFileBackStack and the back icon pops it, so mCurId, the stack, the cache and
 * mStackName have to move together. Picking a file either downloads it and returns its local path
 * to the calling activity (isMiniBook) or builds an UpimeObject, inserts it into the current board
 * and closes the activity.
 */
package com.briretix.student.lib.fragment.pad.datacenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.briretix.upime.UpimeObject;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.R2;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.BasicReq;
import com.briretix.student.lib.api.request.SIdReq;
import com.briretix.student.lib.api.request.XFilesReq;
import com.briretix.student.lib.api.response.FileCommon;
import com.briretix.student.lib.api.response.TeacherGroup;
import com.briretix.student.lib.api.response.XFiles;
import com.briretix.student.lib.api.response.XTeacherFiles;
import com.briretix.student.lib.fragment.BaseXFragment;
import com.briretix.student.lib.fragment.pad.datacenter.logic.ResourceCenterViewModel;
import com.briretix.student.lib.minibook.FileProcess;
import com.briretix.student.lib.navigation.NavgationHelper;
import com.briretix.student.lib.util.ConstDef;
import com.briretix.student.lib.util.OSSHelper;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.LoadingDialog;
import com.briretix.student.lib.view.state.StateLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Implements FileListFragment.IFileSearch so the child list can ask this fragment to filter the
 * current folder's files or restore the full list.
 */
public class DataCenterPadFragment extends BaseXFragment
        implements  FileListFragment.IFileSearch {
    @BindView(R2.id.lv_file)
    ListView           listView;
    @BindView(R2.id.iv_hide)
    ImageView          iv_hide;
    @BindView(R2.id.sl_error)
    StateLayout        mSlLayout;
    @BindView(R2.id.title_rl)
    View               mContainer;
    @BindView(R2.id.nav_host_fragment)
    View               mNavView;
    @BindView(R2.id.finish_tv)
    TextView           tvFinish;
    @BindView(R2.id.finish_iv)
    ImageView          ivFinish;
    @BindView(R2.id.title_tv)
    TextView           tvTitle;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound
     * views are not kept once the view is gone.
     */
    Unbinder unbinder;
    /**
     * Holds the source labels built in init; its item at currentPosition also becomes the title of
     * that source's root folder.
     */
    private FileAdapter adapter;
    private boolean     isMiniBook;    //true-- 小书包文件选择
    /**
     * Rebuilt in init with four fixed labels, plus a fifth only when appLike.getTeaching() is
     * true, so index 4 exists only in that case.
     */
    private List<String> list = new ArrayList<>();
    private LoadingDialog loadingDialog;
    //当前文件夹id
    private String                     mCurId       = "";
    /**
     * Maps a folder id to its last non-empty fetched list; empty or failed results are never
     * stored, so getCurFiles yields an empty list for such ids.
     */
    private Map<String, List<FileCommon>> mCacheFiles;
    //记录文件夹路径
    private Stack<String>              mFileBackStack;
    //<id, 名字>
    private Map<String, String>        mStackName;

    /**
     * Obtained from the activity's provider, so selections posted to it by other fragments of the
     * same activity reach solveFileCommon here.
     */
    ResourceCenterViewModel mResViewModel;

    View view;

    /**
     * Set once the navigation graph has been bound to the nav host, so choosing index 4 again does
     * not bind it a second time.
     */
    boolean mIsBind = false;

    /**
     * Created once in init and reused for every folder and every source; only its data is swapped.
     */
    FileListFragment fragmentContent;

    int currentPosition = 1;//0 收藏  1 我的文件  2 教师文件  3 机构文件  4 教材
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity rather than this fragment, so the same ViewModel instance
        // survives view recreation.
        mResViewModel = new ViewModelProvider(requireActivity()).get(ResourceCenterViewModel.class);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_datacenter,container,false);
        // Binding must happen before init, because init uses listView and the other bound fields.
        unbinder = ButterKnife.bind(this,view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Same key that resultFinish uses for the returned path; when true, picked files go
            // back to the caller instead of into a board.
            isMiniBook = bundle.getBoolean("selected_datacenter_label",false);
        }
        // Runs on every view creation and resets the cache, back stack and folder names.
        init();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observed with the view lifecycle owner so the observer is removed on onDestroyView and
        // not added twice when the view is recreated.
        mResViewModel.getSelectFileCommon().observe(getViewLifecycleOwner(), fileCommon -> solveFileCommon(fileCommon));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R2.id.iv_hide)
    public void showHideList(View view){
        // The arrow icon is rotated to -90 degrees while the list is hidden and back to 0 when it
        // is shown.
        if (listView.getVisibility() == View.VISIBLE){
            listView.setVisibility(View.GONE);
            iv_hide.setRotation(-90);
        }else {
            listView.setVisibility(View.VISIBLE);
            iv_hide.setRotation(0);
        }

    }

    /**
     * 根据index返回根目录的id
     */
    private String getRootFileId(int index) {
        // For indices 2 and 3 the result is a label string rather than a server id; dealGetData
        // compares against those same strings to pick a special request. Index 4 and any other
        // value reach the final null.
        switch (index) {
            case 0:
            case 1: {
                /** 收藏 / 我的文件
                 *  收藏和我的文件本质上是一样的，接口返回一样的数据结构，所以这里使用同一个接口
                 */
                if (appLike.getUser() == null) {
                    logger.debug("getRootFileId appLike.getUser() is null");
                }
                // A null user gives null, which makes getData return before any request or change
                // to mCurId.
                return appLike.getUser() != null ?
                        appLike.getUser().getMyFile() : null;
            }
            case 2: {
                /** 教师个人组
                 * 个人组文件获取方式有点特殊,特殊处理
                 * 需要总接口，不需要id
                 */
                return mContext.getString(R.string.teach_file);
            }
            case 3: {
                /** 教师机构下文件
                 * 需要传用户的token，而且不需要id
                 * 特殊处理
                 */
                return mContext.getString(R.string.org_file);
            }
        }

        return null;
    }

    /**
     * Null loads the root of the source at currentPosition, otherwise the given folder; the back
     * icon shows only inside a subfolder. An empty id leaves everything unchanged. mCurId is set
     * before the request finishes, so a caller that runs updateContent right away shows the cached
     * list for that id, or an empty list on a first visit, until onNext redraws.
     */
    private void getData(@Nullable FileCommon file) {
        String id;
        if (file != null) {
            //子目录
            id = file.getMyid();
            ivFinish.setVisibility(View.VISIBLE);
        } else {
            //根目录
            id = getRootFileId(currentPosition);
            ivFinish.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(id)) {
            return;
        }

        mCurId = id;
        // Kept in a final local because the observer still needs the requested id after mCurId may
        // have moved to another folder.
        final String fileId = id;

        dealGetData(id, new Observer<List<FileCommon>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<FileCommon> fileCommons) {
                // Caches under the id this request was made for, then redraws; updateContent reads
                // mCurId, so if the user has moved on meanwhile it shows that folder's cache
                // instead.
                cacheFiles(fileId, fileCommons);
                updateContent();
            }

            // Errors are logged and reported with a toast. The view keeps whatever was shown and
            // nothing is cached for this id.
            @Override
            public void onError(@NonNull Throwable e) {
                logger.error("Failed to load files: " + fileId);
                ToastUtil.showShort(getContext(), R.string.download_resource_failure);
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Chooses one of three requests by comparing fileId with the teacher and org labels; any other
     * value is a folder id sent through getContent, which covers my files, favourites and
     * subfolders of both special roots. Each request runs on an IO thread, delivers on the main
     * thread and is tied to this fragment's lifecycle through AutoDispose.
     */
    private void dealGetData(String fileId, Observer<List<FileCommon>> observer) {
        if (TextUtils.equals(fileId, mContext.getString(R.string.teach_file))) {
            /** 教师文件，即教师个人组
             *  个人组特殊处理
             */
            RetrofitHelper.getService().getTeacherGroup(new BasicReq()).map(new Function<List<TeacherGroup>, List<FileCommon>>() {
                @Override
                public List<FileCommon> apply(List<TeacherGroup> teacherGroup) throws Throwable {
                    // A null response maps to an empty list, which cacheFiles then skips.
                    List<FileCommon> fileCommons = new ArrayList<>();
                    if (teacherGroup == null) {
                        return fileCommons;
                    }

                    /** 把接口返回的结构处理转换为FileCommon*/
                    for (TeacherGroup group : teacherGroup) {
                        if (group == null) {
                            continue;
                        }
                        String name = group.getGroupName();
                        String fileId = group.getTeachingDir();
                        // Each group becomes a folder entry with its group name, the constant 1000
                        // and its teaching dir as id, so opening it later goes through getContent
                        // with that id.
                        FileCommon fc = new FileCommon(name, 1000, fileId);
                        fileCommons.add(fc);
                    }
                    return fileCommons;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(observer);
        } else if (TextUtils.equals(fileId, mContext.getString(R.string.org_file))) {
            /** 机构文件
             * 机构文件也特殊处理
             */
            String token = appLike.getToken();
            // Sends the user token with XFilesReq(9999, 0); a null response or a null list maps to
            // an empty result.
            RetrofitHelper.getService().getTeacherGroupXFiles(new XFilesReq(9999, 0), token).map(new Function<XTeacherFiles, List<FileCommon>>() {
                @Override
                public List<FileCommon> apply(XTeacherFiles xTeacherFiles) throws Throwable {
                    List<FileCommon> fileCommons = new ArrayList<>();
                    if (xTeacherFiles == null) {
                        return fileCommons;
                    }

                    List<XFiles> xFiles = xTeacherFiles.getList();
                    if (xFiles == null) {
                        return fileCommons;
                    }

                    /** 把接口返回的结构处理转换为FileCommon*/
                    for (XFiles f : xFiles) {
                        if (f == null) {
                            continue;
                        }
                        String name = f.getName();
                        String fileId = f.getFileId();
                        FileCommon fc = new FileCommon(name, 1000, fileId);
                        // Task count and creation time are copied here, which the teacher group
                        // branch does not set.
                        fc.setTaskNum(f.getTaskNum());
                        fc.setCreateAt(f.getCreateAt());
                        fileCommons.add(fc);
                    }
                    return fileCommons;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(observer);
        } else {
            /** 我的收藏，我的文件，教师个人组子目录，机构文件子目录
             *  都是同一个接口
             */
            RetrofitHelper.getService().getContent(new SIdReq().setId(fileId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(observer);
        }
    }

    /**
     * Steps back one folder using only cached lists, with no request. Trace: at a root the stack
     * is [root]; opening folder A pushes root again, giving [root, root] with mCurId=A; back pops
     * root, sets mCurId=root and redraws, leaving [root], so the icon hides.
     */
    @OnClick(R2.id.finish_iv)
    public void onFinishImgClick() {
        String id = "";
        if (!mFileBackStack.isEmpty()) {
            id = mFileBackStack.pop();
        }
        // An empty stack leaves the current folder and title unchanged.
        if (!TextUtils.isEmpty(id)) {
            mCurId = id;
            updateContent();
            updateNavigationBar();
        }
        if (mFileBackStack.size() <= 1) {
            ivFinish.setVisibility(View.GONE);
        } else {
            ivFinish.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R2.id.finish_tv)
    public void onFinishTextClick() {
        // Closes the host activity directly, without setting a result.
        getActivity().finish();
    }
    private void init(){
        // New maps and stack on each view creation, so lists and path from an earlier view are
        // dropped.
        mCacheFiles = new HashMap<>();
        mFileBackStack = new Stack<>();
        mStackName = new HashMap<>();
        list.clear();
        list.add(mContext.getString(R.string.my_collect));
        list.add(mContext.getString(R.string.my_file));
        list.add(mContext.getString(R.string.teach_file));
        list.add(mContext.getString(R.string.org_file));
        if (appLike.getTeaching()){
            list.add(mContext.getString(R.string.teaching_material));
        }
        adapter = new FileAdapter(list,mContext);
        listView.setAdapter(adapter);
        // currentPosition is a field, so the highlighted source survives a view recreation.
        adapter.setDefSelect(currentPosition);
        fragmentContent = new FileListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index",currentPosition);
        fragmentContent.setArguments(bundle);
        // Taps in the file list go to the same handler as selections coming through the shared
        // ViewModel.
        fragmentContent.setLisener(fileCommon -> {
            solveFileCommon(fileCommon);
        });
        // replace is used, so a recreated view does not put a second list fragment into
        // fl_container.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container,fragmentContent)
                .commit();
        // Index 0 is ignored and re-tapping the current entry does nothing. Index 4 swaps the
        // title bar and list for the navigation host; any other index shows the list again and
        // reloads from that source's root.
        adapter.setOnItemClick(position -> {
            if (position == 0) return;
             if (currentPosition == position) return;
             currentPosition = position;
             adapter.setDefSelect(position);
             if (position == 4){
                 mNavView.setVisibility(View.VISIBLE);
                 mContainer.setVisibility(View.GONE);
                 if (!mIsBind) {
                     NavHostFragment navHostFragment = (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.nav_host_fragment);
                     NavgationHelper.Companion.getINSTANCE().bindNavigation(getContext(),navHostFragment, R.navigation.navlist,R.id.fragment_teaching_group_ready,new Bundle());
                     mIsBind = true;
                 }
             }else {
                 mContainer.setVisibility(View.VISIBLE);
                 mNavView.setVisibility(View.GONE);
                 swichIndex();
             }

        });

        // Order matters: getData sets mCurId to the root id, resetStack then seeds the stack with
        // it, and updateNavigationBarindex names that id with the source label.
        getData(null);
        resetStack();
        updateNavigationBarindex();
        fragmentContent.setFileListen(this);
    }

    /**
     * Folders open through selectDirs; files are dispatched on the lowercased name's extension. In
     * isMiniBook mode, a file that FileProcess allows is downloaded and returned, and nothing
     * further runs. Outside that mode, entries whose isMiniBook flag is set are ignored.
     */
    private void solveFileCommon(@Nullable FileCommon fileCommon) {
        if (fileCommon == null) return;
        //判断是否是文件
        if (fileCommon.getType() != ConstDef.CommonFileType.Dir.getValue()) {
            //是文件
            //小书包文件选择起来显示不同界面
            if (TextUtils.isEmpty(fileCommon.getName())){
                return;
            }
            String name = fileCommon.getName().toLowerCase();
            if (isMiniBook) {
                //在小书包文件选择里面
                //检查文件是否能操作
                if (FileProcess.fileCanOperation(getActivity(), name,
                        fileCommon.getSize())) {
                    //能操作
                    getMiniBookFile(fileCommon);
                }
                return;
            } else if (fileCommon.isMiniBook()) {
                //小书包文件不插入
                return;
            }

            // For pdf, doc and xls, getFileShowTYpe() == 1 inserts a reference by id with no
            // download; any other value downloads the file first. Every insert path closes the
            // activity afterwards.
            if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
                insetFileObject(fileCommon,1);

            } else if (name.endsWith(".mp3") || name.endsWith(".mp4")) {
                //音视频直接插入
                UpimeObject upimeObject = new UpimeObject();
                // info layout for audio and video: a source tag, then id, location path and
                // location. E.g. "talk.mp3" gives type 6 and ["oss", id, path, location]; an mp4
                // gives type 7 with "polyvideo" as the tag.
                List<Serializable> list = new ArrayList<>();
                if (name.endsWith(".mp3")) {
                    upimeObject.type = 6;
                    list.add(0, "oss");
                } else {
                    upimeObject.type = 7;
                    list.add(0, "polyvideo");
                }
                list.add(1, fileCommon.getMyid());
                list.add(2, fileCommon.getLocationPath());
                list.add(3, fileCommon.getLocation());
                upimeObject.title = name;
                upimeObject.info = list;
                if (AppLike.getAppLike().getCurrentUpimeBoard() != null) {
                    AppLike.getAppLike().getCurrentUpimeBoard().insertObject(upimeObject);
                }
                // The activity closes even when there is no current board, in which case nothing
                // is inserted.
                finish();
            }  else if (name.endsWith(".pdf")) {
                //pdf
                if (appLike.getFileShowTYpe() == 1){
                    insetFileObject(fileCommon,3);
                }else {
                    previewPdfFile(fileCommon);
                }

            } else if (name.endsWith(".jpg") || name.endsWith("png") || name.endsWith(".jpeg")) {
                //图片
                previewImage(fileCommon);
            } else if (name.endsWith(".gif")) {
                //gif
                previewGif(fileCommon);
            } else if (name.endsWith(".doc") || name.endsWith(".docx")) {
                //doc转pdf
                if (appLike.getFileShowTYpe() == 1){
                    insetFileObject(fileCommon,8);
                }else {
                    previewDoc(fileCommon,4);
                }

            } else if (name.endsWith(".xls") || name.endsWith("xlsx")) {
                //Excel
                if (appLike.getFileShowTYpe() == 1){
                    insetFileObject(fileCommon,9);
                }else {
                    previewDoc(fileCommon,5);
                }
            } else {
                //不支持的文件格式
                ToastUtil.showShort(getContext(), com.briretix.student.lib.R.string.not_support);
                // Unsupported extensions also close the activity after the toast.
                finish();
            }
        } else {
            //是目录
            selectDirs(fileCommon);
        }
    }

    /**
     * 选择文件进行处理
     */
    private void insetFileObject(FileCommon fileCommon,int type){
        // Inserts a reference without downloading: info is ["cf", id], with a third element 1 for
        // types 8 and 9. E.g. "Plan.DOCX" with type 8 gives title "plan.docx" and info ["cf", id,
        // 1].
        String name = fileCommon.getName().toLowerCase();
        UpimeObject upimeObject = new UpimeObject();
        List<Serializable> list = new ArrayList<>();
        list.add(0, "cf");
        //id
        list.add(1, fileCommon.getMyid());
        if (type == 8){
            //word 增加标记
            list.add(2, 1);
        }
        if (type == 9){
            //excel 增加标记
            list.add(2, 1);
        }
        upimeObject.info = list;
        upimeObject.title = name;
        upimeObject.type = type;
        if (AppLike.getAppLike().getCurrentUpimeBoard() != null) {
            AppLike.getAppLike().getCurrentUpimeBoard().insertObject(upimeObject);
        }
        finish();
    }

    /**
     * 预览doc或者excel
     */
    private void previewDoc(@Nullable  FileCommon fileCommon,int type) {
        // Downloads through OSSHelper, then inserts the local path with shouldConvertToPdf set and
        // the given type, which is 4 for doc and 5 for xls as called from solveFileCommon.
        mSlLayout.showLoading();
        OSSHelper.downloadFile(getContext(), fileCommon, new OSSHelper.OSSCallback() {
            @Override
            public void onSuccess(String local) {
                // A fragment that is no longer visible when the download ends drops the result
                // without inserting or closing.
                if (!isVisible()) return;

                UpimeObject obj = new UpimeObject();
                obj.shouldConvertToPdf = true;
                obj.info = local;
                // The title keeps its original case, unlike insetFileObject, which lowercases it.
                obj.title = fileCommon.getName();
                obj.type = type;
                if (AppLike.getAppLike().getCurrentUpimeBoard() != null) {
                    AppLike.getAppLike().getCurrentUpimeBoard().insertObject(obj);
                }
                finish();
            }

            @Override
            public void onError() {
                //下载失败
                downloadFail();
            }
        });
    }

    /**
     * Same flow as previewDoc, but with type 3 and no conversion flag.
     */
    private void previewPdfFile(@Nullable FileCommon fileCommon) {
        if (fileCommon == null) return;
        mSlLayout.showLoading();

        OSSHelper.downloadFile(getContext(), fileCommon, new OSSHelper.OSSCallback() {
            @Override
            public void onSuccess(String local) {
                if (!isVisible()) return;

                UpimeObject obj = new UpimeObject();
                obj.info = local;
                obj.title = fileCommon.getName();
                obj.type = 3;

                if (AppLike.getAppLike().getCurrentUpimeBoard() != null) {
                    AppLike.getAppLike().getCurrentUpimeBoard().insertObject(obj);
                }
                finish();
            }

            @Override
            public void onError() {
                //下载失败
                logger.error("Failed to download PDF: " + fileCommon.getLocation());
                downloadFail();
            }
        });
    }

    /**
     * Replaces the loading state with the content and reports the failure; the activity stays open
     * so another file can be picked.
     */
    private void downloadFail() {
        mSlLayout.showContent();
        ToastUtil.showShort(getContext(), getString(R.string.download_resource_failure));
    }


    /**
     * Returns the local path under "selected_datacenter_label" with RESULT_OK and closes; reached
     * only from getMiniBookFile.
     */
    private void resultFinish(String file) {
        mSlLayout.showContent();
        Intent intent = new Intent();
        intent.putExtra("selected_datacenter_label", file);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Matching is case-sensitive, so callers pass an already lowercased name, as getMiniBookFile
     * does.
     */
    private boolean isWord(String fileName) {
        if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
            return true;
        }
        return false;
    }

    /**
     * 小书包选择，下载文件后直接回调给调用者
     */
    private void getMiniBookFile(@Nullable FileCommon fileCommon) {
        // Word files go through OSSHelper.getPdf, whose callbacks are posted to the UI thread with
        // runOnUiThread before touching views; other files use downloadFile. Either way success
        // ends in resultFinish with the local path.
        if (fileCommon == null) return;
        mSlLayout.showLoading();
        String fileName = fileCommon.getName().toLowerCase();
        if (isWord(fileName)) {
            OSSHelper.getPdf(getContext(), fileCommon, new OSSHelper.DownloadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFinish(String local) {
                    // Without an activity the fragment is detached, so the result is dropped.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resultFinish(local);
                            }
                        });
                    }

                }

                @Override
                public void onFail(String error) {
                    logger.debug(fileName + "  文件下载失败");
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> downloadFail());
                    }
                }
            });
        } else {
            OSSHelper.downloadFile(getContext(), fileCommon, new OSSHelper.OSSCallback() {
                @Override
                public void onSuccess(String local) {
                    if (!isVisible()) return;

                    resultFinish(local);
                }

                @Override
                public void onError() {
                    logger.debug(fileName + "  文件下载失败");
                    downloadFail();
                }
            });
        }
    }
    /**
     * Closes the host activity if there is one; every insert path ends here.
     */
    private void finish() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        activity.finish();
    }
    private void previewImage(@Nullable FileCommon fileCommon) {
        if (fileCommon == null) return;
        mSlLayout.showLoading();

        OSSHelper.downloadFile(getContext(), fileCommon, new OSSHelper.OSSCallback() {
            @Override
            public void onSuccess(String local) {
                // An empty local path ends the callback without inserting anything.
                if (TextUtils.isEmpty(local)) return;
                if (!isVisible()) return;

                UpimeObject obj = new UpimeObject();
                obj.info = local;
                obj.title = fileCommon.getName();
                // Images and GIFs are inserted with the same type 2; the two methods differ only
                // in the failure log text.
                obj.type = 2;
                if (AppLike.getAppLike().getCurrentUpimeBoard() != null) {
                    AppLike.getAppLike().getCurrentUpimeBoard().insertObject(obj);
                }
                finish();
            }
            @Override
            public void onError() {
                //下载失败
                logger.error("Failed to download image: " + fileCommon.getLocation());
                downloadFail();
            }
        });
    }

    private void previewGif(@Nullable FileCommon fileCommon) {
        if (fileCommon == null) return;
        mSlLayout.showLoading();

        OSSHelper.downloadFile(getContext(), fileCommon, new OSSHelper.OSSCallback() {
            @Override
            public void onSuccess(String local) {
                if (!isVisible()) return;

                UpimeObject obj = new UpimeObject();
                obj.info = local;
                obj.title = fileCommon.getName();
                obj.type = 2;
                if (AppLike.getAppLike().getCurrentUpimeBoard() != null) {
                    AppLike.getAppLike().getCurrentUpimeBoard().insertObject(obj);
                }
                finish();
            }

            @Override
            public void onError() {
                //下载失败
                logger.error("Failed to download GIF: " + fileCommon.getLocation());
                downloadFail();
            }
        });
    }
    /**
     * Empty ids and null or empty lists are not stored, so an earlier list for that id stays in
     * the cache.
     */
    private void cacheFiles(String id, List<FileCommon> files) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (files == null || files.size() == 0) {
            return;
        }
        mCacheFiles.put(id, files);
    }

    /**
     * Runs when the source changes: loads its root, resets the back stack to that root, shows any
     * cached list, names the root and asks the list fragment to reset its search.
     */
    private void swichIndex() {
        getData(null);
        resetStack();
        updateContent();
        updateNavigationBarindex();
        searchReset();
    }

    private void searchReset() {
        if (fragmentContent != null) {
            fragmentContent.resetSearch();
        }
    }

    /**
     * Names the current id after the source label at currentPosition; e.g. position 1 gives the
     * my_file string as the root's title.
     */
    private void updateNavigationBarindex() {
        if (adapter == null) {
            return;
        }
        String title = adapter.getItem(currentPosition);
        mStackName.put(mCurId, title);
        updateNavigationBar();
    }
    /**
     * The current id is pushed before getData replaces mCurId, so back returns here. updateContent
     * then shows the cache for the new id, empty on a first visit until the request's onNext fills
     * it.
     */
    private void selectDirs(@Nullable FileCommon fileCommon) {
        //获取文件列表前
        //保存当前文件目录
        mFileBackStack.push(mCurId);

        //显示目录
        getData(fileCommon);
        updateContent();
        updateNavigationBarDir(fileCommon);
    }
    /**
     * Stores the folder name under mCurId, which getData has just set to that folder's id, then
     * refreshes the title.
     */
    private void updateNavigationBarDir(@Nullable FileCommon fileCommon) {
        if (fileCommon != null) {
            String name = fileCommon.getName();
            mStackName.put(mCurId, name);
        }
        updateNavigationBar();
    }
    /**
     * With no current id the stack is left empty.
     */
    private void resetStack() {
        mFileBackStack.clear();
        if (!TextUtils.isEmpty(mCurId)) {
            mFileBackStack.push(mCurId);
        }
    }
    /**
     * Also passes currentPosition to the list fragment's showSort.
     */
    private void updateContent() {
        if (TextUtils.isEmpty(mCurId)) {
            return;
        }

        if (fragmentContent != null) {
            List<FileCommon> files = getCurFiles();
            fragmentContent.setData(files);
            fragmentContent.showSort(currentPosition);
        }
    }
    /**
     * Returns the cached list itself, not a copy, so whatever the receiver does to it affects the
     * cache.
     */
    private List<FileCommon> getCurFiles() {
        List<FileCommon> currentList = new ArrayList<>();
        if (TextUtils.isEmpty(mCurId)) {
            return currentList;
        }

        List<FileCommon> files = mCacheFiles.get(mCurId);
        if (files != null) {
            currentList = files;
        }

        return currentList;
    }
    /**
     * A missing name shows as an empty title instead of null.
     */
    private void updateNavigationBar() {
        String text = null;
        final String name = mStackName.get(mCurId);
        if (TextUtils.isEmpty(name)) {
            text = "";
        } else {
            text = name;
        }
        tvTitle.setText(text);
    }

    /**
     * Filters the current folder's cached list by case-sensitive substring on the name on the
     * computation scheduler and shows the matches; e.g. "Math" matches "Math 1.pdf" but not
     * "math.pdf". An empty query does nothing and errors are ignored.
     */
    @Override
    public void searchFiles(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        Observable.fromIterable(getCurFiles())
                .filter(fileCommon -> {
                    String name = fileCommon.getName();
                    return !TextUtils.isEmpty(name) && name.contains(fileName);
                }).toList().toObservable()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<List<FileCommon>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<FileCommon> fileCommons) {
                        if (fragmentContent != null) {
                            fragmentContent.setData(fileCommons);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Lets the list fragment undo a search by redrawing the full cached list for the current
     * folder.
     */
    @Override
    public void resetCurFiles() {
        updateContent();
    }
}
