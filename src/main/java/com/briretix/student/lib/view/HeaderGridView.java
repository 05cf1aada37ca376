/*
 * Wraps the grid's adapter so that one extra row of cells is placed before the items.
 * addHeaderView only stores the view, and setAdapter does the wrapping, so the header must be
 * added before the adapter is set. HeaderAdapter's first columns() positions are header cells:
 * position 0 holds the header, stretched to the grid's inner width, and the rest are invisible
 * placeholders of the header's height. Every later position is passed to the wrapped adapter,
 * shifted down by columns().
 */
package com.briretix.student.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid that can show a header above its items, as wide as the grid. The header takes the first
 * row's cells, so item positions given to listeners start after that row.
 */
public class HeaderGridView extends GridView {
    private View header;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        header = view;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no header or no adapter, the adapter is set unwrapped.
        super.setAdapter(header == null || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        // At least one cell is reserved for the header even if the grid reports no positive column
        // count.
        return Math.max(1, getNumColumns());
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter items;

        HeaderAdapter(ListAdapter items) {
            this.items = items;
            // Changes in the wrapped adapter are passed on, so the grid recounts and redraws.
            items.registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            // Example: with 3 columns and 10 items the grid sees 13 positions, and item 0 sits at
            // position 3.
            return columns() + items.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header cells have no item. Example: position 5 in a 3-column grid returns
            // items.getItem(2).
            return position < columns() ? null : items.getItem(position - columns());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // One extra view type is added for header cells. It is numbered
            // items.getViewTypeCount(), just past the item types, so header cells are never
            // recycled into item views or the other way round.
            return items.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < columns() ? items.getViewTypeCount() : items.getItemViewType(position - columns());
        }

        @Override
        public boolean isEnabled(int position) {
            // Header cells can't be clicked or selected; item cells follow the wrapped adapter.
            return position >= columns() && items.isEnabled(position - columns());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= columns()) {
                return items.getView(position - columns(), convertView, parent);
            }
            FrameLayout cell = new FrameLayout(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The cell is forced to the grid's width minus its padding. This lets the
                    // header in the first column draw across the whole row, over the invisible
                    // placeholders.
                    int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
                    // The header row's other cells are as high as the header: the grid starts its
                    // next row below the row's last cell.
                    if (getChildCount() == 0) {
                        heightMeasureSpec = MeasureSpec.makeMeasureSpec(header.getMeasuredHeight(), MeasureSpec.EXACTLY);
                    }
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            };
            if (position == 0) {
                // A view can have only one parent, and position 0 can be requested again, so the
                // header is taken out of its previous cell first.
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                cell.addView(header);
            } else {
                // INVISIBLE keeps the placeholder in the layout so it still fills its slot in the
                // header row; GONE would not.
                cell.setVisibility(View.INVISIBLE);
            }
            return cell;
        }
    }
}
