/*
 * Draws a small circular progress ring with the percentage as text in the middle. setProgress
 * stores the value and a warning flag and redraws. onDraw strokes an arc whose length matches the
 * percentage, red when warning and green otherwise, then prints the whole-number percent.
 */
package com.jh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.TypeUtil;

public class ProcessView extends View {

    /**
     * Percent, 0–100; the arc sweep is progress × 3.6 degrees.
     */
    double progress = 0;

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF rect =new RectF();
    /**
     * dp values converted to pixels; they set both the arc bounds and the measured size.
     */
    float radius = CommonUtil.dip2px(getContext(),40);
    float drift = CommonUtil.dip2px(getContext(),8);
    int redColor =Color.RED;

    int width;
    
    public void setColorRed(int colorRed) {
        this.redColor = colorRed;
    }

    public ProcessView(Context context) {
        super(context);
        paint.setTextSize(CommonUtil.dip2px(getContext(),10));
        paint.setTextAlign(Paint.Align.CENTER);
        width = CommonUtil.getScreenWidth(getContext())/2;
        rect.set(drift, drift,radius+drift,radius+drift);
    }

    public ProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(CommonUtil.dip2px(getContext(),10));
        paint.setTextAlign(Paint.Align.CENTER);
        width = CommonUtil.getScreenWidth(getContext())/2;
        rect.set(drift, drift,radius+drift,radius+drift);
    }

    public ProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(CommonUtil.dip2px(getContext(),10));
        paint.setTextAlign(Paint.Align.CENTER);
        width = CommonUtil.getScreenWidth(getContext())/2;
        rect.set(drift, drift,radius+drift,radius+drift);
    }

    public double getProgress() {
        return progress;
    }

    /**
     * Chooses redColor (true) or green (false) for the arc and the label.
     */
    boolean warn;
    public void setProgress(double i,boolean warn) {
        this.progress = i;
        this.warn = warn;
        invalidate();
    }
    OnViewVisListener listener;
    public void setOnTipClickListener(OnViewVisListener l){
        this.listener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // In raw pixels, not dp.
        paint.setStrokeWidth(10);
        if(warn){
            paint.setColor(redColor);
        }else {
            paint.setColor(Color.GREEN);
        }
        // Each frame resets the bounds to drift…radius, replacing the constructors' bounds. With
        // 40 dp and 8 dp, the arc box runs from 8 to 40 dp, which is 32 dp across.
        rect.set(drift, drift,radius,radius);
        // Starts at the leftmost point and sweeps clockwise. Example: progress 25 gives 90°,
        // ending at the top.
        canvas.drawArc(rect,-180,TypeUtil.ObjectToFloatDef(progress*3.6,0),false,paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        // Falls back to 0 if progress cannot be turned into an int.
        String p= TypeUtil.ObjectToIntDef(progress,0)+"%";
        // x = 20 + 4 = 24 dp, the centre of the 8–40 box. The baseline sits at 28 dp, just below
        // the 24 dp centre, so the 10 dp text looks centred.
        canvas.drawText(p,radius/2+drift/2,radius/2+drift,paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always takes a square of radius + drift, for example 48
        // dp.
        setMeasuredDimension(TypeUtil.ObjectToInt(radius+drift),TypeUtil.ObjectToInt(radius+drift));
    }


    public interface OnViewVisListener{
        void onClick();
    }

}
