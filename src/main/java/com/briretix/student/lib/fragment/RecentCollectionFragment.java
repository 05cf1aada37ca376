/*
 * Shows the user's locally saved collection as a grid of selectable files and lets the user search
 * it. On the first resume, getLocalData reads a JSON array from a per-user file in the app's files
 * directory, turns each element into a CommonFileEntity with Gson, reverses the order so the last
 * stored entry comes first, and gives the list to the adapter. Picking an item tells the host,
 * which must be a QuoteCollectionAcvity, whether sending is allowed. The search button opens a
 * navigation screen with the list, and an OK result from that screen closes the host.
 */
package com.briretix.student.lib.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.QuoteCollectionAcvity;
import com.briretix.student.lib.adapter.QuoteZyAdapter;
import com.briretix.student.lib.model.CommonFileEntity;
import com.briretix.student.lib.navigation.NavgationActivity;
import com.briretix.student.lib.util.FileUtil;
import com.briretix.student.lib.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public class RecentCollectionFragment extends BaseFragment implements View.OnClickListener {
    public QuoteZyAdapter quoteAdapter;
    Context mContext;
    RelativeLayout noDataRl;
    BroadcastReceiver receiver;
    final int FILE_REQUEST = 0x00000111;
    public ArrayList<CommonFileEntity> localDataList;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recent_collection_layout,container,false);
        mContext = getActivity();
        initView(view);
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        noDataRl = view.findViewById(R.id.no_data_rl);
        view.findViewById(R.id.search).setOnClickListener(this);
        RecyclerView recycleView = view.findViewById(R.id.recycleView);
        GridLayoutManager manager ;
        // Tablets get 6 columns and other devices 3.
        if(appLike.isPad()){
            manager = new GridLayoutManager(getActivity(), 6);
        } else{
            manager = new GridLayoutManager(getActivity(), 3);
        }
        manager.setOrientation(RecyclerView.VERTICAL);
        quoteAdapter = new QuoteZyAdapter(mContext);
        recycleView.setLayoutManager(manager);
        recycleView.setAdapter(quoteAdapter);
        quoteAdapter.setListener(new QuoteZyAdapter.ClickListener() {
            @Override
            public void click(int userId) {
                // A checkedPosition of 0 or more means an item is selected and enables sending; a
                // negative value disables it.
                if(quoteAdapter.checkedPosition >= 0){
                    ((QuoteCollectionAcvity)mContext).setCanSend(true);
                } else {
                    ((QuoteCollectionAcvity)mContext).setCanSend(false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // localDataList stays non-null after the first load, so later resumes do not read the file
        // again.
        if(localDataList == null){
            getLocalData();
        }
    }

    public void getLocalData() {
        File mFile = mContext.getFilesDir();
        // The path is <files dir>/collection/<user id>.txt, one file per user.
        File zyFile = new File(mFile.getAbsolutePath() + "/collection/" + appLike.getBriretixUserId()+".txt");
        if (zyFile.exists()) {
            localDataList = new ArrayList<>();
            String content = FileUtil.readFile(zyFile.getAbsolutePath(), "UTF-8");
            try {
                JSONArray jsonArr = new JSONArray(content);
                for (int i = 0; i < jsonArr.length(); i++) {
                    CommonFileEntity commonFileEntity = new Gson().fromJson(jsonArr.get(i).toString(), CommonFileEntity.class);
                    localDataList.add(commonFileEntity);
                }
                // Runs only if every element parsed; when an element fails, the entries read
                // before it are kept in file order and still passed to the adapter.
                Collections.reverse(localDataList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            quoteAdapter.setData(localDataList);
        } else {
            // No file means an empty list plus the no-data layout, and the search button then
            // shows the "folder empty" toast.
            localDataList = new ArrayList<>();
            noDataRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        if(receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        FragmentActivity hostActivity = getActivity();
        if (hostActivity == null) {
            return;
        }
        int id = v.getId();
        if(id == R.id.search){
            // Search is not opened for a null or empty list, since there is nothing to search.
            if (localDataList == null || localDataList.size() == 0) {
                ToastUtil.showShort(getActivity(), R.string.collect_folder_empty);
                return;
            }
            Intent intent = new Intent(hostActivity, NavgationActivity.class);
            intent.putExtra(NavgationActivity.Companion.getID(), R.id.fragment_collection_search);
            intent.putExtra("dataBean",localDataList);
            intent.putExtra("fragment_content","search_collection");
            intent.putExtra("no_title_bar",true);
            startActivityForResult(intent, FILE_REQUEST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the search screen finishes the host activity as well.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == FILE_REQUEST){
                if(getActivity() != null){
                    getActivity().finish();
                }
            }
        }
    }
}
