package cn.briretix.prtcw.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import cn.briretix.prtcw.Engines;

import java.util.List;

/**
 * Shows the local camera view of the current engine as a native overlay at a rectangle (in root
 * pixels) over the Flutter UI, moves it on control messages and removes it again.
 */
public class PluginViewManager {
    private final Context context;
    private FrameLayout root;

    public PluginViewManager(Context context) {
        this.context = context;
    }

    /** mode is the engine's render mode of the local view; without an engine the overlay is empty. */
    public View showViewIn(FrameLayout root, int mode, Rect rect) {
        this.root = root;
        View video = null;
        if (Engines.engine != null) {
            video = Engines.engine.getVideoView("local");
            Engines.engine.setRenderMode("local", mode);
        }
        PluginView pluginView = new PluginView(context, video);
        root.addView(pluginView, layoutParams(rect));
        return pluginView;
    }

    private static FrameLayout.LayoutParams layoutParams(Rect rect) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.width(), rect.height());
        lp.leftMargin = rect.left;
        lp.topMargin = rect.top;
        return lp;
    }

    public void removeView(FrameLayout root, String viewId) {
        View view = root.findViewWithTag(viewId);
        if (view != null) {
            root.removeView((View) view.getParent());
        }
    }

    /**
     * message: [view_id, x, y, width, height] moves the overlay whose content view has the tag
     * view_id (set by PrtcwPlugin.showViewInFlutter) to the new rectangle.
     */
    public void processCmd(List<?> message) {
        View view = root == null ? null : root.findViewWithTag(message.get(0));
        if (view == null) {
            throw new IllegalArgumentException("no view " + message.get(0));
        }
        View overlay = (View) view.getParent();
        int x = ((Number) message.get(1)).intValue();
        int y = ((Number) message.get(2)).intValue();
        overlay.setLayoutParams(layoutParams(new Rect(x, y, x + ((Number) message.get(3)).intValue(),
                y + ((Number) message.get(4)).intValue())));
    }
}
