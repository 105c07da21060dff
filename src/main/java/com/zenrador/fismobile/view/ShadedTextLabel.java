/*
 * Draws a numeric label as formatted text over a vertical colour gradient. setGradientBounds must
 * run before drawLabel, because it builds the shader and sets the band's top and bottom. When the
 * text would overflow the band, drawLabel shrinks the text paint and pins the baseline to the
 * band's bottom.
 */
package com.zenrador.fismobile.view;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.zenrador.util.CommonUtils;

class ShadedTextLabel
{
	public final float value;
	public final String text;
	private final int startColor;
	private final int endColor;
	private float gradientTop;
	private float gradientBottom;
	private Shader gradient;

	ShadedTextLabel(float value, int color1, int color2)
	{
		this.value = value;
		this.startColor = color1;
		this.endColor = color2;
		this.text = CommonUtils.formatNumber(Float.valueOf(value));
	}

	public void setGradientBounds(float top, float bottom)
	{
		this.gradientTop = top;
		this.gradientBottom = bottom;
		this.gradient = new LinearGradient(0.0F, top, 0.0F, bottom, this.startColor, this.endColor, Shader.TileMode.REPEAT);
	}

	public void drawLabel(Canvas canvas, Paint gradientPaint, Paint textPaint, float rectLeft, float rectRight, int textHeight, int margins)
	{
		gradientPaint.setShader(this.gradient);
		canvas.drawRect(rectLeft, this.gradientTop, rectRight, this.gradientBottom, gradientPaint);
		// The baseline sits one text height plus the margins below the top; e.g. top 100, text
		// height 20 and margins 4 give 124.
		float textY = this.gradientTop + (float)textHeight + (float)margins;
		if(textY > this.gradientBottom)
		{
			// Text shrinks only when the overflow exceeds the margins. E.g. with bottom 115 and
			// baseline 124 the overflow is 9 > 4, so the size drops in 10% steps until the font's
			// top-to-bottom height is under 15. The smaller size stays set on the caller's
			// textPaint.
			if(textY - this.gradientBottom > (float)margins)
			{
				float allowedSpace = this.gradientBottom - this.gradientTop;
				if(allowedSpace > 0.0F)
				{
					// Shrink the text until it fits into the available height
					Paint.FontMetrics metrics = new Paint.FontMetrics();
					float textSize = textPaint.getTextSize();

					while(0.9F * textSize > 0.0F)
					{
						textSize *= 0.9F;
						textPaint.setTextSize(textSize);
						textPaint.getFontMetrics(metrics);
						if(Math.abs(metrics.top) + Math.abs(metrics.bottom) < allowedSpace)
						{
							break;
						}
					}
				}
			}

			textY = this.gradientBottom;
		}

		canvas.drawText(this.text, (rectLeft + rectRight) / 2.0F, textY, textPaint);
	}
}
