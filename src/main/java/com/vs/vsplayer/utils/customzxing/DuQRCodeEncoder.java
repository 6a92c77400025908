package com.vs.vsplayer.utils.customzxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.vs.vsplayer.utils.LogUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * Square QR bitmaps for the account and contact codes: UTF-8 text, error correction level H,
 * no quiet zone of its own (the dialogs frame the code), black modules on white. The white
 * border that remains because the module grid does not divide the size evenly is recorded in
 * CodeConstant.topPadding / leftPadding.
 */
public class DuQRCodeEncoder {

    /**
     * The QR code of the content as a size x size bitmap; null when the content is empty or
     * does not fit in a QR code.
     */
    public static Bitmap syncEncodeQRCode(String content, int size) {
        if (content == null || content.isEmpty() || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] rect = matrix.getEnclosingRectangle();
            if (rect != null) {
                CodeConstant.leftPadding = rect[0];
                CodeConstant.topPadding = rect[1];
            }
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            LogUtils.e("syncEncodeQRCode: " + e);
            return null;
        }
    }
}
