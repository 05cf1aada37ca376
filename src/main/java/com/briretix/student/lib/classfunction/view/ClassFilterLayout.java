/*
 * Shows filter option strings in a four-column staggered grid and forwards the tapped value to a
 * FilterClassListener. The adapter is built in initView with an empty list. setListData later
 * swaps in the real options and preselects the current value, and clicks reach the outer listener
 * through the adapter's ClickListener.
 */
package com.briretix.student.lib.classfunction.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.briretix.student.lib.R;
import com.briretix.student.lib.classfunction.adapter.ClassFilterAdapter;
import com.briretix.student.lib.util.Res;

import java.util.ArrayList;
import java.util.List;

public class ClassFilterLayout extends RelativeLayout {
    private Context context;
    private RecyclerView recyclerView;
    private ClassFilterAdapter adapter;
    /**
     * Starts empty, so the adapter has a list to bind before setListData supplies options.
     */
    private List<String> listData = new ArrayList<String>();
    private String content;

    public ClassFilterLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_dialog_class_filter, this);
        this.context = context;
        initView();
    }

    public ClassFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_dialog_class_filter, this);
        this.context = context;
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv);
        // Four columns stacked vertically; items of different heights fill columns unevenly.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        adapter = new ClassFilterAdapter(context);
        adapter.setData(listData);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Every item gets 16dp on its left and bottom, including items in the first column.
        recyclerView.addItemDecoration(new SpacesItemDecoration(Res.dp2px(context, 16), Res.dp2px(context, 16)));
        adapter.setListener(new ClassFilterAdapter.ClickListener() {
            @Override
            public void click(int position, int type, String value) {
                // The outer listener is optional; taps made before setClassListener are dropped.
                if (classListener != null) {
                    classListener.filter(value);
                }
            }
        });
    }

    /**
     * When s is not in the list, no selection call is made. With duplicates, indexOf selects the
     * first match.
     */
    public void setListData(List<String> list, String s) {
        listData = list;
        adapter.setData(listData);
        if (listData.contains(s)) {
            adapter.setSelectedPositon(listData.indexOf(s));
        }
    }

    public interface FilterClassListener {
        void filter(String name);
    }

    private FilterClassListener classListener;

    public void setClassListener(FilterClassListener classListener) {
        this.classListener = classListener;
    }

    /**
     * Applies the same fixed left and bottom offset to every item, regardless of its position.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int left;
        private int bottom;

        public SpacesItemDecoration(int left, int bottom){
            this.left = left;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = left;
            outRect.bottom = bottom;
        }
    }
}
