/*
 * Shows the contents of one folder as a selectable grid or list, and hands the chosen file to
 * whichever quoting flow is active. onCreateView reads the arguments (type, folderId, folderName,
 * isMyFile), builds the sort tabs and both adapters, then picks the adapter through
 * switchShowStyleType. onResume registers a broadcast receiver and, if nothing is loaded yet,
 * calls getData, which picks one of three ViewModel LiveData sources by type. Those sources, and
 * the broadcast replies, all store an unsorted dataList and call sortAndShowData, which copies and
 * sorts the list, clears the selection and fills the active adapter. The finish button then sends
 * the selected entity to a destination chosen by static flags on other classes.
 */
package com.briretix.student.lib.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.activity.QuoteCollectionAcvity;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.adapter.QuoteZyAdapter;
import com.briretix.student.lib.api.response.FileCommon;
import com.briretix.student.lib.api.response.XFiles;
import com.briretix.student.lib.api.response.XTeacherFiles;
import com.briretix.student.lib.logic.ResourceViewModel;
import com.briretix.student.lib.model.CommonFileEntity;
import com.briretix.student.lib.model.MyCollectionEntity;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.ConstDef;
import com.briretix.student.lib.util.FileUtil;
import com.briretix.student.lib.util.InsertMiniLessonUtil;
import com.briretix.student.lib.util.PhoneDataProcess;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.state.StateLayout;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件夹
 */
public class CollectionFolerFragment extends BaseFragment implements View.OnClickListener {

    ImageView switchStyleIv;
    TextView finishTv;
    RecyclerView recyclerView;
    /**
     * The adapter on screen; it points at either gridAdapter or listAdapter, and every selection
     * lookup (checkedPosition, dataList) in this class goes through it.
     */
    QuoteZyAdapter quoteZyAdapter;
    QuoteZyAdapter gridAdapter;
    QuoteZyAdapter listAdapter;
    RelativeLayout noDataRl;
    TextView tvTip;
    Context mContext;

    /**
     * The list as loaded, in source order; null means not loaded yet, which onResume uses to fetch
     * only once. Adapter positions index the sorted copy, not this list.
     */
    List<CommonFileEntity> dataList;
    BroadcastReceiver receiver;
    String folderId;
    /**
     * Picks the data source in getData: 1 loads the group list, 2 loads files inside a group, and
     * 0 (the default) loads a plain directory.
     */
    int type = commonFileListType;
    static int xFileGroupListType = 1;
    static int xFileListType = 2;
    static int commonFileListType = 0;

    /**
     * These values match the case labels 0, 1 and 2 in sortAndShowData.
     */
    static int SortTypeDefault = 0;
    static int SortTypeName = 1;
    static int SortTypeDate = 2;
    ResourceViewModel mResourceViewModel;
    /**
     * Starts as date sort; initView switches it to default sort for xFileListType.
     */
    int sortType = SortTypeDate;
    /**
     * Only changes the tip text shown when a loaded list is empty.
     */
    boolean isMyFile = false;
    private StateLayout mSlLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is scoped to this fragment, so each folder screen on the back stack keeps
        // its own.
        mResourceViewModel = new ViewModelProvider(this).get(ResourceViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.collection_folder_layout, container, false);
        // The host activity serves as the context for registering and unregistering the receiver,
        // so onPause unregisters from the same object.
        mContext = getActivity();
        Bundle bundle = getArguments();
        String folderName = null;
        if (bundle != null) {
            // The type comes in as a string; "2" selects xFileListType, while an empty or
            // non-numeric value keeps commonFileListType.
            String typeStr = bundle.getString("type");
            if (!TextUtils.isEmpty(typeStr)) {
                try {
                    type = Integer.parseInt(typeStr);
                } catch (NumberFormatException ignored) {

                }
            }
            folderId = bundle.getString("folderId");
            folderName = bundle.getString("folderName");
            isMyFile = bundle.getBoolean("isMyFile");
        }
        initView(v, folderName);
        // Must run after initView, because quoteZyAdapter is only assigned here. sortAndShowData
        // returns early at this point because dataList is still null.
        switchShowStyleType(ConstDef.recyclerViewShowStyleType);
        return v;
    }

    private void initView(View v, String folderName) {
        mSlLayout = v.findViewById(R.id.sl_error);
        v.findViewById(R.id.finish_iv).setOnClickListener(this);
        finishTv = v.findViewById(R.id.finish_tv);
        TextView titleTv = v.findViewById(R.id.title_tv);
        recyclerView = v.findViewById(R.id.recycleView);
        noDataRl = v.findViewById(R.id.no_data_rl);
        tvTip = v.findViewById(R.id.tvTip);
        v.findViewById(R.id.search).setOnClickListener(this);
        switchStyleIv = v.findViewById(R.id.img_switch_style);
        v.findViewById(R.id.layout_switch_style).setOnClickListener(this);
        SegmentedGroup segmented = v.findViewById(R.id.segmented);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Only the file-in-group screen gets a "default" tab, which keeps server order and starts
        // checked. The other screens start with the date tab checked. Tab order is default, date,
        // name.
        if (type == xFileListType) {
            sortType = SortTypeDefault;
            RadioButton radioButtonDefault = (RadioButton) inflater.inflate(R.layout.radio_button_segmented, segmented, false);
            radioButtonDefault.setId(R.id.radio_button_default);
            radioButtonDefault.setText(R.string.sort_default);
            segmented.addView(radioButtonDefault);
            segmented.check(R.id.radio_button_default);
        }
        RadioButton radioButtonDate = (RadioButton) inflater.inflate(R.layout.radio_button_segmented, segmented, false);
        radioButtonDate.setId(R.id.radio_button_date);
        radioButtonDate.setText(R.string.sort_date);
        segmented.addView(radioButtonDate);
        if (sortType == SortTypeDate) {
            segmented.check(R.id.radio_button_date);
        }
        RadioButton radioButtonName = (RadioButton) inflater.inflate(R.layout.radio_button_segmented, segmented, false);
        radioButtonName.setId(R.id.radio_button_name);
        radioButtonName.setText(R.string.sort_name);
        segmented.addView(radioButtonName);
        if (sortType == SortTypeName) {
            segmented.check(R.id.radio_button_name);
        }

        // Called once all buttons have been added, so that the segment styling covers them.
        segmented.updateBackground();
        // The listener is attached after the initial check() calls, so those don't trigger a sort.
        // Each later tab change re-sorts the already loaded list without fetching again.
        segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_button_date:
                        sortType = SortTypeDate;
                        break;
                    case R.id.radio_button_default:
                        sortType = SortTypeDefault;
                        break;
                    case R.id.radio_button_name:
                        sortType = SortTypeName;
                        break;
                    default:
                        break;
                }
                sortAndShowData(sortType);

            }
        });
        // Starts with three columns; switchShowStyleType later sets one column for list, or three
        // or six for grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Both adapters are kept alive so the style can be switched without rebuilding; both route
        // clicks to itemClicked.
        gridAdapter = new QuoteZyAdapter(mContext, ConstDef.RecyclerViewShowStyleType.GRID);
        gridAdapter.setListener(new QuoteZyAdapter.ClickListener() {
            @Override
            public void click(int index) {
                itemClicked(index);
            }
        });
        listAdapter = new QuoteZyAdapter(mContext, ConstDef.RecyclerViewShowStyleType.LIST);
        listAdapter.setListener(new QuoteZyAdapter.ClickListener() {
            @Override
            public void click(int index) {
                itemClicked(index);
            }
        });
        titleTv.setText(folderName);
        finishTv.setOnClickListener(this);
    }

    /**
     * The position refers to the active adapter's sorted list. A directory opens another instance
     * of this screen one level deeper; any other item was just selected, so the finish button is
     * updated.
     */
    void itemClicked(int position) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        CommonFileEntity collectionData = quoteZyAdapter.dataList.get(position);
        if (collectionData.getType() == ConstDef.CommonFileType.Dir.getValue()) {
            // Derives the child screen's type: from the group list (1) a directory opens as a
            // file-in-group list (2), and from type 2 or 0 it opens as a plain directory (0).
            int type = this.type;
            if (type == xFileGroupListType) {
                type = xFileListType;
            } else {
                type = commonFileListType;
            }
            // The Intent only assembles the extras; navigate() receives them as a Bundle, and the
            // class given here plays no part in it.
            Intent intent = new Intent(getActivity(), fragmentContainer.class);
            intent.putExtra("type", String.valueOf(type));
            intent.putExtra("folderId", collectionData.getMyId());
            intent.putExtra("folderName", collectionData.getName());
            intent.putExtra("fragment_content", "collection_folder");
            intent.putExtra("no_title_bar", true);
            intent.putExtra("isMyFile", isMyFile);
            NavController controller = Navigation.findNavController(activity, this.getId());
            if (controller != null) {
                controller.navigate(R.id.fragment_collection, intent.getExtras());
            }
        } else {
            // Full opacity marks the finish button as enabled and 0.4 as disabled; onClick
            // proceeds only at exactly 1.
            finishTv.setAlpha((quoteZyAdapter.checkedPosition >= 0) ? 1 : 0.4f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver is registered only while the
        // fragment is resumed.
        initBroadcaset();
        // Returning from a child folder keeps the list already loaded, along with its current
        // sort.
        if (dataList == null) {
            getData(folderId);
        }
        // isImage is set by the PhoneDataProcess setLabel callback; on coming back after that
        // flow, the quote screen is closed through gotoMini.
        if (InsertMiniLessonUtil.isNewMini && isImage) {
            isImage = false;
            gotoMini();
        }
    }

    private void initBroadcaset() {

        // Each content action parses its payload into dataList; each failure action only shows a
        // toast.
        receiver = new BroadcastReceiver() {

            @SuppressLint("ShowToast")
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("get_bir_content".equals(action)) {
                    String content = intent.getStringExtra("get_bir_content");
                    parseData(content);
                } else if ("get_bir_content_fail".equals(action)) {
                    Toast.makeText(getActivity(), "获取收藏失败", Toast.LENGTH_SHORT).show();
                } else if ("get_xfile_group".equals(action)) {
                    String content = intent.getStringExtra("get_xfile_group");
                    responseXfileGroup(content);
                }else if ("get_xfile_group_info".equals(action)) {
                    String content = intent.getStringExtra("get_xfile_group_info");
                    responseXfileList(content);
                } else if ("get_xfile_group_fail".equals(action)) {
                    ToastUtil.showShort(mContext,"获取教材列表失败");
                } else if ("get_xfile_group_info_fail".equals(action)) {
                    ToastUtil.showShort(mContext,"获取教材详情失败");
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_bir_content");
        filter.addAction("get_xfile_group");
        filter.addAction("get_xfile_group_info");
        filter.addAction("get_bir_content_fail");
        filter.addAction("get_xfile_group_fail");
        filter.addAction("get_xfile_group_info_fail");
        // The permission string means only senders holding it are delivered to this receiver. The
        // null handler runs onReceive on the main thread.
        mContext.registerReceiver(receiver, filter,
                "com.briretix.P_jssr", null);
    }

    /**
     * Dispatches on type, for example type 1 loads the teacher group list and ignores folderId.
     */
    private void getData(String folderId) {
        if (type == xFileGroupListType) {
            queryGroupList();
        } else if (type == xFileListType) {
            queryOrganList(folderId);
        } else {
            queryDirContent(folderId);
        }
    }

    private void queryOrganList(String id) {
        // The sort is applied before the empty check, and the empty panel is only ever shown here,
        // never hidden.
        final LiveData<List<CommonFileEntity>> liveData = mResourceViewModel.getXFileList(appLike.getToken(), id);
        liveData.observe(this, new Observer<List<CommonFileEntity>>() {
            @Override
            public void onChanged(List<CommonFileEntity> commonFileEntities) {
                dataList = commonFileEntities;
                sortAndShowData(sortType);
                if (dataList.size() == 0) {
                    noDataRl.setVisibility(View.VISIBLE);
                    if (isMyFile) {
                        tvTip.setText(R.string.file_empty);
                    }
                }
            }
        });
    }

    /**
     * Returns without loading when there is no token, which leaves dataList null so the next
     * onResume tries again.
     */
    private void queryGroupList() {
        String token = appLike.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        LiveData<XTeacherFiles> liveData = mResourceViewModel.queryTeacherGroupXFiles(token);
        liveData.observe(this, new Observer<XTeacherFiles>() {
            @Override
            public void onChanged(XTeacherFiles xTeacherFiles) {
                List<XFiles> xFilesList = xTeacherFiles.getList();
                // The XFiles objects are round-tripped through Gson to JSON and then read by key.
                // Missing string fields become "" through getObjectString, but a missing numeric
                // field throws and abandons the whole list, leaving dataList unchanged.
                String json = new Gson().toJson(xFilesList);
                ArrayList<CommonFileEntity> localFileList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        CommonFileEntity entity = new CommonFileEntity();
                        entity.setMyId(getObjectString(jsonObject, "myid"));
                        entity.setName(getObjectString(jsonObject, "name"));
                        entity.setCover(getObjectString(jsonObject, "img"));
                        entity.setFileCount(jsonObject.getInt("taskNum"));
                        entity.setCreateTime(jsonObject.getLong("bindDate"));
                        entity.setUpdateTime(jsonObject.getLong("updateAt"));
                        localFileList.add(entity);
                    }
                    dataList = localFileList;
                    sortAndShowData(sortType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An empty folder id returns without loading anything.
     */
    private void queryDirContent(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        LiveData<List<FileCommon>> liveData = mResourceViewModel.getContent(id);
        liveData.observe(this, new Observer<List<FileCommon>>() {
            @Override
            public void onChanged(List<FileCommon> fileCommons) {
                dataList = compactFileCommon(fileCommons);
                if (dataList.size() == 0) {
                    noDataRl.setVisibility(View.VISIBLE);
                    if (isMyFile) {
                        tvTip.setText(R.string.file_empty);
                    }
                }
                sortAndShowData(sortType);
            }
        });
    }

    /**
     * Converts one model type to the other by serializing to JSON and parsing back, so only fields
     * whose serialized names match are carried over.
     */
    private List<CommonFileEntity> compactFileCommon(List<FileCommon> fileCommons) {
        Gson gson = new Gson();
        String json = gson.toJson(fileCommons);
        Type type = new TypeToken<ArrayList<CommonFileEntity>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * A code of 0 means success, and obj becomes the new dataList; any other code shows a network
     * error toast.
     */
    private void parseData(String response) {
        Gson g = new Gson();
        MyCollectionEntity entity = g.fromJson(response, MyCollectionEntity.class);
        if (entity.getCode() == 0) {
            dataList = entity.getObj();
            if (dataList.size() == 0) {
                noDataRl.setVisibility(View.VISIBLE);
                if (isMyFile) {
                    tvTip.setText(R.string.file_empty);
                }
            }
            sortAndShowData(sortType);
        } else {
            ToastUtil.showNetErrorShort(mContext);
        }
    }

    /**
     * Same field mapping as queryGroupList, except getString is used directly, so a missing key in
     * any item throws and discards the whole response.
     */
    private void responseXfileGroup(String content) {
        try {
            JSONObject dataObject = new JSONObject(content);
            if (dataObject.getInt("code") == 0) {
                ArrayList<CommonFileEntity> localFileList = new ArrayList<>();
                JSONObject object = dataObject.getJSONObject("obj");
                JSONArray jsonArray = object.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    CommonFileEntity entity = new CommonFileEntity();
                    entity.setMyId(jsonObject.getString("myid"));
                    entity.setName(jsonObject.getString("name"));
                    entity.setCover(jsonObject.getString("img"));
                    entity.setFileCount(jsonObject.getInt("taskNum"));
                    entity.setCreateTime(jsonObject.getLong("bindDate"));
                    entity.setUpdateTime(jsonObject.getLong("updateAt"));
                    localFileList.add(entity);
                }
                dataList = localFileList;
                sortAndShowData(sortType);
            } else {
                ToastUtil.showNetErrorShort(mContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the key is missing, so one absent text field doesn't abort parsing.
     */
    private String getObjectString(JSONObject object, String name) {
        String data = "";
        try {
            data = object.getString(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    private void responseXfileList(String content) {
        try {
            JSONObject dataObject = new JSONObject(content);
            if (dataObject.getInt("code") == 0) {
                ArrayList<CommonFileEntity> localFileList = new ArrayList<>();
                JSONObject object = dataObject.getJSONObject("obj");
                JSONArray jsonArray = object.getJSONArray("fileList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    // Each entry of obj.fileList is mapped onto CommonFileEntity by Gson, field by
                    // field.
                    CommonFileEntity entity = new Gson().fromJson(jsonObject.toString(), CommonFileEntity.class);
                    localFileList.add(entity);
                }
                dataList = localFileList;
                sortAndShowData(sortType);
                if (dataList.size() == 0) {
                    noDataRl.setVisibility(View.VISIBLE);
                    if (isMyFile) {
                        tvTip.setText(R.string.file_empty);
                    }
                }
            } else {
                ToastUtil.showNetErrorShort(mContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts a copy, so dataList keeps source order and picking the default tab (0) brings that
     * order back.
     */
    private void sortAndShowData(int sortType) {
        if (dataList == null) {
            return;
        }
        ArrayList<CommonFileEntity> sortList = new ArrayList<>(dataList);
        switch (sortType) {
            case 0:
                break;
            case 1:
                Collections.sort(sortList, new Comparator<CommonFileEntity>() {
                    // The Chinese collator orders names by pinyin. Comparing o2 to o1 makes the
                    // order descending.
                    Collator collator = Collator.getInstance(Locale.CHINA);

                    @Override
                    public int compare(CommonFileEntity o1, CommonFileEntity o2) {
                        return collator.compare(o2.name, o1.name);//按照中文（拼音）排序
                    }
                });
                break;
            case 2:
                Collections.sort(sortList, new Comparator<CommonFileEntity>() {
                    @Override
                    public int compare(CommonFileEntity o1, CommonFileEntity o2) {
                        // Newest first: create times 100, 300 and 200 are shown as 300, 200, 100.
                        return Long.compare(o2.getCreateTime(), o1.getCreateTime());
                    }
                });
                break;
            default:
                break;
        }
        // Positions change after a sort, so the selection is cleared and the finish button is
        // dimmed.
        quoteZyAdapter.checkedPosition = -1;
        finishTv.setAlpha((quoteZyAdapter.checkedPosition >= 0) ? 1 : 0.4f);
        quoteZyAdapter.setData(sortList);
    }

    /**
     * 修改显示的样式为列表或者网格
     *
     * @param styleType 样式类型
     */
    void switchShowStyleType(ConstDef.RecyclerViewShowStyleType styleType) {
        // The chosen style is stored in the static ConstDef field, so later screens open in the
        // same style. The other adapter's selection is copied over, but sortAndShowData clears it
        // again whenever data is loaded.
        if (styleType == ConstDef.RecyclerViewShowStyleType.LIST) {
            ConstDef.recyclerViewShowStyleType = ConstDef.RecyclerViewShowStyleType.LIST;
            switchStyleIv.setImageResource(R.drawable.switch_list);
            listAdapter.checkedPosition = gridAdapter.checkedPosition;
            quoteZyAdapter = listAdapter;
            recyclerView.setAdapter(quoteZyAdapter);
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(1);
            sortAndShowData(sortType);
        } else {
            ConstDef.recyclerViewShowStyleType = ConstDef.RecyclerViewShowStyleType.GRID;
            switchStyleIv.setImageResource(R.drawable.switch_grid);
            gridAdapter.checkedPosition = listAdapter.checkedPosition;
            quoteZyAdapter = gridAdapter;
            recyclerView.setAdapter(quoteZyAdapter);
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // A pad shows six columns and a phone three.
            if (!appLike.isPad()) {
                layoutManager.setSpanCount(3);
            } else {
                layoutManager.setSpanCount(6);
            }
            sortAndShowData(sortType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_iv:
                onBackPress();
                break;
            case R.id.finish_tv:
                // Alpha works as the enabled flag here; it is 1 only after a selection made in
                // itemClicked.
                if (finishTv.getAlpha() != 1) {
                    return;
                }
                // Picks the destination from static flags. A Q&A quote saves the file, posts the
                // reply and finishes with RESULT_OK. A new mini lesson processes the file through
                // PhoneDataProcess. A homework quote saves, broadcasts and returns to Main.
                // Otherwise the choice is broadcast and CheckHomeWorkActivity opens.
                if (QuoteCollectionAcvity.isQaQuote) {
                    if (quoteZyAdapter.checkedPosition >= 0) {
                        quoteQaFile(quoteZyAdapter.dataList.get(quoteZyAdapter.checkedPosition));
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                } else {
                    if (InsertMiniLessonUtil.isNewMini) {
                        // start shows the loading state, success closes the quote flow, fail
                        // restores the content, and setLabel marks isImage so that onResume closes
                        // the flow when this screen comes back.
                        new PhoneDataProcess(this, mContext, new PhoneDataProcess.DownloadPhoneData() {
                            @Override
                            public void start() {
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
                        }).solveFileCommon(quoteZyAdapter.dataList.get(quoteZyAdapter.checkedPosition));
                    } else if (ZyFragmentNew.quote) {
                        if (quoteZyAdapter.checkedPosition >= 0) {
                            FileUtil.getInstance().saveLocalFile(mContext, quoteZyAdapter.dataList.get(quoteZyAdapter.checkedPosition), AppLike.getAppLike());
                        }
                        sendData();
                        Intent intent = new Intent(mContext, Main.class);
                        // CLEAR_TOP brings an existing Main back to the front and removes the
                        // activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        sendData();
                        startActivity(new Intent(getActivity(), CheckHomeWorkActivity.class));
                    }
                }
                break;
            case R.id.search:
                // Search gets the unsorted dataList, passed as Serializable; an empty or unloaded
                // folder shows a toast instead.
                if (dataList != null && dataList.size() != 0) {
                    Intent intent = new Intent();
                    intent.putExtra("dataBean", (Serializable) dataList);
                    intent.putExtra("fragment_content", "search_collection");
                    intent.putExtra("no_title_bar", true);
                    Navigation.findNavController(getActivity(), this.getId()).navigate(R.id.fragment_collection_search, intent.getExtras());
                } else {
                    ToastUtil.showShort(getActivity(), R.string.collect_folder_empty);
                }
                break;
            case R.id.layout_switch_style:
                // Toggles between the two styles according to the stored static value.
                if (ConstDef.recyclerViewShowStyleType == ConstDef.RecyclerViewShowStyleType.LIST) {
                    switchShowStyleType(ConstDef.RecyclerViewShowStyleType.GRID);
                } else {
                    switchShowStyleType(ConstDef.RecyclerViewShowStyleType.LIST);
                }
                break;
        }
    }

    private void onBackPress() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    private void sendData() {

        // Guards against an empty list, no selection (-1) and an out-of-range position, in that
        // order. Each case only logs and sends nothing.
        if (quoteZyAdapter.dataList == null || quoteZyAdapter.dataList.size() == 0) {
            logger.debug("数据源为null或者空");
            return;
        }
        if (quoteZyAdapter.checkedPosition == -1) {
            logger.debug("索引不能为 -1");
            return;
        }
        if (quoteZyAdapter.checkedPosition >= quoteZyAdapter.dataList.size()) {
            logger.debug("越界 " + quoteZyAdapter.checkedPosition + " , " + quoteZyAdapter.dataList.size());
            return;
        }
        CommonFileEntity collectionData = quoteZyAdapter.dataList.get(quoteZyAdapter.checkedPosition);
        // Broadcasts the selected entity under "checked_collection" for whoever is listening.
        mContext.sendBroadcast(new Intent("checked_collection").putExtra("collection", collectionData));
    }

    @Override
    public void onPause() {
        if (receiver != null) {
            // receiver is non-null after the first onResume, and each resume replaces it with a
            // fresh registration.
            mContext.unregisterReceiver(receiver);
        }
        super.onPause();
    }

    /**
     * Needs the static qaEntity; the file is saved locally, then quoted into that entity's thread
     * by thread id and file id.
     */
    private void quoteQaFile(CommonFileEntity entity) {

        if (QuoteCollectionAcvity.qaEntity != null) {
            FileUtil.getInstance().saveLocalFile(mContext, entity, AppLike.getAppLike());
            DataService.getService().replyQuoteFile(appLike.getToken(), QuoteCollectionAcvity.qaEntity.getThread().getId(), entity.getMyId());
        } else {
            ToastUtil.showShort(mContext, R.string.quote_error);
        }

    }

    /**
     * Leaves the loading state shown by the start callback before the toast appears.
     */
    private void downloadFail() {
        if (mSlLayout != null) {
            mSlLayout.showContent();
        }
        ToastUtil.showShort(getContext(), getString(R.string.download_resource_failure));
    }

    /**
     * Set by the setLabel callback and cleared in onResume just before gotoMini runs.
     */
    private boolean isImage = false;

    private void gotoMini() {
        // Tells the other quote screens to close through "finish_quote", then finishes the host
        // activity.
        mContext.sendBroadcast(new Intent("finish_quote"));
        getActivity().finish();
    }
}
