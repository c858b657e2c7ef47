/*
 * Builds the JSON text placed in invite QR codes and renders any text as a QR bitmap through
 * ZXing, with an optional logo stamped in the middle. The JSON strings are built by concatenation,
 * and the numeric ids need no escaping.
 */
package com.galnonor.farmparadise.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QrCodeUtils {

    /**
     * QR text inviting to a village: {"type":"joinVillage","id":villageId}.
     */
    public static String createJoinVillage(int villageId) {
        return "{\"type\":\"joinVillage\",\"id\":" + villageId + "}";
    }

    /**
     * QR text inviting to a group: {"type":"joinGroup","id":groupId}.
     */
    public static String createJoinGroupString(long groupId) {
        return "{\"type\":\"joinGroup\",\"id\":" + groupId + "}";
    }

    /**
     * QR code bitmap; errorLevel is L/M/Q/H, margin the quiet zone in modules. A logo, when given, is
     * drawn centred at logoScale of the code width. Null for empty content or a failed encode.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String charset, String errorLevel,
                                            String margin, int colorBlack, int colorWhite, Bitmap logo, float logoScale) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        if (!TextUtils.isEmpty(charset)) hints.put(EncodeHintType.CHARACTER_SET, charset);
        // ErrorCorrectionLevel.valueOf throws IllegalArgumentException for text other than L, M, Q
        // or H, and a non-numeric margin throws NumberFormatException; neither is caught here.
        if (!TextUtils.isEmpty(errorLevel)) hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(errorLevel));
        if (!TextUtils.isEmpty(margin)) hints.put(EncodeHintType.MARGIN, Integer.parseInt(margin));
        BitMatrix matrix;
        try {
            // Hints left unset use ZXing's defaults, and the matrix is scaled to the requested
            // width and height.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The fill is row-major: for width 300, pixel (10, 2) lands at index 2*300+10 =
                // 610.
                pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // The scale must be strictly between 0 and 1. The logo hides the centre modules, so the
        // code only stays readable while error correction can recover them.
        if (logo != null && logoScale > 0 && logoScale < 1) {
            int w = (int) (width * logoScale), h = (int) (height * logoScale);
            // For 300x300 and scale 0.2: w = h = 60 and left = top = 120, so the whole logo is
            // stretched into the rect from 120 to 180 on both axes.
            int left = (width - w) / 2, top = (height - h) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + w, top + h), null);
        }
        return bitmap;
    }
}
