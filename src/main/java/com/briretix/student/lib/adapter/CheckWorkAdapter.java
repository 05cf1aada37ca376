/*
 * Shows each page image path as a thumbnail with its 1-based number, and frames the row at
 * mSelectPosition in green. The owning CheckHomeWorkActivity fills it through setData and moves
 * the highlight through setmSelectPosition. A tap drives that activity to the tapped page, then
 * moves the highlight itself. Page numbers handed to the activity are 1-based, while adapter
 * positions and mSelectPosition are 0-based, so every hand-off adds or subtracts one.
 */
package com.briretix.student.lib.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.util.Res;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The strip of page thumbnails on the marking screen. A tap opens that page; in a mini book a long
 * press offers to delete it.
 */
public class CheckWorkAdapter extends RecyclerView.Adapter<CheckWorkAdapter.PageHolder> {
    private final CheckHomeWorkActivity mActivity;
    /**
     * A private copy of the paths, so later changes to the caller's list only show after another
     * setData call.
     */
    private final List<String> data = new ArrayList<>();
    private boolean isMiniBook;
    /**
     * The 0-based highlighted row; it starts at 0, so the first thumbnail is framed until told
     * otherwise.
     */
    private int mSelectPosition;

    public CheckWorkAdapter(CheckHomeWorkActivity activity) {
        mActivity = activity;
    }

    public void setData(List<String> paths) {
        data.clear();
        data.addAll(paths);
        notifyDataSetChanged();
    }

    public void setMiniBook(boolean miniBook) {
        isMiniBook = miniBook;
    }

    /**
     * Rebinds every row because both the old and the new highlighted rows must repaint; moving
     * from row 2 to row 5 changes two frames.
     */
    public void setmSelectPosition(int position) {
        mSelectPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout item = new FrameLayout(parent.getContext());
        int pad = Res.dp2px(parent.getContext(), 3);
        item.setPadding(pad, pad, pad, pad);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Res.dp2px(parent.getContext(), 110)));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView number = new TextView(parent.getContext());
        number.setTextColor(Color.WHITE);
        // A translucent black behind the page number keeps it readable on light and dark images
        // alike.
        number.setBackgroundColor(0x99000000);
        number.setPadding(pad * 2, 0, pad * 2, 0);
        item.addView(number, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        return new PageHolder(item, image, number);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        Glide.with(mActivity).load(new File(data.get(position))).into(holder.image);
        holder.number.setText(String.valueOf(position + 1));
        // The open page is framed in green.
        holder.itemView.setBackgroundColor(position == mSelectPosition ? Color.rgb(3, 199, 119) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not at bind time, because rows may have moved.
            // NO_POSITION (-1) gives page 0, which the next check rejects. Tapping the third row
            // gives page 3.
            int page = holder.getAdapterPosition() + 1;
            if (page < 1 || page == mActivity.currentPage) {
                return;
            }
            // The activity is switched first and the highlight is moved last, so the frame only
            // moves once the page has actually changed.
            mActivity.hideAll(4);
            mActivity.toPage(page);
            mActivity.changeNextPreImage();
            mActivity.setPageSize(page);
            setmSelectPosition(page - 1);
        });
        holder.itemView.setOnLongClickListener(v -> {
            // Returning false leaves the long press unconsumed outside a mini book.
            if (!isMiniBook) {
                return false;
            }
            // The activity receives the 0-based row, not the 1-based page number.
            mActivity.deleteImageDialog(holder.getAdapterPosition());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView number;

        PageHolder(FrameLayout item, ImageView image, TextView number) {
            super(item);
            this.image = image;
            this.number = number;
        }
    }
}
