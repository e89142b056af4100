/*
 * A GridView that, while expanded is true, measures itself tall enough to show every row, for
 * example inside a scrolling parent; otherwise it measures as a plain GridView.
 */
package com.belraria.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context){
		super(context);
	}
	/**
	 * Read on each measure pass, so a change shows after the next layout.
	 */
	public boolean expanded = true;

    public MyGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    
    public MyGridView(Context context, AttributeSet attrs, int defStyle){
    	super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if(expanded)
        {
            // The size is shifted right by 2 so it fits the 30 bits that MeasureSpec leaves below
            // its mode bits. AT_MOST lets the grid take its full content height.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
