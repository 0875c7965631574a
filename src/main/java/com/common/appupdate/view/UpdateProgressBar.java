/*
 * Draws a horizontal download progress bar with a percent label, in one of two looks chosen by a
 * styled boolean at construction. The constructor reads colors, sizes and the look from XML
 * attributes, builds the paints, then applies max and current progress. setProgress keeps the
 * percent text and its width current, and onDraw recalculates all rectangles from the current size
 * on each frame before drawing. The default look centers the bar vertically with the label to its
 * right; the other look sets the bar near the bottom, with a round knob at the progress point and
 * a nine-patch bubble above it that carries the label.
 */
package com.common.appupdate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.common.update.R;

public class UpdateProgressBar extends View {

    private int mCurrentProgress = 0;
    private int mMaxProgress;

    private final RectF mBgRectF = new RectF(0, 0, 0, 0);
    private final RectF mProgressRectF = new RectF(0, 0, 0, 0);

    private int mProgressColor;
    private int mBgColor;
    private float mBarHeight;
    private float mRoundCorner = 0;
    private float mTextSize;
    private float mDrawTextWidth;
    private float mDrawMaxTextWidth;
    private String mCurrentDrawText;
    private float mDrawTextPointX;
    private float mDrawTextPointY;
    private int mTextColor;
    private int mHorizontalMargin = 0;
    private int mBottomMargin = 20;
    private int mTextMargin = 0;
    private boolean mDefaultStyle;
    private NinePatch mProgressBgNp;
    private RectF mNinePatchRectF;
    private float mProgressX, mProgressY;

    private Paint mProgressPaint;
    private Paint mBackgroundPaint;
    private Paint mTextPaint;
    private Paint mProgressDotPaint;

    public UpdateProgressBar(Context context) {
        this(context, null);
    }

    public UpdateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UpdateProgressBar, defStyleAttr, 0);

        mProgressColor = a.getColor(R.styleable.UpdateProgressBar_update_progress_bg_color, context.getResources().getColor(R.color.update_dialog_default_pb_progress));
        mBgColor = a.getColor(R.styleable.UpdateProgressBar_update_progress_pb_color, context.getResources().getColor(R.color.update_dialog_default_pb_bg));
        mBarHeight = a.getDimension(R.styleable.UpdateProgressBar_update_progress_bar_height, 12);
        mRoundCorner = a.getDimension(R.styleable.UpdateProgressBar_update_progress_round_corner, 6);
        mTextSize = a.getDimension(R.styleable.UpdateProgressBar_update_progress_text_size, 20);
        mTextColor = a.getColor(R.styleable.UpdateProgressBar_update_progress_text_color, context.getResources().getColor(R.color.update_dialog_default_pb_progress));

        mDefaultStyle = a.getBoolean(R.styleable.UpdateProgressBar_update_progress_style_default, true);

        // Must run before setMax and setProgress, because setProgress measures its label with
        // mTextPaint.
        initializePainters();

        int max = a.getInt(R.styleable.UpdateProgressBar_update_progress_max, 100);
        // setMax must come before setProgress: until it runs mMaxProgress is 0, and setProgress
        // divides by getMax, so a progress of 0 would divide by zero. The attribute default of 100
        // keeps the max positive.
        setMax(max);

        int progress = a.getInt(R.styleable.UpdateProgressBar_update_progress_current, 0);
        setProgress(progress);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measure(widthMeasureSpec, true);
        int height = measure(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
    }

    /**
     * Under EXACTLY the given size is used. Otherwise the result is the suggested minimum plus
     * padding, and under AT_MOST the width becomes the larger of that and the offered size while
     * the height becomes the smaller, so the bar takes all the offered width but no more height
     * than its minimum.
     */
    private int measure(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    /**
     * Initialize the painters.
     */
    private void initializePainters() {
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setColor(mBgColor);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(mProgressColor);

        mProgressDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressDotPaint.setColor(Color.WHITE);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);

        // Widest label the bar will show. The default look reserves this width at the right end,
        // so the bar's length does not shift as the label grows from "5%" to "100%", and the
        // bubble look sizes its nine-patch from it.
        mDrawMaxTextWidth = mTextPaint.measureText("100%");

        // Only the bubble look needs the nine-patch. mProgressBgNp and mNinePatchRectF stay null
        // in the default look, and onDraw and calculateStyleOneRect use them only when
        // mDefaultStyle is false.
        if (!mDefaultStyle) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.do_config_progress_bg);
            byte[] chunk = bitmap.getNinePatchChunk();
            mProgressBgNp = new NinePatch(bitmap, chunk, null);
            mNinePatchRectF = new RectF(0, 0, 0, 0);
            mHorizontalMargin = 60;
            mTextMargin = 70;
        } else {
            mHorizontalMargin = 30;
            mTextMargin = 20;
        }
    }

    public int getProgress() {
        return mCurrentProgress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are ignored, leaving the previous progress and label in place.
        if (progress > getMax() || progress < 0) {
            return;
        }
        mCurrentProgress = progress;
        // Integer division truncates: progress 37 with max 200 gives 3700 / 200 = 18, so the label
        // reads "18%".
        mCurrentDrawText = (getProgress() * 100 / getMax()) + "%";
        mDrawTextWidth = mTextPaint.measureText(mCurrentDrawText);

        // postInvalidate can be called from a non-UI thread as well as the UI thread.
        postInvalidate();
    }

    /**
     * Get the max value of the progress bar.
     *
     * @return int, the max value
     */
    public int getMax() {
        return mMaxProgress;
    }

    /**
     * Non-positive values are ignored, so getMax stays positive once set. Changing the max does
     * not rebuild the percent label; the label only changes on the next setProgress.
     */
    public void setMax(int max) {
        if (max > 0) {
            mMaxProgress = max;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangles depend on getWidth and getHeight, so they are recalculated on every frame
        // rather than once.
        if (mDefaultStyle) {
            calculateDefaultRect();
        } else {
            calculateStyleOneRect();
        }

        // Drawn in layers: track, filled part, then in the bubble look the knob and bubble, and
        // the label last so it sits on top of the bubble.
        canvas.drawRoundRect(mBgRectF, mRoundCorner, mRoundCorner, mBackgroundPaint);
        canvas.drawRoundRect(mProgressRectF, mRoundCorner, mRoundCorner, mProgressPaint);

        if (!mDefaultStyle) {
            // Knob: a progress-colored disc whose radius is two thirds of the bar height, with a
            // white dot of one third on top; with a 12px bar these radii are 8 and 4.
            canvas.drawCircle(mProgressX, mProgressY, mBarHeight / 1.5f, mProgressPaint);
            canvas.drawCircle(mProgressX, mProgressY, mBarHeight / 3f, mProgressDotPaint);
            mProgressBgNp.draw(canvas, mNinePatchRectF);
        }

        canvas.drawText(mCurrentDrawText, mDrawTextPointX, mDrawTextPointY, mTextPaint);
    }

    private void calculateDefaultRect() {

        // The track's right end leaves room for the horizontal margin, the widest label and the
        // text margin, e.g. width 600, no padding, margins 30 and 20 and a 60px label give 600 -
        // 30 - 60 - 20 = 490.
        final float bgRectFRight = getWidth() - getPaddingRight() - mHorizontalMargin - mDrawMaxTextWidth - mTextMargin;

        mBgRectF.left = getPaddingLeft() + mHorizontalMargin;
        mBgRectF.top = getHeight() / 2.0f - mBarHeight / 2.0f;
        mBgRectF.right = bgRectFRight;
        mBgRectF.bottom = getHeight() / 2.0f + mBarHeight / 2.0f;

        mProgressRectF.left = getPaddingLeft() + mHorizontalMargin;
        mProgressRectF.top = getHeight() / 2.0f - mBarHeight / 2.0f;
        // The filled width scales with progress over max: at 50 of 100, with left 30 and right
        // 490, this gives (490 - 30) * 50 / 100 + 30 = 260.
        mProgressRectF.right = (bgRectFRight - mProgressRectF.left) * mCurrentProgress / mMaxProgress + mHorizontalMargin;
        mProgressRectF.bottom = getHeight() / 2.0f + mBarHeight / 2.0f;

        // The label is right-aligned against the horizontal margin using the current label width,
        // not the maximum.
        mDrawTextPointX = getWidth() - mHorizontalMargin - mDrawTextWidth;
        // Subtracting half of descent plus ascent from the center places the baseline so the
        // glyphs sit centered vertically; ascent is negative, so height 40, ascent -15 and descent
        // 4 give 20 + 5.5 = 25.5, truncated to 25.
        mDrawTextPointY = (int) ((getHeight() / 2.0f) - ((mTextPaint.descent() + mTextPaint.ascent()) / 2));
    }

    private void calculateStyleOneRect() {

        mBgRectF.left = getPaddingLeft() + mHorizontalMargin;
        // The bar sits mBottomMargin above the bottom edge: height 100 with a 12px bar gives top
        // 68 and bottom 80.
        mBgRectF.top = getHeight() - mBarHeight - mBottomMargin;
        mBgRectF.right = getWidth() - getPaddingRight() - mHorizontalMargin;
        mBgRectF.bottom = getHeight() - mBottomMargin;

        mProgressX = (mBgRectF.right - mProgressRectF.left) * mCurrentProgress / mMaxProgress + mHorizontalMargin;
        // The knob's center is the vertical middle of the bar, 74 in the example above.
        mProgressY = getHeight() - mBottomMargin - mBarHeight / 2f;

        mProgressRectF.left = getPaddingLeft() + mHorizontalMargin;
        mProgressRectF.top = getHeight() - mBarHeight - mBottomMargin;
        mProgressRectF.right = mProgressX;
        mProgressRectF.bottom = getHeight() - mBottomMargin;

        // The label is centered horizontally over the knob; its baseline is a third of the view
        // height down, minus 2.
        mDrawTextPointX = mProgressX - mDrawTextWidth / 2.0f;
        mDrawTextPointY = getHeight() / 3 - 2;

        // The bubble is as wide as the widest label plus 5px on each side. It spans from 10px down
        // to 5px below a point two bottom margins above the bar; in the example above its bottom
        // is 100 - 12 - 40 + 5 = 53.
        mNinePatchRectF.left = mProgressX - mDrawMaxTextWidth / 2.0f - 5f;
        mNinePatchRectF.top = 10f;
        mNinePatchRectF.right = mProgressX + mDrawMaxTextWidth / 2f + 5f;
        mNinePatchRectF.bottom = getHeight() - mBarHeight - mBottomMargin * 2 + 5f;
    }
}
