// Stand-in for IndexableRecyclerView's header adapter (the library is not served): rows shown
// above the indexed list.
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops index and indexTitle; the library shows them as the header's letter on the side bar and as
 * a title row above its items.
 */
public abstract class IndexableHeaderAdapter<T> {
    final List<T> datas;
    OnItemHeaderClickListener<T> headerClickListener;

    public interface OnItemHeaderClickListener<T> {
        void onItemClick(View v, int currentPosition, T entity);
    }

    public IndexableHeaderAdapter(String index, String indexTitle, List<T> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public abstract int getItemViewType();

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setOnItemHeaderClickListener(OnItemHeaderClickListener<T> listener) {
        headerClickListener = listener;
    }
}
