/*
 * Draws a symmetric polygon with its apex at the top centre and its base across the full padded
 * width, filled from the bottom up in proportion to progress. Each onDraw rebuilds three bitmaps
 * sized to the polygon's bounds: a solid background, a bottom band in the fill colour, and a mask
 * of the polygon. It then composites them so the mask keeps only the pixels inside the polygon.
 * setColor and setProgress only store values that the next draw uses.
 */
package com.syrorio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressTaigaView extends View {

    private Paint paint;
    private int fillColor;
    private int backColor;
    /**
     * Fraction of the height that is filled, 1 (full) by default; 0.5 fills the lower half.
     */
    private float progress;
    private Bitmap maskStarBitmap;
    private Bitmap starFillBitmap;
    private Bitmap starBitmap;
    private Path path;

    public ProgressTaigaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public ProgressTaigaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ProgressTaigaView(Context context) {
        super(context);
        initialize();
    }

    private void initialize()
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        progress = 1; //Default
    }

    /**
     * Both colours are 0, fully transparent, until this is called. It does not invalidate, so new
     * colours appear on the next redraw.
     */
    public void setColor(int fillColor, int backColor)
    {
        this.fillColor = fillColor;
        this.backColor = backColor;
    }

    public void setProgress(float progress)
    {
        this.progress = progress;
        invalidate();
    }

    private void initialDraw()
    {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        final float offsetX = getPaddingLeft();
        final float offsetY = getPaddingTop();
        // Padding enters through offsetX and offsetY, so the path is built in view coordinates.
        final float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        path.reset();
        // Each vertex is a fraction of the content box truncated to whole pixels, and each
        // right-hand point mirrors a left-hand one across the vertical centre line.
        path.moveTo(offsetX + (int) (0.5F * contentWidth), offsetY);
        path.lineTo(offsetX + (int) (0.1238F * contentWidth), offsetY + (int) (0.52F * contentHeight));
        path.lineTo(offsetX + (int) (0.2333F * contentWidth), offsetY + (int) (0.52F * contentHeight));
        path.lineTo(offsetX + (int) (0.0619F * contentWidth), offsetY + (int) (0.76F * contentHeight));
        path.lineTo(offsetX + (int) (0.1714F * contentWidth), offsetY + (int) (0.76F * contentHeight));
        path.lineTo(offsetX, offsetY + (int) (contentHeight));
        path.lineTo(offsetX + (int) (contentWidth), offsetY + (int) (contentHeight));
        path.lineTo(offsetX + (int) (contentWidth - 0.1714F * contentWidth), offsetY + (int) (0.76F * contentHeight));
        path.lineTo(offsetX + (int) (contentWidth - 0.0619F * contentWidth), offsetY + (int) (0.76F * contentHeight));
        path.lineTo(offsetX + (int) (contentWidth - 0.2333F * contentWidth), offsetY + (int) (0.52F * contentHeight));
        path.lineTo(offsetX + (int) (contentWidth - 0.1238F * contentWidth), offsetY + (int) (0.52F * contentHeight));
        path.lineTo(offsetX + (int) (0.5F * contentWidth), offsetY);
        path.close();

        RectF bounds = new RectF();
        // All three bitmaps take their size from these bounds. createBitmap throws if the width or
        // height truncates to 0, so the view needs a non-empty content area before it draws.
        path.computeBounds(bounds, true);

        //Маска - Обьект для обрезки
        maskStarBitmap = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(maskStarBitmap);
        // Shifts the path so its bounding-box corner lands at the bitmap origin; onDraw later
        // places the bitmap back at the padding offset.
        c.translate(-bounds.left, -bounds.top);

        // Only the mask's alpha affects DST_IN, so this colour does not show in the result.
        paint.setColor(Color.GREEN);
        c.drawPath(path, paint);

        //Фон звездочки.
        starBitmap = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(),
                Bitmap.Config.ARGB_8888);
        c = new Canvas(starBitmap);
        Rect rect = new Rect(0, 0, starBitmap.getWidth(), starBitmap.getHeight());

        paint.setColor(backColor);
        c.drawRect(rect, paint);

        //Заливка
        starFillBitmap = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(),
                Bitmap.Config.ARGB_8888);

        c = new Canvas(starFillBitmap);

        // Top row of the fill band: with a height of 100 and progress 0.3 this gives 100 - 30 =
        // 70, so rows 70 to 100, the bottom 30, get fillColor.
        int heightProgress = (int) (starFillBitmap.getHeight() - starFillBitmap.getHeight() * progress);

        Rect rect2 = new Rect(0, heightProgress, starFillBitmap.getWidth(), starFillBitmap.getHeight());
        paint.setColor(fillColor);
        c.drawRect(rect2, paint);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Rebuilds all three bitmaps from the current size, colours and progress on every draw.
        initialDraw();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Gives the view its own layer, so the DST_IN pass below acts on this view's pixels and
        // not on whatever lies beneath it.
        setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        canvas.drawBitmap(starBitmap, getPaddingLeft(), getPaddingTop(), paint);
        canvas.drawBitmap(starFillBitmap, getPaddingLeft(), getPaddingTop(), paint);
        // DST_IN keeps the background and fill already drawn only where the mask is opaque, which
        // cuts them to the polygon's outline.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskStarBitmap, getPaddingLeft(), getPaddingTop(), paint);
        paint.setXfermode(null);
    }
}
