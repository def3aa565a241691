package com.zenredor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenredor.R;

/**
 * Step bar of the project wizard: one dot per step joined by bars. Done steps and the bars
 * between them are in color_1, the current step in color_3, the rest in text_secondary. The view
 * is as wide as its steps, so a scroll view around it can follow the current one.
 */
public class StepperIndicator extends View {

    private static final int STEP_SPACING_DP = 48;
    private static final int DOT_RADIUS_DP = 6;
    private static final int BAR_HEIGHT_DP = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mStepCount;
    private int mCurrentStep;

    public StepperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setStepCount(int stepCount) {
        mStepCount = stepCount;
        mCurrentStep = 0;
        requestLayout();
        invalidate();
    }

    public int getStepCount() {
        return mStepCount;
    }

    /**
     * Marks step index (zero-based) as current and returns the scroll x that puts it in the
     * middle of the parent (0 when the parent is not laid out yet or the step is near the start).
     */
    public int setCurrentStepWithPosition(int index) {
        mCurrentStep = index;
        invalidate();
        int visibleWidth = getParent() instanceof View ? ((View) getParent()).getWidth() : 0;
        return Math.max(0, (int) getStepX(index) - visibleWidth / 2);
    }

    private float getStepX(int index) {
        return getPaddingLeft() + (index + 0.5f) * STEP_SPACING_DP * mDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + (int) (mStepCount * STEP_SPACING_DP * mDensity);
        int height = getPaddingTop() + getPaddingBottom() + (int) (4 * DOT_RADIUS_DP * mDensity);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int done = ContextCompat.getColor(getContext(), R.color.color_1);
        int current = ContextCompat.getColor(getContext(), R.color.color_3);
        int todo = ContextCompat.getColor(getContext(), R.color.text_secondary);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float barHalf = BAR_HEIGHT_DP * mDensity / 2;
        float radius = DOT_RADIUS_DP * mDensity;
        for (int i = 0; i < mStepCount; i++) {
            if (i > 0) {
                mPaint.setColor(i <= mCurrentStep ? done : todo);
                canvas.drawRect(getStepX(i - 1), cy - barHalf, getStepX(i), cy + barHalf, mPaint);
            }
        }
        for (int i = 0; i < mStepCount; i++) {
            mPaint.setColor(i < mCurrentStep ? done : i == mCurrentStep ? current : todo);
            canvas.drawCircle(getStepX(i), cy, i == mCurrentStep ? radius * 1.5f : radius, mPaint);
        }
    }
}
