/*
 * Vertical list of class names used for filtering: it inflates its own layout, feeds a
 * ClassFilterAdapter, and forwards the text of a tapped row to a FilterClassListener. setListData
 * replaces the rows and highlights the current class when it is in the new list.
 */
package com.briretix.student.lib.classfunction.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.classfunction.adapter.ClassFilterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级筛选列表
 */
public class PadClassFilterLayout extends LinearLayout {

    private ClassFilterAdapter adapter;
    /**
     * Empty until setListData is called, so the adapter starts with zero rows.
     */
    private List<String> listData = new ArrayList<>();
    private RecyclerView recyclerView;
    private Context context;
    private FilterClassListener classListener;

    public PadClassFilterLayout(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's children directly, so findViewById
        // in initView finds the RecyclerView.
        LayoutInflater.from(context).inflate(R.layout.layout_dialog_class_filter, this);
        this.context = context;
        initView();
    }

    public PadClassFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_dialog_class_filter, this);
        this.context = context;
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new ClassFilterAdapter(context);
        adapter.setData(listData);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // Only the row text is passed on; the view type and position are dropped, and taps made
        // before a listener is set are ignored.
        adapter.setListener((viewType, position, text) -> {
            if (classListener != null){
                classListener.filter(text);
            }
        });
    }

    /**
     * The adapter gets the caller's list object; for example, with [A, B, C] and "B" position 1 is
     * selected. For a repeated name indexOf picks the first match, and a name that is not in the
     * list leaves the adapter's earlier selection untouched.
     */
    public void setListData(List<String> list, String selectedClassName){
        listData = list;
        adapter.setData(list);
        if (list.contains(selectedClassName)){
            adapter.setSelectedPositon(list.indexOf(selectedClassName));
        }
    }

    public void setClassListener(FilterClassListener classListener) {
        this.classListener = classListener;
    }

    // 条目之间的间隙
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int left, bottom;

        /**
         * Both values are pixel offsets applied as given; the class is not static, so creating one
         * needs an enclosing PadClassFilterLayout.
         */
        public SpacesItemDecoration(int left, int bottom) {
            this.left = left;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets the same left and bottom gap, and the top and right offsets are left
            // as given.
            outRect.left = left ;
            outRect.bottom = bottom;
        }
    }

    /**
     * Receives the text of the row that was tapped.
     */
    public interface FilterClassListener{
        void filter(String className);
    }
}
