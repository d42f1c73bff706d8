/*
 * Text helpers: empty checks through TextUtils, and a coloured label for an application status.
 */
package com.welvavo.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class StringUtil {

	/**
	 * True for null as well as for zero-length text.
	 */
	public static boolean isEmpty(CharSequence str) {
		return TextUtils.isEmpty(str);
	}

	public static boolean isNotEmpty(CharSequence str) {
		return !isEmpty(str);
	}

	/**
	 * A decoration application's status, in its colour: "0" pending, "1" passed, "2" not passed.
	 */
	public static SpannableString getSpan(Context context, String apply_status) {
		String text;
		int color;
		// Any other value, null included, falls through to the pending label.
		if ("1".equals(apply_status)) {
			text = "已验收";
			color = Color.rgb(0x1E, 0x6F, 0xD9);
		} else if ("2".equals(apply_status)) {
			text = "验收未通过";
			color = Color.rgb(0xD9, 0x30, 0x25);
		} else {
			text = "待验收";
			color = Color.rgb(0x2E, 0x9E, 0x44);
		}
		SpannableString span = new SpannableString(text);
		// The span covers the whole label, and EXCLUSIVE_EXCLUSIVE leaves text inserted at either
		// end uncoloured.
		span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
