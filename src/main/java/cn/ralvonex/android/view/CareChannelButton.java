/*
 * Text tab with two looks, focus and normal. The Style methods use background resources set by the
 * caller plus an optional alpha, while the Theme methods take their backgrounds from
 * ThemeResources and apply no alpha. All four fall back to fixed text colors when no color id has
 * been set.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.ThemeResources;

public class CareChannelButton extends TextView {
	private int focusBackgroundRes;
	private int normalBackgroundRes;
	private int textNormalColorId;
	private int textFocusColorId;
	/**
	 * -1 means no alpha is applied; any other value is applied to the background drawable after
	 * each style change.
	 */
	private int customAlpha = -1;

	public CareChannelButton(Context context) {
		super(context);				
	}
	
	public CareChannelButton(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}
	
	public void applyFocusStyle(){
		setBackgroundResource(focusBackgroundRes);
		// The alpha is set after setBackgroundResource because that call replaces the drawable the
		// alpha applies to.
		if(customAlpha != -1){
			Drawable bg = getBackground();
			bg.setAlpha(customAlpha);
		}
		
		// 默认选中文字颜色
		if(textFocusColorId == 0)
			textFocusColorId = R.color.color_ffffff;
		// The default color id is written back into the field, so later calls keep using it until
		// the setter changes it.
		setTextColor(getContext().getResources().getColor(textFocusColorId));
	}
	
	public void applyNormalStyle(){
		setBackgroundResource(normalBackgroundRes);
		if(customAlpha != -1){
			Drawable bg = getBackground();
			bg.setAlpha(customAlpha);
		}
		
		// 默认普通文字颜色
		if(textNormalColorId == 0)
			textNormalColorId = R.color.color_308fe3;
		setTextColor(getContext().getResources().getColor(textNormalColorId));	
	}
	
	public void applyNormalTheme(){
		setBackgroundResource(ThemeResources.tabNormalBackground(getContext()));
		if(textNormalColorId == 0)
			textNormalColorId = R.color.color_308fe3;
		setTextColor(getContext().getResources().getColor(textNormalColorId));		
	}
	public void applyFocusTheme(){
		setBackgroundResource(ThemeResources.tabFocusBackground(getContext()));
		if(textFocusColorId == 0)
			textFocusColorId = R.color.color_ffffff;
		setTextColor(getContext().getResources().getColor(textFocusColorId));
	}

	public void setFocusBackgroudRes(int focusBackgroundRes) {
		this.focusBackgroundRes = focusBackgroundRes;
	}

	public void setNormalBackgroudRes(int normalBackgroundRes) {
		this.normalBackgroundRes = normalBackgroundRes;
	}

	public int getCustomAlpha() {
		return customAlpha;
	}

	public void setCustomAlpha(int customAlpha) {
		this.customAlpha = customAlpha;
	}

	public void setTextNormalColorId(int textNormalColorId) {
		this.textNormalColorId = textNormalColorId;
	}

	public void setTextFocusClolorId(int textFocusClolorId) {
		this.textFocusColorId = textFocusClolorId;
	}
	
}
