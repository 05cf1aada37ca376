/*
 * Renders text as a QR code bitmap with ZXing. The content is encoded into a bit matrix of the
 * requested size, each set cell is painted in the dark colour and each clear cell in the light
 * colour, and the pixels are copied into an ARGB_8888 Bitmap.
 */
package com.briretix.student.lib.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {
    public QRCodeUtil() {
    }

    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        // Uses UTF-8, error correction level "H" and margin "0". -16777216 is 0xFF000000, opaque
        // black, and -1 is 0xFFFFFFFF, opaque white.
        return createQRCodeBitmap(content, width, height, "UTF-8", "H", "0", -16777216, -1);
    }

    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix, String characterSet, String errorCorrectionLevel, String margin, int colorBlack, int colorWhite) {
        if(TextUtils.isEmpty(content)) {
            return null;
        } else if(widthPix >= 0 && heightPix >= 0) {
            try {
                // A blank hint string leaves that hint unset rather than passing an empty value.
                Hashtable hints = new Hashtable();
                if(!TextUtils.isEmpty(characterSet)) {
                    hints.put(EncodeHintType.CHARACTER_SET, characterSet);
                }

                if(!TextUtils.isEmpty(errorCorrectionLevel)) {
                    hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
                }

                if(!TextUtils.isEmpty(margin)) {
                    hints.put(EncodeHintType.MARGIN, margin);
                }

                BitMatrix bitMatrix = (new QRCodeWriter()).encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
                // The buffer is row-major: pixel (x, y) is at index y * widthPix + x, so (3, 2) in
                // a 200-wide image is index 403.
                int[] pixels = new int[widthPix * heightPix];

                for(int y = 0; y < heightPix; ++y) {
                    for(int x = 0; x < widthPix; ++x) {
                        if(bitMatrix.get(x, y)) {
                            pixels[y * widthPix + x] = colorBlack;
                        } else {
                            pixels[y * widthPix + x] = colorWhite;
                        }
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
                return bitmap;
            } catch (WriterException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }
}
