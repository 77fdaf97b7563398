/*
 * Makes a grid view measure itself to the full height of all its rows instead of a limited,
 * scrolling height.
 */
package com.pribelio.usereasyhin.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 消除GridView控件上下带滑动效果：高度按内容全部展开
 */
public class CustomGridView extends android.widget.GridView
{

	public CustomGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
