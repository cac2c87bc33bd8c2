/*
 * Button that accepts a press only when its ACTION_DOWN lands strictly inside a circle of the
 * given radius centred in the view. Later events of an accepted gesture go to the normal Button
 * handling.
 */
package com.syrorio.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class AnalyseButton extends Button {

    private static final String TAG = "AnalyseButton";
    private boolean dontClickOutRadius = false;

    private Paint mTransparentCirclePaint;
    private float centerX =0;
    private float centerY =0;
    private float radius=0;
    private Path mHoleCirclePath = new Path();

    public AnalyseButton(Context context) {
        super(context);
    }

    public AnalyseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnalyseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Until this is called radius is 0, so no press can pass the strict less-than check in
     * onTouchEvent.
     */
    public void setRadius(float radius)
    {
        this.radius = radius;

        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentCirclePaint.setColor(Color.BLUE);
        mTransparentCirclePaint.setStyle(Paint.Style.FILL);
        mTransparentCirclePaint.setAlpha(155);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dontClickOutRadius = true;
        // The centre is recomputed on every event using integer division, so a width of 201 gives
        // centerX 100, and size changes are picked up.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        if (dontClickOutRadius){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // For example, take a 200x100 view with radius 50, whose centre is (100,50). A
                // touch at (140,80) gives 1600+900=2500, which is not below 2500, so it is
                // rejected. Returning false from ACTION_DOWN means the view receives no more
                // events of that gesture.
                invalidate();
                // ignore presses outside the circle
                if (!(Math.pow(centerX - event.getX(), 2) + Math.pow(centerY - event.getY(), 2) < Math.pow(radius, 2)))
                    return false;
            }
        }

        boolean res = super.onTouchEvent(event);

        return res;
    }


}
