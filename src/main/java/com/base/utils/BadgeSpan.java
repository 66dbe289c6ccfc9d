/*
 * Paints a text range on top of a rounded, filled and outlined rectangle so inline text looks like
 * a badge. getSize and draw both use measureWidth, so the space reserved in the line matches the
 * painted background. draw resizes the drawable on every call before painting the text over it.
 */
package com.base.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.style.ImageSpan;

// 自定义的 BadgeSpan 类，继承 ImageSpan
public class BadgeSpan extends ImageSpan {

	/**
	 * Padding added to the text width; draw shifts the background left by half of it, so 10 leaves
	 * 5 pixels on each side.
	 */
	public int extraWidth = 0; // 额外宽度
	public int extraHeight = 0; // 额外高度

	// 构造函数
	public BadgeSpan(int extraWidth, int extraHeight) {
		super(createBadgeBackground());
		this.extraWidth = extraWidth;
		this.extraHeight = extraHeight;
	}

	// 默认构造函数
	public BadgeSpan() {
		this(0, 0);
	}

	// 绘制 Badge
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		int width = measureWidth(text, start, end, paint);
		int height = measureHeight(paint);
		getDrawable().setBounds(0, 0, width, height);
		// draw background
		super.draw(canvas, text, start, end, x - extraWidth * 0.5f, top, y,
				bottom + extraHeight / 2, paint);
		// draw text
		canvas.drawText(text.subSequence(start, end).toString(), x, y, paint);
	}

	// 获取 Badge 的大小
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		// Leaves the font metrics untouched, so the line height stays that of the text.
		return measureWidth(text, start, end, paint);
	}

	// 测量 Badge 的宽度
	private int measureWidth(CharSequence text, int start, int end, Paint paint) {
		return Math.round(paint.measureText(text, start, end)) + extraWidth;
	}

	// 测量 Badge 的高度
	private int measureHeight(Paint paint) {
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return ((int) Math.ceil(fontMetrics.descent - fontMetrics.ascent))
				+ extraHeight;
	}

	// 创建 Badge 的背景
	private static GradientDrawable createBadgeBackground() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(10);
		drawable.setColor(Color.parseColor("#bbf098"));
		drawable.setStroke(1, Color.parseColor("#b2b2b2"));
		return drawable;
	}
}
