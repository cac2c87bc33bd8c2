/* Stand-in for MPAndroidChart 3.0.x (not served): PieChart as a plain View. It draws the slices
 * as arcs and the hole, reports taps on a slice to the listener, and keeps the other settings or
 * ignores them (no labels, values, legend, transparent circle or animation). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.PieChartRenderer;

import java.util.List;

public class PieChart extends View {
    private final PieChartRenderer renderer = new PieChartRenderer();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float[] offsets = new float[4];
    private PieData data;
    private OnChartValueSelectedListener listener;
    private boolean drawHole = true;
    private int holeColor;
    private float holeRadius = 50f;
    private float rotationAngle;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChartRenderer getRenderer() {
        return renderer;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setUsePercentValues(boolean enabled) {
    }

    public void setDescription(Object description) {
    }

    /** Offsets in dp around the pie. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsets[0] = left;
        offsets[1] = top;
        offsets[2] = right;
        offsets[3] = bottom;
    }

    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void highlightValues(Highlight[] highlights) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public float getRadius() {
        float density = getResources().getDisplayMetrics().density;
        float width = getWidth() - (offsets[0] + offsets[2]) * density;
        float height = getHeight() - (offsets[1] + offsets[3]) * density;
        float radius = Math.max(0, Math.min(width, height) / 2);
        float centerX = offsets[0] * density + width / 2;
        float centerY = offsets[1] * density + height / 2;
        box.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        return radius;
    }

    private float total() {
        float total = 0;
        for (PieEntry entry : data.getDataSet().getValues()) {
            total += entry.getY();
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getRadius();
        float total = data == null ? 0 : total();
        if (total <= 0) {
            return;
        }
        List<PieEntry> values = data.getDataSet().getValues();
        List<Integer> colors = data.getDataSet().getColors();
        float angle = rotationAngle;
        for (int i = 0; i < values.size(); i++) {
            float sweep = values.get(i).getY() / total * 360f;
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawArc(box, angle, sweep, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(box.centerX(), box.centerY(), radius * holeRadius / 100, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        float total = data == null ? 0 : total();
        if (listener == null || total <= 0) {
            return true;
        }
        float radius = getRadius();
        float dx = event.getX() - box.centerX();
        float dy = event.getY() - box.centerY();
        double distance = Math.hypot(dx, dy);
        if (distance > radius || (drawHole && distance < radius * holeRadius / 100)) {
            listener.onNothingSelected();
            return true;
        }
        double angle = ((Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle) % 360 + 360) % 360;
        List<PieEntry> values = data.getDataSet().getValues();
        float end = 0;
        for (int i = 0; i < values.size(); i++) {
            end += values.get(i).getY() / total * 360f;
            if (angle < end) {
                listener.onValueSelected(values.get(i), new Highlight(i));
                return true;
            }
        }
        return true;
    }
}
