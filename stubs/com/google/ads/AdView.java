// Stand-in for the AdMob (com.google.ads) SDK: a blank banner view that "receives" an ad at once.
package com.google.ads;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class AdView extends View implements Ad {

	private final AdSize size;
	private AdListener listener;
	private final Paint paint = new Paint();

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * The request is ignored and onReceiveAd runs before loadAd returns, whereas the real SDK
	 * fetches the ad and calls back later.
	 */
	public void loadAd(AdRequest request) {
		AdListener l = listener;
		if (l != null) {
			l.onReceiveAd(this);
		}
	}

	public void destroy() {
		listener = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density + 0.5f), (int) (size.height * density + 0.5f));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFDDDDDD);
		canvas.drawRect(0, 0, w, h, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0); // hairline: 1px
		paint.setColor(0xFF333333);
		canvas.drawRect(0, 0, w - 1, h - 1, paint);
	}
}
