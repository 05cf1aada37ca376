// Stand-in for IndexableRecyclerView's layout (the library is not served): a RecyclerView with the
// header rows, then the entities sorted by the pinyin of their index field (pinyin4j), each first
// letter (A-Z, else #) under a title row. No side letter bar is drawn.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Every setAdapter, header change or data change rebuilds the whole row list and calls
 * notifyDataSetChanged, all on the calling thread.
 */
public class IndexableLayout extends FrameLayout {
    private static final int TITLE = -1;
    private static final int CONTENT = -2;

    private final RecyclerView recyclerView;
    private final List<IndexableHeaderAdapter<?>> headers = new ArrayList<>();
    private IndexableAdapter<?> adapter;
    /** Each row: a header item, a title (String) or an entity. */
    private final List<Object[]> rows = new ArrayList<>();

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.setAdapter(new Rows());
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Ignored here, since no letter bar is drawn; in the library it chooses whether the side bar
     * lists all letters or only those in use.
     */
    public void showAllLetter(boolean all) {
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        rebuild();
    }

    public void addHeaderAdapter(IndexableHeaderAdapter<?> header) {
        headers.add(header);
        rebuild();
    }

    public void removeHeaderAdapter(IndexableHeaderAdapter<?> header) {
        headers.remove(header);
        rebuild();
    }

    static String pinyin(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : (text == null ? "" : text).toCharArray()) {
            String[] all = PinyinHelper.toHanyuPinyinStringArray(c);
            out.append(all != null && all.length > 0 ? all[0].replaceAll("[0-9]", "") : String.valueOf(c));
        }
        return out.toString().toLowerCase(Locale.ROOT);
    }

    void rebuild() {
        rows.clear();
        for (IndexableHeaderAdapter<?> header : headers) {
            for (Object item : header.datas) {
                rows.add(new Object[]{header, item});
            }
        }
        if (adapter != null) {
            List<IndexableEntity> sorted = new ArrayList<>(adapter.datas);
            for (IndexableEntity entity : sorted) {
                entity.setFieldPinyinIndexBy(pinyin(entity.getFieldIndexBy()));
            }
            // Sorting is by the whole pinyin string, and a title row is added only when the letter
            // differs from the one before. So "1号", "张三" and "~x" give "1hao", "zhangsan" and "~x"
            // in that order, under the titles #, Z and # again.
            sorted.sort(Comparator.comparing(e -> pinyin(e.getFieldIndexBy())));
            String title = null;
            for (IndexableEntity entity : sorted) {
                String py = pinyin(entity.getFieldIndexBy());
                char first = py.isEmpty() ? '#' : Character.toUpperCase(py.charAt(0));
                String letter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
                if (!letter.equals(title)) {
                    title = letter;
                    rows.add(new Object[]{null, letter});
                }
                rows.add(new Object[]{adapter, entity});
            }
        }
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            Object owner = rows.get(position)[0];
            return owner instanceof IndexableHeaderAdapter ? ((IndexableHeaderAdapter<?>) owner).getItemViewType()
                    : owner == null ? TITLE : CONTENT;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TITLE) {
                return adapter.onCreateTitleViewHolder(parent);
            } else if (viewType == CONTENT) {
                return adapter.onCreateContentViewHolder(parent);
            }
            for (IndexableHeaderAdapter<?> header : headers) {
                if (header.getItemViewType() == viewType) {
                    return header.onCreateContentViewHolder(parent);
                }
            }
            throw new IllegalStateException("no header adapter of type " + viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object[] row = rows.get(position);
            if (row[0] == null) {
                adapter.onBindTitleViewHolder(holder, (String) row[1]);
            } else if (row[0] instanceof IndexableHeaderAdapter) {
                IndexableHeaderAdapter header = (IndexableHeaderAdapter) row[0];
                header.onBindContentViewHolder(holder, row[1]);
                holder.itemView.setOnClickListener(v -> {
                    if (header.headerClickListener != null) {
                        header.headerClickListener.onItemClick(v, holder.getAdapterPosition(), row[1]);
                    }
                });
            } else {
                IndexableAdapter content = (IndexableAdapter) row[0];
                content.onBindContentViewHolder(holder, (IndexableEntity) row[1]);
                if (content.contentClickListener != null) {
                    holder.itemView.setOnClickListener(v -> content.contentClickListener.onItemClick(v,
                            content.datas.indexOf(row[1]), holder.getAdapterPosition(), row[1]));
                }
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
