/*
 * Turns text into a QR code bitmap. zxing builds a bit matrix of the requested size, then each
 * module becomes one black or white pixel.
 */
package com.welvavo.help;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a QR code with zxing.
 */
public class QRCodeEncoder {

	public static Bitmap encodeAsBitmap(String text, int width, int height) {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		// The UTF-8 hint makes zxing encode the text's characters, such as Chinese, as UTF-8
		// bytes.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
		} catch (WriterException e) {
			e.printStackTrace();
			// A failed encoding returns null, so callers check the result before showing it.
			return null;
		}
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row: x 3, y 2 at width 100 goes to index 203, matching
				// the stride of width that createBitmap reads.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
