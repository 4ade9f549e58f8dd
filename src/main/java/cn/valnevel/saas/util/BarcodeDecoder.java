package cn.valnevel.saas.util;

import android.graphics.Bitmap;

import c.h.d.e_2;
import c.h.d.h_2;
import c.h.d.k_2;
import c.h.d.s.j_2;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

class BarcodeDecoder {

    private final static Map<e_2, Object> hints = new EnumMap<>(e_2.class);

    static {
        List<c.h.d.a_2> decodeFormats = new ArrayList<>();
        decodeFormats.add(c.h.d.a_2.EAN_13);
        decodeFormats.add(c.h.d.a_2.QR_CODE);
        hints.put(e_2.POSSIBLE_FORMATS, decodeFormats);
        hints.put(e_2.TRY_HARDER, Boolean.TRUE);
        hints.put(e_2.CHARACTER_SET, "utf-8");
    }

    /**
     * Bitmap to LuminanceSource
     *
     * @param bitmap: source
     * @return LuminanceSource
     */
    private static k_2 bitmapToSource(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new k_2(width, height, pixels);
    }

    /**
     * try global method to decode bitmap
     *
     * @param bitmap: source
     * @return Result contents
     */
    static String decodeGlobal(Bitmap bitmap) throws Exception {
        k_2 source = bitmapToSource(bitmap);
        return new h_2().a(new c.h.d.c_2(new j_2(source)), hints)
                .e();
    }

    /**
     * try hybrid method to decode bitmap
     *
     * @param bitmap: source
     * @return Result contents
     */
    static String decodeHybrid(Bitmap bitmap) throws Throwable {
        k_2 source = bitmapToSource(bitmap);
        return new h_2().a(new c.h.d.c_2(new c.h.d.s.h_2(source)), hints)
                .e();
    }
}
