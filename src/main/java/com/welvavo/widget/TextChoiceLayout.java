/*
 * Shows a title row that holds either read-only content with an arrow or an editable field, and
 * setCanEdit switches between the two. The constructor inflates the layout and caches its four
 * children. Getters return trimmed text, and setters write straight to those views.
 */
package com.welvavo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavo.employee.R;

public class TextChoiceLayout extends LinearLayout {
	
	private Context mContext;
	private TextView layout_title;
	private TextView layout_content;
	private ImageView layout_arrow;
	private EditText layout_edit;

	public TextChoiceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(attrs);
	}

	private void initView(AttributeSet attrs) {
		inflate(mContext, R.layout.layout_text_choice, this);
		
		layout_title = (TextView) findViewById(R.id.layout_title);
		layout_content = (TextView) findViewById(R.id.layout_content);
		layout_arrow = (ImageView) findViewById(R.id.layout_arrow);
		layout_edit = (EditText) findViewById(R.id.layout_edit);
		
		initData();
	}

	private void initData() {
	}
	
	public void setCanEdit(boolean can) {
		// Exactly one of the edit field and the content view is visible, and the arrow follows the
		// content view. Example: setCanEdit(true) shows the EditText and hides both the content
		// and the arrow.
		layout_edit.setVisibility(can ? View.VISIBLE : View.GONE);
		layout_content.setVisibility(can ? View.GONE : View.VISIBLE);
		layout_arrow.setVisibility(can ? View.GONE : View.VISIBLE);
	}
	
	public void setEditText(String txt) {
		layout_edit.setText(txt);
	}
	
	public void setHint(String txt) {
		// The hint goes on the read-only content view, not on the edit field.
		layout_content.setHint(txt);
	}
	
	public String getEditText() {
		return layout_edit.getText().toString().trim();
	}
	
	public void setTitle(String title) {
		layout_title.setText(title);
	}
	
	public String getTitle() {
		return layout_title.getText().toString().trim();
	}
	
	public void setContent(String content) {
		layout_content.setText(content);
	}
	
	public String getContent() {
		return layout_content.getText().toString().trim();
	}
	
	public void hideArrow(boolean hide) {
		layout_arrow.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

}
