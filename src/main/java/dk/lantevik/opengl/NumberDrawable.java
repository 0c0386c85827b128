/*
 * Draws an integer as a row of digit textures, stamping one shared DrawableBitmap once per glyph.
 * The texture array holds digits 0-9 at their own index and the minus sign at index 10, and each
 * glyph advances x by its texture's model width.
 */
package dk.lantevik.opengl;

import garralin.core.MathUtil;

public class NumberDrawable extends Drawable {

	private Texture[] digits;
	private int maxDigits;
	private int value;
	private final DrawableBitmap drawer = new DrawableBitmap();

	private final int[] digitBuffer = new int[10];

	private int color = 0xFFFFFFFF;

	@Override
	public final void reset() {
		super.reset();
		maxDigits = 0;
		color = 0xFFFFFFFF;
	}

	public final void setDigitsAndValue(int value, Texture[] digits) {
		this.value = value;
		this.digits = digits;
	}

	public final void setMaxDigits(int i) {
		this.maxDigits = i;
	}

	public final void setDefaultColor() {
		this.color = 0xFFB1E6FF;
	}

	@Override
	public final void draw(float x, float y, float scaleX, float scaleY) {
		drawer.setColor(color);
		int intValue = value;
		boolean prefixMinus = intValue < 0;
		int wholePart = MathUtil.absInt(intValue);
		int digitSize = 0;

		int[] digitBuffer = this.digitBuffer;

		/* store the digits in reverse order */
		do {
			// Ten slots are enough for any int magnitude, which has at most ten digits.
			final int cd = wholePart % 10;
			wholePart /= 10;
			digitBuffer[digitSize++] = cd;
		} while (wholePart > 0 && digitSize < digitBuffer.length);

		/* mark the end of the stored digits with -1 */
		if (digitSize < digitBuffer.length)
			digitBuffer[digitSize] = -1;

		// A positive maxDigits keeps only the lowest digits, so 12345 with 3 shows 345. It also
		// pads short numbers with leading zeros: -42 with 4 draws -, 0, 0, 4, 2.
		if (digitSize > maxDigits && maxDigits > 0)
			digitSize = maxDigits;

		float drawX = x;

		if (prefixMinus) {
			Texture prefixTexture = digits[10];
			drawer.setTexture(prefixTexture);
			drawer.draw(drawX, y, scaleX, scaleY);
			drawX += prefixTexture.widthInModel;
		}

		for (int i = digitSize; i < maxDigits; i++) {
			Texture zeroTexture = digits[0];
			drawer.setTexture(zeroTexture);
			drawer.draw(drawX, y, scaleX, scaleY);
			drawX += zeroTexture.widthInModel;
		}

		for (int i = digitSize - 1; i >= 0; i--) {
			Texture numberTexture = digits[digitBuffer[i]];
			drawer.setTexture(numberTexture);
			drawer.draw(drawX, y, scaleX, scaleY);
			drawX += numberTexture.widthInModel;
		}
	}

}
