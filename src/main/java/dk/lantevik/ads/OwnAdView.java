/*
 * Draws and handles the app's own banner: a fixed-height row holding an icon image and white bold
 * text. The constructor builds both child views and reads the market URL. onSizeChanged paints a
 * white-to-black gradient background for the current size. Touches open the market URL only while
 * the view is attached to a window, which onAttachedToWindow and onDetachedFromWindow track in a
 * flag.
 */
package dk.lantevik.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import garralin.core.BitmapUtil;
import garralin.core.ResourceUtil;

import dk.lantevik.garralin.R;

/**
 * This class is responsible for rendering the own-ad view
 *
 */
public class OwnAdView extends RelativeLayout {
	public final int adHeight;

	private final Context context;

	private String marketUrl;

	private boolean attached;

	private static final Typeface TEXT_TYPEFACE = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

	public OwnAdView(Context context) {
		this(context, null, 0);
	}

	public OwnAdView(Context ctx, AttributeSet attrs) {
		this(ctx, attrs, 0);
	}

	public OwnAdView(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);

		// 48 dp converted to pixels; at density 1.5 this is 72 px. onMeasure enforces it as the
		// view's height.
		adHeight = (int) (48 * ctx.getResources().getDisplayMetrics().density);

		setFocusable(true);
		setClickable(true);

		final BitmapFactory.Options options = new BitmapFactory.Options();
		final Bitmap icon = BitmapUtil.decodeOwnAdImage(ctx.getResources(), options);
		// This centres the icon vertically inside the banner height. For example, a 96 px banner
		// with a 64 px icon gives a 16 px margin on every side.
		final int imageMargin = (adHeight - icon.getHeight()) / 2;

		final ImageView imgView = new ImageView(ctx);
		imgView.setImageBitmap(icon);
		final LayoutParams imgParams = new LayoutParams(icon.getWidth(), icon.getHeight());
		imgParams.setMargins(imageMargin, imageMargin, imageMargin, imageMargin);
		imgView.setLayoutParams(imgParams);
		imgView.setId(18989);
		imgView.setVisibility(VISIBLE);
		addView(imgView);

		final TextView txt = new TextView(ctx);
		String text = ResourceUtil.getString(R.string.ad_text);
		marketUrl = ResourceUtil.getString(R.string.market_url_to_own_ad);
		txt.setText(text);
		txt.setTypeface(TEXT_TYPEFACE);
		txt.setTextColor(Color.WHITE);
		txt.setTextSize(13);
		txt.setId(28989);
		// Placed right of the image id and aligned to the parent's right, the text fills the width
		// left over after the icon.
		final LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (icon != null) {
			params.addRule(RelativeLayout.RIGHT_OF, 18989);
		}
		// These are the same vertical margins as the icon, so the text and the icon share a top
		// edge.
		params.setMargins(0, imageMargin, 0, imageMargin);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.addRule(ALIGN_PARENT_TOP);
		txt.setLayoutParams(params);
		addView(txt);
		txt.setVisibility(VISIBLE);
		context = ctx;

		attached = false;

		setFocusable(true);
		setClickable(true);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width is taken from the normal measure pass, but the height is always adHeight,
		// whatever the parent's height spec allows.
		setMeasuredDimension(getMeasuredWidth(), adHeight);
	}

	@Override
	protected void onAttachedToWindow() {
		attached = true;
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		super.onDetachedFromWindow();
	}


	/**
	 * While attached, a press opens the market URL once, and the rest of the touch is consumed. When
	 * detached it returns false and the event passes on.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = attached;
		if (attached && event.getAction() == MotionEvent.ACTION_DOWN) {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				Log.e("GameAds", "Could not open browser on ad click to " + marketUrl, e);
			}
		}
		return handled;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new background bitmap is built for each non-zero size, and a size change to zero keeps
		// the previous background.
		if (w != 0 && h != 0) {
			final Rect adSize = new Rect(0, 0, w, h);
			final Bitmap bmp = BitmapUtil.createBitmap(adSize.width(), adSize.height(), Bitmap.Config.RGB_565);
			final Canvas canvas = new Canvas(bmp);
			//draw background
			final Paint boxPaint = new Paint();
			boxPaint.setColor(Color.WHITE);
			boxPaint.setAntiAlias(true);
			canvas.drawRect(adSize, boxPaint);

			{
				//draw gradient
				final int[]colors = new int[]{
						Color.argb(0x7f,
								Color.red(Color.BLACK),
								Color.green(Color.BLACK),
								Color.blue(Color.BLACK)
						),
						Color.BLACK
				};
				// The gradient runs from half-transparent black (alpha 0x7f) to opaque black over
				// the white fill, so it fades from grey at the top to black.
				GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
						colors);
				// The gradient covers the top 43.75% and solid black fills the rest. For example,
				// a 96 px height gives a 42 px gradient and a 54 px black band.
				final int gradientHeight = (int) (adSize.height() * .4375);
				final int bottom = adSize.top + gradientHeight;
				gradientDrawable.setBounds(adSize.left, adSize.top, adSize.right, bottom);
				gradientDrawable.draw(canvas);

				final Rect bottomRem = new Rect(adSize.left, bottom, adSize.right, adSize.bottom);
				final Paint p2 = new Paint();
				p2.setColor(Color.BLACK);
				canvas.drawRect(bottomRem, p2);
			}
			final Drawable d = new BitmapDrawable(bmp);
			setBackgroundDrawable(d);
		}
		System.gc();
	}
}
