/*
 * A fragment tied to a Flutter engine held in FlutterEngineCache by id. withCachedEngine starts a
 * Builder that stores the id, render mode and destroy flag in a Bundle, and build() sets that
 * Bundle as the fragment's arguments. The fragment's view is a plain FrameLayout. getBitmap draws
 * that view into a bitmap, and onDestroy reads the arguments back to decide whether the engine
 * goes too.
 */
package cn.briretix.bridge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * Shows the Flutter UI of a cached engine.
 */
public class BriretixFragment extends Fragment {
    private static final String ARG_ENGINE = "cached_engine_id";
    private static final String ARG_DESTROY = "destroy_engine_with_fragment";
    private static final String ARG_RENDER_MODE = "render_mode";

    public static Builder withCachedEngine(String engineId) {
        return new Builder(engineId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getBoolean defaults to false, so the cached engine outlives the fragment unless
        // destroyEngineWithFragment(true) was set. The contains check skips an id that is already
        // removed or was never cached.
        String engineId = requireArguments().getString(ARG_ENGINE);
        if (requireArguments().getBoolean(ARG_DESTROY) && FlutterEngineCache.getInstance().contains(engineId)) {
            FlutterEngineCache.getInstance().get(engineId).destroy();
            FlutterEngineCache.getInstance().remove(engineId);
        }
    }

    /** A picture of what the fragment shows now, or null before it has a laid-out view. */
    public Bitmap getBitmap() {
        View view = getView();
        // Bitmap.createBitmap rejects a zero width or height, so a view that is not laid out gives
        // null. A 1080x1920 view makes an ARGB_8888 bitmap of about 8.3 MB, at four bytes a pixel.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        Builder(String engineId) {
            args.putString(ARG_ENGINE, engineId);
        }

        public Builder renderMode(RenderMode renderMode) {
            args.putString(ARG_RENDER_MODE, renderMode.name());
            return this;
        }

        public Builder destroyEngineWithFragment(boolean destroy) {
            args.putBoolean(ARG_DESTROY, destroy);
            return this;
        }

        public BriretixFragment build() {
            BriretixFragment fragment = new BriretixFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
