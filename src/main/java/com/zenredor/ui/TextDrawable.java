/*
 * Paints a solid rectangle in the given colour and draws the text on it in bold white, centred
 * both ways, at a size recomputed from the bounds on every draw. The nested Builder collects the
 * intrinsic size and the upper-case choice. buildRect passes the builder, the text and the colour
 * to the private constructor, which copies the values out. Later changes to the builder therefore
 * do not reach a drawable that was already built.
 */
package com.zenredor.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

/**
 * Rectangle of one colour with a short white text centred on it (the initials of a profile
 * without a photo). Built with builder().beginConfig()...endConfig().buildRect(text, color).
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String mText;
    private final int mWidth;
    private final int mHeight;

    private TextDrawable(Builder builder, String text, int color) {
        super(new RectShape());
        getPaint().setColor(color);
        // Upper-casing happens once, here, so the drawn text is fixed at build time. With
        // upper-casing on, a null text throws at this call.
        mText = builder.mToUpperCase ? text.toUpperCase() : text;
        mWidth = builder.mWidth;
        mHeight = builder.mHeight;
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        // Half the shorter side of the bounds: bounds of 100x60 give a 30px text size, so the text
        // scales with whatever size the drawable is given.
        mTextPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        // Ascent is negative and descent positive, so half their sum is the baseline's offset from
        // the glyph middle. With ascent -28 and descent 8 the baseline sits 10px below the centre,
        // which centres the glyphs vertically.
        float y = r.exactCenterY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mText, r.exactCenterX(), y, mTextPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // Stays -1 unless width() was set, which Drawable reads as having no intrinsic width, so
        // the view's size decides.
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    public static class Builder {
        /**
         * -1 until width() or height() is called, meaning no intrinsic size.
         */
        private int mWidth = -1;
        private int mHeight = -1;
        private boolean mToUpperCase;

        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            mWidth = width;
            return this;
        }

        public Builder height(int height) {
            mHeight = height;
            return this;
        }

        public Builder toUpperCase() {
            mToUpperCase = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
