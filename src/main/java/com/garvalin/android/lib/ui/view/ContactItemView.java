/*
 * Lays out a contact row by hand, with up to three stacked text views (name, description, phone)
 * on the left and an optional square action icon pinned to the right edge. Child views are created
 * lazily and are hidden with GONE rather than removed. onMeasure records the three text heights in
 * fields that onLayout then reads, so a hidden view adds no height and the rest close up. Layout
 * therefore relies on a measure pass having run first.
 */
package com.garvalin.android.lib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

public class ContactItemView extends ViewGroup {
	private TextView nameView;
	private TextView phoneView;
	private TextView descView;
	private DontPressWithParentImageView iconView;
	private int iconSize;
	private int padding;
	private int iconColor;
	private Context context;
	
	int iconGap = 0;
	boolean highlighted = false;
	
	// Record Height;
	private int nameHeight, descHeight, phoneHeight;
	
	public ContactItemView(Context context) {
		super(context);
		this.context = context;
		// Converts 60 dip and 8 dip to pixels for the current screen density; the int cast drops
		// any fraction.
		iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		iconColor = getResources().getColor(R.color.colorPrimary);
	}
	
	private boolean isViewVisible(View view){
		return view != null && view.getVisibility()== View.VISIBLE;
	}
	
	/**
	 * Creates the icon view on the first call and reuses it afterwards, so later calls only swap
	 * the image and the listener. Any iconType other than 0, 1 or 2 falls back to the info icon.
	 */
	public void setActionButton(int iconType, OnClickListener listener){
		if(iconView==null){
			addView(iconView = new DontPressWithParentImageView(context, null));
		}
		iconView.setBackgroundResource(R.drawable.btn_background_transparent);
		iconView.setScaleType(ImageView.ScaleType.CENTER);
		switch (iconType) {
		case 0:
			iconView.setImageResource(R.drawable.ic_action_directions);
			break;
		case 1:
			iconView.setImageResource(android.R.drawable.sym_action_email);
			break;
		case 2:
			iconView.setImageResource(R.drawable.ic_action_call);
			break;

		default:
			iconView.setImageResource(R.drawable.ic_info);
			break;
		}
		
		// SRC_ATOP tints the opaque pixels of the icon with the primary color and keeps its shape.
		iconView.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
		
		iconView.setOnClickListener(listener);
		iconView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	public TextView getDescTextView(){
		if(descView==null){
			descView = new TextView(context);
			descView.setSingleLine(false);
			descView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
			descView.setGravity(Gravity.CENTER_VERTICAL);
			addView(descView);
		}
		
		return descView;
	}
	
	public TextView getNameTextView(){
		if(nameView==null){
			nameView = new TextView(context);	
			nameView.setSingleLine(false);
			nameView.setTextAppearance(context, android.R.style.TextAppearance_Large);
			nameView.setGravity(Gravity.CENTER_VERTICAL);
			addView(nameView);
		}
		return nameView;
	}
	
	public TextView getNumberTextView(){
		if(phoneView==null){
			phoneView = new TextView(context);
			phoneView.setSingleLine(false);
			phoneView.setTextAppearance(context, android.R.style.TextAppearance_Small);
			phoneView.setGravity(Gravity.CENTER_VERTICAL);
			addView(phoneView);
		}
		return phoneView;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		int left = padding;
		r -= l;
		int iconLeft;
		
		if(iconView != null) {
			int iconWidth = iconView.getMeasuredWidth();
			// The icon takes the full row height at the right edge, and the right boundary for the
			// text moves to iconGap left of it.
			iconLeft = r - iconWidth;
			iconView.layout(iconLeft,  0, iconLeft + iconWidth, height);
			r = iconLeft - iconGap;
		}
		
		// Centers the stacked text block vertically. For example, a 200 px row with heights 40, 30
		// and 20 gives nameTop 55, so the views sit at 55 to 95, 95 to 125 and 125 to 145.
		int nameTop = (height - (nameHeight + descHeight + phoneHeight))/2;

		if(isViewVisible(nameView)){
			nameView.layout(left, nameTop, r, nameTop + nameHeight);
		}
		nameTop += nameHeight;
		if (isViewVisible(descView)) {
			descView.layout(left, nameTop, r, nameTop + descHeight);
		}
		nameTop += descHeight;
		if(isViewVisible(phoneView)){
			phoneView.layout(left, nameTop, r, nameTop + phoneHeight);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a desired size of 0, resolveSize returns the parent's width only for an EXACTLY
		// spec and returns 0 otherwise.
		int maxWidth = resolveSize(0,  widthMeasureSpec), maxHeight = 0;
		
		nameHeight = descHeight = phoneHeight = 0;
		
		if (iconView != null)
			iconView.measure(MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY));
		
		maxHeight = 0;
		
		// Width available to the text views beside the icon
		int textSpec = MeasureSpec.makeMeasureSpec(maxWidth-((isViewVisible(iconView)) ? iconView.getMeasuredWidth() + iconGap : 0) , MeasureSpec.AT_MOST);
		if(isViewVisible(nameView)){
			// A height spec of 0 means UNSPECIFIED, so each text view takes as many lines as its
			// text needs at the given width.
			nameView.measure(textSpec, 0);
			nameHeight = nameView.getMeasuredHeight();
		}
		if (isViewVisible(descView)) {
			descView.measure(textSpec, 0);
			descHeight = descView.getMeasuredHeight();
		}
		if(isViewVisible(phoneView)){
			phoneView.measure(textSpec, 0);
			phoneHeight = phoneView.getMeasuredHeight();
		}
		
		maxHeight += nameHeight + descHeight + phoneHeight;
		// Without an icon, iconSize is still used as the floor, so every row is at least iconSize
		// tall whether it has an icon or not.
		int iconHeight = iconView != null ? iconView.getMeasuredHeight() : iconSize;
		if (maxHeight < iconHeight)
			maxHeight = iconHeight;
		setMeasuredDimension(maxWidth, maxHeight);
	}
	
	public void setDesc(CharSequence desc){
		// Empty or null text hides an existing view but never creates one. Non-empty text creates
		// the view if needed, sets the text and shows it.
		if(TextUtils.isEmpty(desc)){
			if(descView==null){
				return;
			}
			descView.setVisibility(View.GONE);
		}else{
			getDescTextView();
			descView.setText(desc);
			descView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setName(CharSequence name){
		if(TextUtils.isEmpty(name)){
			if(nameView==null){
				return;
			}
			nameView.setVisibility(View.GONE);
		}else{
			getNameTextView();
			nameView.setText(name);
			nameView.setVisibility(View.VISIBLE);
		}
	}
	
	
	public void setPhone(CharSequence phone){
		
		if(TextUtils.isEmpty(phone)){
			if(phoneView==null)
				return;
			phoneView.setVisibility(View.GONE);
			return;
		}else{
			getNumberTextView();
			phoneView.setText(phone);
			phoneView.setVisibility(View.VISIBLE);
		}
	}

}
