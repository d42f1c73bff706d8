/*
 * Shows a QR code that QRCodeEncoder builds from a fixed text, drawn as a square whose side is 70%
 * of the screen width.
 */
package com.welvavo.employee;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.welvavo.base.BaseActivity;
import com.welvavo.help.QRCodeEncoder;
import com.welvavo.help.ViewHelper;

public class MineCodeAct extends BaseActivity {
	private ImageView img_erweima;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_code);

		initLeftIv();
		initTitle(R.string.mine_code);
		initView();
	}

	private void initView() {
		img_erweima = ViewHelper.get(this, R.id.img_erweima);

		String content = "我是项目负责人张三，出了问题我负责"; // 二维码内容
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;
		// Example: a screen 1080 px wide gives (int)(1080 * 0.7) = 756, so the bitmap is 756 x
		// 756.
		int w = (int) (width * 0.7);

		Bitmap bitmap = QRCodeEncoder.encodeAsBitmap(content, w, w);
		img_erweima.setImageBitmap(bitmap);

	}

	public void onEvent(String event) {

	}

}
