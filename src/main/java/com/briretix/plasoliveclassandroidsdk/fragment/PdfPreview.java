/*
 * Opens the PDF named by the path argument with PdfRenderer, draws every page as a 480 px wide
 * thumbnail in a vertical scroll, and keeps the tapped page indexes in a sorted set. OK renders
 * each selected page again at 1600 px, writes it as PNG in the cache dir's pdf folder and passes
 * the list to the callback in page order. Cancel, or any failure while opening, calls onClose. The
 * renderer is open from onCreateView to onDestroyView, and render needs it open.
 */
package com.briretix.plasoliveclassandroidsdk.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.briretix.plasoliveclassandroidsdk.util.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Shows the pages of a local PDF; tapping a page selects it, OK hands the selected pages over as
 * PNG images, cancel closes.
 */
public class PdfPreview extends Fragment {
    public interface Callback {
        void onPageSelected(List<PdfItem> pdfItems);

        void onClose();
    }

    /**
     * One exported page: the PNG file path and its size in pixels.
     */
    public static class PdfItem {
        public String path;
        public int width;
        public int height;
    }

    private static final String ARG_PATH = "path";
    private static final int THUMB_WIDTH = 480;
    private static final int PAGE_WIDTH = 1600;
    private Callback callback;
    private PdfRenderer renderer;
    /**
     * A TreeSet keeps the indexes unique and ascending, so pages are exported in page order
     * whatever the tap order.
     */
    private final TreeSet<Integer> selected = new TreeSet<>();

    public static PdfPreview newInstance(String path) {
        PdfPreview preview = new PdfPreview();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        preview.setArguments(args);
        return preview;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(inflater.getContext());
        Button close = new Button(inflater.getContext());
        close.setText(android.R.string.cancel);
        close.setOnClickListener(v -> onClose());
        Button ok = new Button(inflater.getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> onInsert());
        bar.addView(close);
        bar.addView(ok);
        root.addView(bar);
        ScrollView scroll = new ScrollView(inflater.getContext());
        LinearLayout pages = new LinearLayout(inflater.getContext());
        pages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pages);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        ParcelFileDescriptor fd = null;
        try {
            fd = ParcelFileDescriptor.open(new File(requireArguments().getString(ARG_PATH)),
                    ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
            for (int i = 0; i < renderer.getPageCount(); i++) {
                ImageView page = new ImageView(inflater.getContext());
                page.setAdjustViewBounds(true);
                page.setPadding(8, 8, 8, 8);
                page.setImageBitmap(render(i, THUMB_WIDTH));
                page.setAlpha(0.6f);
                final int index = i;
                page.setOnClickListener(v -> {
                    // Toggles membership: remove returns true for a selected index, making on
                    // false; otherwise add returns true. E.g. the first tap on page 3 selects it
                    // and the second clears it.
                    boolean on = !selected.remove(index) && selected.add(index);
                    v.setAlpha(on ? 1f : 0.6f);
                    v.setBackgroundColor(on ? 0xFF1E88E5 : Color.TRANSPARENT);
                });
                pages.addView(page);
            }
        } catch (Exception e) {
            // The descriptor is closed here only when no renderer was built; once a PdfRenderer
            // exists it owns the descriptor and closes it with renderer.close.
            if (renderer == null && fd != null) {
                try {
                    fd.close();
                } catch (Exception ignored) {
                }
            }
            // Posted to the root view, so onClose runs later on the main thread rather than while
            // this view is still being built.
            root.post(this::onClose);
        }
        return root;
    }

    private Bitmap render(int index, int width) {
        PdfRenderer.Page page = renderer.openPage(index);
        // Keeps the page's aspect ratio at the given width in integer math, with Math.max guarding
        // zero sizes; e.g. a 612x792 page at 480 gives 480*792/612 = 621.
        int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Page rendering draws onto the bitmap as it is, so it is filled white first and blank
        // page areas come out white rather than transparent.
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // PdfRenderer allows one open page at a time, so the page must be closed before the next
        // openPage.
        page.close();
        ImageUtil.getInsatnce().keepBitmap(bitmap);
        return bitmap;
    }

    private void onInsert() {
        List<PdfItem> items = new ArrayList<>();
        File dir = new File(requireContext().getCacheDir(), "pdf");
        dir.mkdirs();
        // A page whose write fails is skipped, so items can hold fewer pages than were selected.
        for (int index : selected) {
            Bitmap bitmap = render(index, PAGE_WIDTH);
            PdfItem item = new PdfItem();
            // The current time plus the page index keeps the files of one export distinct and
            // keeps later exports from overwriting them.
            item.path = new File(dir, System.currentTimeMillis() + "_" + index + ".png").getPath();
            item.width = bitmap.getWidth();
            item.height = bitmap.getHeight();
            try (FileOutputStream out = new FileOutputStream(item.path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                items.add(item);
            } catch (Exception ignored) {
            }
        }
        // With no callback set, the PNG files are still written but nobody receives them.
        if (callback != null) {
            callback.onPageSelected(items);
        }
    }

    private void onClose() {
        if (callback != null) {
            callback.onClose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set to null so a second onDestroyView does not close the renderer again.
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }
}
