/*
 * Lists annotation tags as plain text rows and tracks one chosen row by position, -1 meaning none.
 * A tap selects the row, repaints the list, and then reports the tag text, its position and
 * whether it has a teacher id. Owners can read the chosen text through getCurrentSelectTag, drop
 * rows through deleteItem, or reach the backing list through getDataList.
 */
package com.briretix.student.lib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.api.response.AnnotationTagResp;
import com.briretix.student.lib.util.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation tags to choose from; the chosen one is green. A tag with a teacher id is the
 * teacher's own (it may be deleted).
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagHolder> {
    private final Context context;
    private final List<AnnotationTagResp> dataList = new ArrayList<>();
    /**
     * -1 means nothing is chosen, so no row is green and getCurrentSelectTag returns null.
     */
    private int currentSelectPosition = -1;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String tag, int position, boolean isMe);
    }

    public TagAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AnnotationTagResp> list) {
        dataList.clear();
        // A null list simply empties the adapter.
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Every row is rebound, because both the previous and the new selection change colour.
     */
    public void setCurrentSelectPostion(int position) {
        currentSelectPosition = position;
        notifyDataSetChanged();
    }

    /** The chosen tag's text, or null when none is chosen. */
    public String getCurrentSelectTag() {
        // This range check covers both the -1 case and a position left past the end after rows
        // were removed.
        if (currentSelectPosition < 0 || currentSelectPosition >= dataList.size()) {
            return null;
        }
        return dataList.get(currentSelectPosition).tag;
    }

    /**
     * Returns the live list itself; edits made through it trigger no notify, so the caller must
     * refresh the adapter.
     */
    public List<AnnotationTagResp> getDataList() {
        return dataList;
    }

    public void deleteItem(int position) {
        // Out-of-range positions are ignored rather than throwing.
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        int pad = Res.dp2px(context, 10);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        tv.setTextSize(15);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TagHolder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        AnnotationTagResp item = dataList.get(position);
        holder.text.setText(item.tag);
        holder.text.setTextColor(position == currentSelectPosition ? Color.rgb(3, 199, 119) : Color.rgb(51, 51, 51));
        holder.text.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION (-1) means the row is detached, so the tap is dropped.
            if (pos < 0) {
                return;
            }
            AnnotationTagResp tag = dataList.get(pos);
            // Selecting before calling the listener lets it read getCurrentSelectTag and get this
            // tag.
            setCurrentSelectPostion(pos);
            if (onItemClickListener != null) {
                // TextUtils.isEmpty treats both null and "" as empty, so isMe is true only for a
                // non-empty teacher id.
                onItemClickListener.onItemClick(tag.tag, pos, !TextUtils.isEmpty(tag.teacherId));
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TagHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
