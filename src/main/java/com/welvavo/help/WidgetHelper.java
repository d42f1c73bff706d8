/*
 * Android helpers for picking, photographing, cropping and preparing images, and for packing image
 * files into one byte stream. The gallery, camera and crop launchers start activities whose
 * results return to the caller's onActivityResult under the Constant request codes. getChooseImage
 * chains decodeUriAsBitmap, which bounds the image to 960x960, with createBitmap, which stamps the
 * text; it then writes a JPEG and returns its path. mergeStream and mergeAllStream read files
 * through readFully and write length-prefixed records.
 */
package com.welvavo.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.widget.EditText;

import com.welvavo.data.Constant;
import com.welvavo.utils.LogUtil;
import com.welvavo.utils.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class WidgetHelper
{
	private static final String TAG = "WidgetHelper";
	/**
	 * These are the bounds used by decodeUriAsBitmap. Because they are equal, its scaling test
	 * reduces to comparing width with height.
	 */
	private static final int MAX_W = 960, MAX_H = 960;

	public static void getImageFromGallery(Activity act)
	{
		// 打开相册，让用户选择图片
		Intent intent;
		String action = Intent.ACTION_GET_CONTENT;
		LogUtil.i(TAG, "KITKAT is " + Build.VERSION_CODES.KITKAT);
		LogUtil.i(TAG, "sdk is " + Build.VERSION.SDK_INT);
		// API 19 and above use ACTION_PICK, older versions use ACTION_GET_CONTENT. The caller's
		// onActivityResult must match Constant.PHOTO_SELECT.
		if (Build.VERSION.SDK_INT >= 19)
		{
			action = Intent.ACTION_PICK;
		}
		
		intent = new Intent(action);
		intent.setType("image/*");

		act.startActivityForResult(intent, Constant.PHOTO_SELECT);
	}

	/**
	 * Decodes and scales the image, stamps the current time on it, and saves it as a JPEG at
	 * quality 80 under a millisecond-based name. Returns null when decoding or saving fails.
	 */
	public static String getChooseImage(Context context, Uri myUri)
	{
		Bitmap myBitmap;
		// 操作数据
		myBitmap = createBitmap(decodeUriAsBitmap(context, myUri), null,
				ViewHelper.getCurrenTime());
		if (myBitmap == null)
		{
			ToastUtil.show(context, "获取图片失败");
			return null;
		}

		String file_path = ViewHelper.getFileSavePath(context);
		// The name is the save path followed directly by the current millis, so getFileSavePath
		// must return a path ending in a separator.
		String fileName = file_path + System.currentTimeMillis() + ".jpg";
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(fileName);
			myBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			// The finally block still runs after this return, so the stream is closed before the
			// path reaches the caller.
			return fileName;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			ToastUtil.show(context, "获取图片失败");
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 裁剪图片
	 */
	public static void cropImageUri(Activity act, Uri uri, int outputX,
			int outputY, Uri imageFile)
	{
		if (uri == null)
		{
			LogUtil.i(TAG, "uri is null");
			return;
		}
		// aspectX and aspectY set only the crop ratio. With return-data false, the result is
		// written to imageFile.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", outputX);
		intent.putExtra("aspectY", outputY);
		intent.putExtra("scale", true);

		intent.putExtra("output", imageFile);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		act.startActivityForResult(intent, Constant.PHOTO_CROP);
	}

	/**
	 * 开始拍照
	 */
	public static void startTakePhoto(Activity act, Uri imageFile)
	{
		// EXTRA_OUTPUT makes the camera write the full image to imageFile.
		Intent takePhoto = new Intent("android.media.action.IMAGE_CAPTURE");
		takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, imageFile);
		takePhoto.putExtra("return-data", false);
		act.startActivityForResult(takePhoto, Constant.TAKE_PHOTO);
	}

	/**
	 * Returns null when the resolver can't open the uri. The caller owns any stream returned and
	 * must close it.
	 */
	public static InputStream getInputStreamFromUri(Context context, Uri uri)
	{
		InputStream imageStream = null;
		try
		{
			imageStream = context.getContentResolver().openInputStream(uri);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		return imageStream;
	}

	/**
	 * Writes a 4-byte big-endian count, then each file's 4-byte length and bytes. For example,
	 * files of 3 and 5 bytes give 4 + (4+3) + (4+5) = 20 bytes. An empty list writes only the
	 * count 0.
	 */
	public static InputStream mergeStream(Context context,
			List<String> streamList)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream result = new DataOutputStream(baos);
		try
		{
			// 先写入图片列表的长度
			result.writeInt(streamList.size());
			byte[] buffer = null;
			for (String image : streamList)
			{
				buffer = readFully(context, image);
				result.writeInt(buffer.length); // 再写入每个图片的字节长度
				result.write(buffer);
			}
		}
		catch (IOException e)
		{
			LogUtil.w(TAG, e.getMessage());
		}
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * Writes each inner list in the mergeStream layout, one after another, with no outer count, so
	 * the reader must know how many groups to expect. [[a],[b,c]] becomes 1, len a, a, 2, len b,
	 * b, len c, c.
	 */
	public static InputStream mergeAllStream(Context context,
			List<List<String>> streamList)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream result = new DataOutputStream(baos);
		try
		{
			byte[] buffer = null;
			for (int i = 0; i < streamList.size(); i++)
			{
				List<String> tempList = streamList.get(i);
				result.writeInt(tempList.size());
				for (String image : tempList)
				{
					buffer = readFully(context, image);
					result.writeInt(buffer.length); // 再写入每个图片的字节长度
					result.write(buffer);
				}
			}
		}
		catch (IOException e)
		{
			LogUtil.w(TAG, e.getMessage());
		}
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * The array is sized from File.length(). A missing file has length 0 and the FileInputStream
	 * constructor throws, which is caught, so an empty array comes back and its record gets length
	 * 0.
	 */
	private static byte[] readFully(Context context, String fileName)
	{
		InputStream in = null;
		File file = new File(fileName);
		int contentLength = (int) file.length();

		byte[] buffer = new byte[contentLength];
		int len = 0;
		try
		{
			in = new FileInputStream(file);
			// read can return fewer bytes than requested, so the offset accumulates until the
			// array is full.
			while (len != contentLength)
			{
				len = len + in.read(buffer, len, (contentLength - len));
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
					LogUtil.i(TAG, "close input stream");
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		// 在buffer里面的数据就是图片文件数据了.
		return buffer;
	}

	/**
	 * the path of image
	 */
	public static String getFilePathFromUri(Context context, Uri uri)
	{
		String imagePath = uri.getPath();
		// A file uri already holds the path. Other schemes are looked up in MediaStore's DATA
		// column, and uri.getPath() remains the result when the query returns no row.
		if (!"file".equals(uri.getScheme()))
		{
			String[] filePathColumn =
			{ MediaStore.Images.Media.DATA };

			Cursor cursor = context.getContentResolver().query(uri,
					filePathColumn, null, null, null);

			try
			{
				if (cursor.moveToFirst())
				{
					int columnIndex = cursor
							.getColumnIndexOrThrow(filePathColumn[0]);
					imagePath = cursor.getString(columnIndex);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return imagePath;
	}

	/**
	 * Bounds are read from the file path, or from the uri stream when the path can't be read;
	 * pixels are decoded from the uri stream, which is closed after. The result
	 * fits within 960x960 with aspect ratio kept: 1920x1080 becomes 960x540, and 1000x2000 becomes
	 * 480x960. With no inSampleSize, the full image is decoded before scaling.
	 */
	private static Bitmap decodeUriAsBitmap(Context context, Uri uri)
	{
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		int outWidth, outHeight;

		String file_path = getFilePathFromUri(context, uri);
		opts.inJustDecodeBounds = true; // 只解析图片的边界，不在内存中为图片分配内存
		bitmap = BitmapFactory.decodeFile(file_path, opts);
		// BitmapFactory sets outWidth to -1 when it can't read bounds from the path, for example
		// when no file path was resolved.
		if (opts.outWidth < 0) // 路径读不到时从uri流读取边界
		{
			try (InputStream in = context.getContentResolver().openInputStream(uri))
			{
				BitmapFactory.decodeStream(in, null, opts);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		outWidth = opts.outWidth;
		outHeight = opts.outHeight;
		if (opts.outHeight > MAX_H || opts.outWidth > MAX_W)
		{
			// Integer test of which side must be fixed. For 1920x1080, 1920*960/960 = 1920 > 1080,
			// so width is fixed. For 2000x2000 the test fails, so height is fixed, giving 960x960.
			if (opts.outWidth * MAX_H / MAX_W > opts.outHeight)
			{
				// 按宽度进行缩放
				outWidth = MAX_W;
				outHeight = opts.outHeight * outWidth / opts.outWidth;
			}
			else
			{
				// 按高度进行缩放
				outHeight = MAX_H;
				outWidth = opts.outWidth * outHeight / opts.outHeight;
			}
		}
		else
		{
			LogUtil.i(TAG, "图片原尺寸小于目标尺寸");
		}

		// RGB_565 takes 2 bytes per pixel and has no alpha, halving the memory of the full-size
		// decode compared with ARGB_8888.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		opts.inJustDecodeBounds = false; // 这里一定要设置为false，因为上边将其设置为了true

		try (InputStream in = context.getContentResolver().openInputStream(uri))
		{
			bitmap = BitmapFactory.decodeStream(in, null, opts);

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		LogUtil.i(TAG, "out:w=" + outWidth + " & h=" + outHeight);
		if (bitmap == null)
		{
			return null;
		}
		// filter false scales by nearest neighbour.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, outWidth,
				outHeight, false);
		// createScaledBitmap returns the same object when the size already matches, so the
		// original is recycled only when a new bitmap was made.
		if (scaledBitmap == bitmap)
		{
			LogUtil.i(TAG, "没有缩放，直接返回原图");
		}
		else
		{
			bitmap.recycle(); // 释放
		}
		return scaledBitmap;
	}

	public static void setLimitLength(EditText editText, int len)
	{
		// Replaces every filter already on the field with this single length cap.
		editText.setFilters(new InputFilter[]
		{ new InputFilter.LengthFilter(len) });
	}

	/**
	 * Copies src onto a new ARGB_8888 bitmap of the same size. It then draws the watermark at the
	 * bottom right with a 5-pixel margin and the title centred in red, 50px, bold italic. A null
	 * src returns null; src itself is not recycled.
	 */
	public static Bitmap createBitmap(Bitmap src, Bitmap watermark, String title)
	{
		if (src == null)
		{
			return src;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
		Paint paint = new Paint();
		// 加入图片
		if (watermark != null)
		{
			int ww = watermark.getWidth();
			int wh = watermark.getHeight();
			LogUtil.i("watermark", "w = " + w + ",h = " + h + ",ww = " + ww
					+ ",wh = " + wh);
			cv.drawBitmap(watermark, w - ww - 5, h - wh - 5, paint);// 在src的右下角画入水印
		}

		// 加入文字
		if (title != null)
		{
			Paint text_paint = new Paint();

			text_paint.setColor(Color.RED);
			text_paint.setTextSize(50);

			String familyName = "宋体";
			Typeface font = Typeface.create(familyName, Typeface.BOLD_ITALIC);// 粗斜体
			text_paint.setTypeface(font);

			text_paint.setTextAlign(Paint.Align.CENTER);
			// The text is centred on w/2 with its baseline 30px above the bottom, so for 960x540
			// it sits at (480, 510).
			cv.drawText(title, w / 2, h - 30, text_paint);
		}

		// 保存画布状态
		cv.save(Canvas.ALL_SAVE_FLAG);
		// 恢复画布状态
		cv.restore();
		return newb;
	}
}
