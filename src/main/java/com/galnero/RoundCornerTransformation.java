/*
 * Draws the source through a clamped shader into an anti-aliased rounded rectangle of the same
 * size, so pixels outside the curve stay transparent. equals, hashCode and the disk cache key
 * depend only on the radius, so Glide treats two instances with equal radii as the same
 * transformation.
 */
package com.galnero;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds the bitmap's corners by radius (pixels).
 */
public class RoundCornerTransformation extends BitmapTransformation {
	private static final String ID = "com.galnero.RoundCornerTransformation";
	private final int radius;

	public RoundCornerTransformation(int radius) {
		this.radius = radius;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		int width = toTransform.getWidth();
		int height = toTransform.getHeight();
		//池中取出的位图已清为透明
		Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
		result.setHasAlpha(true);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		return result;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RoundCornerTransformation && ((RoundCornerTransformation) o).radius == radius;
	}

	@Override
	public int hashCode() {
		return ID.hashCode() * 31 + radius;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		// Glide's CHARSET is UTF-8; the key is the class id followed by the radius, so radius 12
		// appends "12".
		messageDigest.update((ID + radius).getBytes(CHARSET));
	}
}
