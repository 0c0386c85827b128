// Stand-in for the AdMob SDK (com.google.ads), which can't be had here: a view that shows a plain
// placeholder banner. Every loadAd is answered later on the main looper, as an SDK answers from its
// network request: received, or failed while failLoads is set (only tests set it). No network traffic.
package com.google.ads;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
	/**
	 * When true, every load reports onFailedToReceiveAd. Set only by tests.
	 */
	public static volatile boolean failLoads;

	private final AdSize size;
	private final String adUnitId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AdListener listener;
	private boolean loaded;
	private boolean destroyed;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
		this.adUnitId = adUnitId;
		setClickable(true);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(final AdRequest request) {
		if (destroyed) {
			return;
		}
		final boolean fail = failLoads;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed) {
					return;
				}
				loaded = !fail;
				invalidate();
				if (listener == null) {
					return;
				}
				if (fail) {
					listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
				} else {
					listener.onReceiveAd(AdView.this);
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		loaded = false;
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * A click on a shown ad leaves the application for the advertiser.
	 */
	@Override
	public boolean performClick() {
		final boolean handled = super.performClick();
		if (loaded && listener != null) {
			listener.onLeaveApplication(this);
		}
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (size.widthDp * density), widthMeasureSpec),
				resolveSize((int) (size.heightDp * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!loaded) {
			return;
		}
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		final float density = getResources().getDisplayMetrics().density;
		paint.setColor(Color.WHITE);
		paint.setTextSize(16 * density);
		canvas.drawText("Ad " + adUnitId, 8 * density, getHeight() / 2f, paint);
	}
}
