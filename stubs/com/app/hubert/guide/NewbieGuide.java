// Stands in for NewbieGuide (com.app.hubert.guide, not served here): first-run guide pages laid
// over the screen; each label is shown at most its show count of times (counted in preferences).
// A tap on the overlay closes it.
package com.app.hubert.guide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

/**
 * Every page of a guide goes onto one dimmed overlay with no cut-out around the highlighted views,
 * and one tap removes it all, unlike NewbieGuide, which draws the highlights and shows its pages
 * one after another.
 */
public class NewbieGuide {
    private static final String PREFS = "NewbieGuide";

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private final List<GuidePage> pages = new ArrayList<>();
        private String label = "";
        private int showCounts = 1;
        private OnGuideChangedListener listener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setShowCounts(int showCounts) {
            this.showCounts = showCounts;
            return this;
        }

        public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        public void show() {
            if (activity == null || pages.isEmpty()) {
                return;
            }
            SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
            int shown = prefs.getInt(label, 0);
            if (shown >= showCounts) {
                return;
            }
            prefs.edit().putInt(label, shown + 1).apply();
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            FrameLayout overlay = new FrameLayout(activity);
            overlay.setBackgroundColor(0x99000000);
            for (GuidePage page : pages) {
                for (HighlightOptions options : page.options()) {
                    RelativeGuide guide = options.relativeGuide();
                    if (guide == null) {
                        continue;
                    }
                    View view = LayoutInflater.from(activity).inflate(guide.layout(), overlay, false);
                    RelativeGuide.MarginInfo margin = guide.place(overlay, view);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = margin.leftMargin;
                    params.topMargin = margin.topMargin;
                    overlay.addView(view, params);
                }
            }
            Controller controller = new Controller();
            overlay.setOnClickListener(v -> {
                decor.removeView(overlay);
                if (listener != null) {
                    listener.onRemoved(controller);
                }
            });
            decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onShowed(controller);
            }
        }
    }
}
