/*
 * A view that draws one anti-aliased, 1-pixel line from its top-left corner to its bottom-right
 * corner, in a color taken from a resource.
 */
package com.dallerio.woyaoyundong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dallerio.woyaoyundong.R;

/**
 * 对角线绘制类
 */
public class DiagonalLineView extends View {
	private Paint paint;
	private int color;

	public DiagonalLineView(Context context) {
		super(context);
		init(context);
	}

	public DiagonalLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DiagonalLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * All three constructors run this so the paint exists before the first onDraw. The color is
	 * read once, here. getColor(int) is deprecated from API 23, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	private void init(Context context) {
		color = context.getResources().getColor(R.color.white);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(1.0f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reads the current width and height at each draw, so after a resize the line reaches the
		// new corners.
		canvas.drawLine(0, 0, this.getWidth(), this.getHeight(), paint);
	}


}
