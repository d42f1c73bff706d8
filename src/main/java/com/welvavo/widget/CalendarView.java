/*
 * Draws a month calendar on a square view and reports taps. month holds the shown month's first
 * day at midnight. Drawing and touch both map a grid cell to a day through dayAt, so the taps
 * match what is drawn. The arrow methods move month and redraw.
 */
package com.welvavo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * A month grid: a row of weekday names, then six weeks starting on Sunday. A touch on a day of
 * the shown month hands that day, at its start, to the listener.
 */
public class CalendarView extends View {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	/** The first day of the shown month. */
	private final Calendar month = Calendar.getInstance();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnItemClickListener listener;

	public interface OnItemClickListener {
		void OnItemClick(Date date);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clearing the day and time fields keeps month at 00:00 on the 1st. dayAt and the clone
		// handed out on a tap rely on this.
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.set(Calendar.HOUR_OF_DAY, 0);
		month.set(Calendar.MINUTE, 0);
		month.set(Calendar.SECOND, 0);
		month.set(Calendar.MILLISECOND, 0);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		listener = l;
	}

	public String getYearAndmonth() {
		// Calendar.MONTH counts from 0, so adding 1 gives the month as people write it.
		return month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月";
	}

	public void clickLeftMonth() {
		// Because the day is always 1, adding months never has to clamp the day.
		month.add(Calendar.MONTH, -1);
		invalidate();
	}

	public void clickRightMonth() {
		month.add(Calendar.MONTH, 1);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height is set equal to the width, so the seven rows get square cells.
		setMeasuredDimension(width, width);
	}

	/** The grid cell's day of the month; out of 1..days for cells outside the month. */
	private int dayAt(int row, int col) {
		// Row 0 is the weekday header, so the weeks start at row 1. If the 1st is a Wednesday, the
		// offset is 3: row 1, col 3 gives 0+3-3+1 = 1, and row 1, col 0 gives -2, which is left
		// blank.
		return (row - 1) * 7 + col - (month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) + 1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellW = getWidth() / 7f, cellH = getHeight() / 7f;
		paint.setTextSize(cellH * 0.4f);
		// The actual maximum, 28 to 31 for the shown month, limits which cells get a number.
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int row = 0; row < 7; row++) {
			for (int col = 0; col < 7; col++) {
				String text;
				if (row == 0) {
					text = WEEK[col];
					paint.setColor(Color.GRAY);
				} else {
					int day = dayAt(row, col);
					if (day < 1 || day > days) {
						continue;
					}
					text = String.valueOf(day);
					paint.setColor(Color.BLACK);
				}
				// CENTER alignment centres the text on the cell's middle x; 0.65 of a row puts the
				// baseline a little below the cell's middle.
				canvas.drawText(text, cellW * (col + 0.5f), cellH * (row + 0.65f), paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			// Touch coordinates scale to cells: x 250 on a 700-wide view gives 250*7/700 = 2.5,
			// which truncates to column 2.
			int col = (int) (event.getX() * 7 / getWidth());
			int row = (int) (event.getY() * 7 / getHeight());
			int day = dayAt(row, col);
			// Row 0 is the header, and the day range skips the blank cells before and after the
			// month.
			if (row > 0 && day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
				// Cloning leaves month unchanged while the chosen day is set on the copy.
				Calendar c = (Calendar) month.clone();
				c.set(Calendar.DAY_OF_MONTH, day);
				listener.OnItemClick(c.getTime());
			}
		}
		// Returning true for every event keeps the gesture, so the later ACTION_UP is delivered
		// here.
		return true;
	}
}
