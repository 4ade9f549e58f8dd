/*
 * Decodes EAN-13 or QR codes from an Android Bitmap with ZXing, offering two binarization
 * strategies over one shared hint set. Each decoder copies the bitmap's ARGB pixels into a
 * luminance source, binarizes it and returns the decoded text. The reader's exception propagates
 * to the caller when nothing can be decoded.
 */
package cn.valnevel.saas.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

class BarcodeDecoder {

    /**
     * Filled once in the static block and only read afterwards. It limits decoding to the two
     * listed formats, asks the reader to search harder at some cost in speed, and reads text as
     * UTF-8.
     */
    private final static Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    static {
        List<BarcodeFormat> decodeFormats = new ArrayList<>();
        decodeFormats.add(BarcodeFormat.EAN_13);
        decodeFormats.add(BarcodeFormat.QR_CODE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    /**
     * Bitmap to LuminanceSource
     *
     * @param bitmap: source
     * @return LuminanceSource
     */
    private static RGBLuminanceSource bitmapToSource(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // The stride equals the width, so rows are packed back to back; a 2000x2000 bitmap takes
        // 4,000,000 ints, about 16 MB.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new RGBLuminanceSource(width, height, pixels);
    }

    /**
     * try global method to decode bitmap
     *
     * @param bitmap: source
     * @return Result contents
     */
    static String decodeGlobal(Bitmap bitmap) throws Exception {
        RGBLuminanceSource source = bitmapToSource(bitmap);
        // GlobalHistogramBinarizer applies one threshold to the whole image, while decodeHybrid's
        // HybridBinarizer thresholds local blocks, which copes better with uneven lighting.
        return new MultiFormatReader().decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints)
                .getText();
    }

    /**
     * try hybrid method to decode bitmap
     *
     * @param bitmap: source
     * @return Result contents
     */
    static String decodeHybrid(Bitmap bitmap) throws Throwable {
        RGBLuminanceSource source = bitmapToSource(bitmap);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints)
                .getText();
    }
}
