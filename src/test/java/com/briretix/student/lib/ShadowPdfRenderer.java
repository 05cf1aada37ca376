/*
 * Replaces PdfRenderer under Robolectric: the constructor reads the whole file descriptor and
 * counts page markers to set the page count. openPage hands back Page objects whose shadow reports
 * a fixed A4 size in points and draws nothing. getPageCount answers what the constructor counted.
 */
package com.briretix.student.lib;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's PDF renderer (native, absent under Robolectric) for the tests: counts the
 * document's pages; each is A4 and rendering leaves the bitmap as given.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * Set only by the constructor and above zero once construction succeeds.
     */
    private int pages;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // Reads the descriptor to its end into memory before matching.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        }
        // ISO-8859-1 maps each byte to one char, so binary content is matched byte for byte; a
        // '/Type /Pages' entry has no space after Page and is not counted.
        Matcher page = Pattern.compile("/Type /Page /").matcher(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
        while (page.find()) {
            pages++;
        }
        // A file with no page marker is refused with IOException.
        if (pages == 0) {
            throw new IOException("not a PDF");
        }
    }

    @Implementation
    protected int getPageCount() {
        return pages;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Builds a Page with a null renderer; the shadow page constructor ignores both arguments,
        // so index is never checked against pages.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, null), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
    }

    /** A page of the document above (A4 in points). */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            // 595 by 842 points is A4 at 72 points per inch.
            return 595;
        }

        @Implementation
        protected int getHeight() {
            return 842;
        }

        /**
         * Leaves the destination bitmap untouched, so callers see whatever it already held.
         */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
