// Stands in for DeckView (com.appeaser.deckview, not served here): a stack of cards, one per item
// of the callback's data, the newest on top. Each card is a DeckChildView the callback fills.
package com.appeaser.deckview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DeckView<T> extends LinearLayout {
    public interface Callback<T> {
        ArrayList<T> getData();

        void loadViewData(WeakReference<DeckChildView<T>> dcv, T item);

        void unloadViewData(T item);

        void onViewDismissed(T item);

        void onNoViewsToDeck();

        void onItemClick(T item);
    }

    private Callback<T> callback;
    private final ArrayList<T> shown = new ArrayList<>();

    public DeckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initialize(Callback<T> callback) {
        this.callback = callback;
        notifyDataSetChanged();
    }

    /** Rebuilds the cards from the callback's data. */
    public void notifyDataSetChanged() {
        if (callback == null) {
            return;
        }
        for (T item : shown) {
            callback.unloadViewData(item);
        }
        removeAllViews();
        shown.clear();
        ArrayList<T> data = callback.getData();
        if (data.isEmpty()) {
            callback.onNoViewsToDeck();
        }
        for (T item : data) {
            DeckChildView<T> card = new DeckChildView<>(getContext());
            card.setOnClickListener(v -> callback.onItemClick(item));
            addView(card);
            shown.add(item);
            callback.loadViewData(new WeakReference<>(card), item);
        }
    }
}
