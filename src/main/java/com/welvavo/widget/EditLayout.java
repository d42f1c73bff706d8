/*
 * Wraps an EditText and a hint image in a horizontal LinearLayout and configures the edit field
 * from the editlayer XML attributes. init inflates the layout, reads the attributes into fields
 * and hands them to initData, which applies them to the EditText once. Later setters act directly
 * on the child views and do not update those fields. addLastButton appends extra views after the
 * inflated content.
 */
package com.welvavo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavo.employee.R;

public class EditLayout extends LinearLayout {
	
	private static final int DEFAULT_MINLINE = 1;
	private static final int DEFAULT_COLOR = R.color.text_555;
	private static final int DEFAULT_HIT_COLOR = R.color.gray;
	private static final int DEFAULT_SIZE = 16;

	private String hint;
	private String text;
	private String textHit;
	private float textSize;
	private float textHitSize;
	private int textColor;
	private int textHitColor;
	private int hintSize;
	private int maxlength;
	private boolean isEdtxtEnable;
	private boolean singleLine;
	private int minLine;
	private boolean focusable = true;
	private boolean isShowPwd;

	private ImageView mImageView;
	private EditText mEditText;
	private TextView mEditPosition;

	public EditLayout(Context context, AttributeSet attr) {
		super(context, attr);
		init(attr);
	}

	public EditLayout(Context context) {
		this(context , null);
	}

	private void init(AttributeSet attr) {
		setOrientation(HORIZONTAL);

		inflate(getContext(), R.layout.layout_edit, this);

		mImageView = (ImageView) findViewById(R.id.img_hit);
		mEditText = (EditText) findViewById(R.id.edit_content);

		TypedArray tp = getContext().obtainStyledAttributes(attr, R.styleable.editlayer);

		// Absent attributes give a hint size of 16 and a text size of 16sp, read in pixels.
		textHitSize = tp.getDimensionPixelSize(R.styleable.editlayer_hit_size, DEFAULT_SIZE);
		textSize = tp.getDimensionPixelSize(R.styleable.editlayer_text_size, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, DEFAULT_SIZE, getResources().getDisplayMetrics()));
		minLine = tp.getInteger(R.styleable.editlayer_min_line, DEFAULT_MINLINE);
		textColor = tp.getColor(R.styleable.editlayer_edt_color, getResources().getColor(DEFAULT_COLOR));
		textHitColor = tp.getColor(R.styleable.editlayer_tip_color, DEFAULT_HIT_COLOR);
		text = tp.getString(R.styleable.editlayer_text);
		textHit = tp.getString(R.styleable.editlayer_hit_text);
		hint = tp.getString(R.styleable.editlayer_edt_hint);
		isEdtxtEnable = tp.getBoolean(R.styleable.editlayer_edt_enable, true);
		singleLine = tp.getBoolean(R.styleable.editlayer_single_line, false);
		// A max length of -1 marks the attribute as absent, and initData then installs no length
		// filter.
		maxlength = tp.getInt(R.styleable.editlayer_max_length, -1);

		tp.recycle();

		initData();
	}

	private void initData() {
		// textSize already holds pixels, so it is applied in COMPLEX_UNIT_PX to avoid scaling it a
		// second time.
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mEditText.setTextColor(textColor);
		mEditText.setText(text);
		mEditText.setHint(hint);
		// The hint colour comes from the text_hint colour resource, not from the tip_color
		// attribute.
		mEditText.setHintTextColor(getContext().getResources().getColor(R.color.text_hint));
		mEditText.setMinLines(minLine);
		mEditText.setHint(hint);
		mEditText.setEnabled(isEdtxtEnable);
		mEditText.setSingleLine(singleLine);
		
		// Example: max_length=11 installs LengthFilter(11), so typed or pasted text is cut at 11
		// characters, and 0 allows no input at all. The empty array in the else branch replaces
		// any filters the inflated EditText carried.
		if (maxlength >= 0) {
			mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxlength) });
		} else {
			mEditText.setFilters(new InputFilter[] {});
		}
	}

	public Editable getText() {
		return mEditText.getText();
	}

	public void setText(String text) {
		mEditText.setText(text);
	}

	public void setInputType(int inputtype) {
		mEditText.setInputType(inputtype);
	}

	public void setHitImage(int resource) {
		mImageView.setImageResource(resource);
	}

	public ImageView getHitImageView() {
		return mImageView;
	}

	/**
	 * Only the inner EditText is toggled here. Unlike setEnabled, this leaves the layout's own
	 * enabled state unchanged.
	 */
	public void setEditable(boolean status) {
		mEditText.setEnabled(status);
	}

	

	public void addLastButton(View v) {
		// A zero weight with WRAP_CONTENT sizes the appended view to its content, placed after all
		// inflated children.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f);
		v.setLayoutParams(params);
		addView(v);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mEditText.setEnabled(enabled);
	}
	
	/**
	 * 调起键盘
	 */
	public boolean requestChildFocus() {
		// Returns the result of requestFocus, so callers can tell whether focus actually moved to
		// the edit field.
		return mEditText.requestFocus();
	}
	
	public void setHint(String hint) {
		mEditText.setHint(hint);
	}

}
