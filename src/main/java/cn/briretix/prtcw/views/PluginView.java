package cn.briretix.prtcw.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A native overlay laid over the Flutter UI that holds one content view (null when there was
 * nothing to show).
 */
public class PluginView extends FrameLayout {
    private final View view;

    public PluginView(Context context, View view) {
        super(context);
        this.view = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getView() {
        return view;
    }
}
