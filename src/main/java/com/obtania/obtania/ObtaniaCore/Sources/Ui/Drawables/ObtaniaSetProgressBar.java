/*
 * Draws a horizontal progress bar shaped as a pill. The left part of the bar gets a fill colour
 * and the rest gets a half-transparent background. The size of the left part comes from the last
 * setProgress call. draw first paints both rectangles into an off-screen bitmap. It then uses that
 * bitmap as a shader to paint one rounded rectangle whose corner radius is half the height, so
 * both ends come out fully round.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.Drawables;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.ColorUtils;

public class ObtaniaSetProgressBar extends Drawable {
	private float progressPercent = 0;
	private Paint paint = new Paint();
	private int colorInt = Color.BLACK;
	private int backgroundColorInt;

	public void setColorInt(int colorInt) {
		// The fill is forced fully opaque, and the background gets the same hue at alpha 128. Call
		// setBackgroundColorInt after this method, because this method overwrites the background.
		this.colorInt = ColorUtils.setAlphaComponent(colorInt, 255);
		this.backgroundColorInt = ColorUtils.setAlphaComponent(colorInt, 128);
	}

	public void setBackgroundColorInt(int backgroundColorInt) {
		this.backgroundColorInt = backgroundColorInt;
	}

	public void setProgress(int progress, int max) {
		// Progress is stored as a fraction of max, e.g. 30 of 120 gives 0.25. A max of 0 gives
		// infinity or NaN rather than an exception, because this is float division.
		this.progressPercent = (float)progress / (float)max;
	}

	@Override
	public void draw(Canvas canvas){
		int canvasWidth = canvas.getWidth();
		int canvasHeight = canvas.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(bitmap);
		// This is the right edge of the filled part in pixels, truncated; e.g. a width of 400 at
		// 0.25 gives 100.
		int xOfProgressRight = (int) (canvasWidth * progressPercent);

		paint.setColor(backgroundColorInt);
		bitmapCanvas.drawRect(xOfProgressRight, 0, canvasWidth, canvasHeight, paint); //draw background color

		paint.setColor(colorInt);
		bitmapCanvas.drawRect(0, 0, xOfProgressRight, canvasHeight, paint); //draw progress rect

		paint.setColor(Color.WHITE);
		// Painting through a shader of the bitmap clips both rectangles to the rounded outline.
		// The opaque white colour leaves the shader's pixels at full alpha.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		RectF wholeRect = new RectF(0, 0, canvasWidth, canvasHeight);
		canvas.drawRoundRect(wholeRect, canvasHeight/2f, canvasHeight/2f, paint); //draw whole rect
		// Clearing the shader stops the shared paint from carrying this bitmap into the plain
		// colour fills of the next draw.
		paint.setShader(null);
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {

	}
}
