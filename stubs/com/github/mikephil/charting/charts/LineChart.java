// Small working replacement for MPAndroidChart (not served here): holds the data and draws it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

/**
 * A line chart: the data sets as lines (with optional fills, circles and values), the left axis
 * with its limit lines, the x axis labels and a legend. A tap shows the marker at the nearest
 * entry.
 */
public class LineChart extends View {
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private MarkerView marker;
    private Highlight highlight;
    private boolean touchEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
    }

    public LineData getData() {
        return data;
    }

    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    public int getEntryCount() {
        return data == null ? 0 : data.getEntryCount();
    }

    public float getYMin() {
        return data == null ? 0 : data.getYMin();
    }

    public float getYMax() {
        return data == null ? 0 : data.getYMax();
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /**
     * Only redraws at once, while MPAndroidChart animates the y values up over the given duration,
     * with the given easing in the other overload.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    /**
     * Does nothing, as this chart never zooms or pans, while MPAndroidChart resets the zoom to fit
     * the view.
     */
    public void fitScreen() {
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * This setter and the touch and zoom setters below it are ignored here: no drag, pinch, scale
     * or deceleration ever happens, and taps highlight even with per-tap highlighting off, while
     * MPAndroidChart applies each setting.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /**
     * Ignored here, so the nearest entry is picked at any distance, while MPAndroidChart
     * highlights only within this distance.
     */
    public void setMaxHighlightDistance(float distance) {
    }

    private float textPx(float sp) {
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }

    private float yMin() {
        Float min = axisLeft.getAxisMinimum();
        return min != null ? min : data.getYMin();
    }

    private float yMax() {
        Float max = axisLeft.getAxisMaximum();
        float value = max != null ? max : data.getYMax();
        return value > yMin() ? value : yMin() + 1;
    }

    private float left() {
        return textPx(axisLeft.getTextSize()) * 3;
    }

    private float bottom() {
        return getHeight() - textPx(legend.getTextSize()) * 2 - textPx(xAxis.getTextSize()) * 1.5f;
    }

    private float toX(float x) {
        float min = data.getXMin();
        float max = data.getXMax();
        float right = getWidth() - textPx(xAxis.getTextSize());
        return max > min ? left() + (x - min) / (max - min) * (right - left()) : (left() + right) / 2;
    }

    private float toY(float y) {
        float top = textPx(axisLeft.getTextSize());
        return bottom() - (y - yMin()) / (yMax() - yMin()) * (bottom() - top);
    }

    /**
     * Only the minimum and maximum labels of each axis are drawn, with no grid or axis lines, no
     * right axis and no description, even when the draw and enabled flags ask otherwise, while
     * MPAndroidChart honours those flags and the label count.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textPx(axisLeft.getTextSize()));
        paint.setColor(axisLeft.getTextColor());
        canvas.drawText(axisLeft.getLabel(yMax()), 0, toY(yMax()) + paint.getTextSize(), paint);
        canvas.drawText(axisLeft.getLabel(yMin()), 0, toY(yMin()), paint);
        paint.setTextSize(textPx(xAxis.getTextSize()));
        paint.setColor(xAxis.getTextColor());
        float labelY = bottom() + paint.getTextSize() * 1.2f;
        canvas.drawText(xAxis.getLabel(data.getXMin()), left(), labelY, paint);
        String last = xAxis.getLabel(data.getXMax());
        canvas.drawText(last, getWidth() - paint.measureText(last), labelY, paint);

        for (LimitLine limit : axisLeft.getLimitLines()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(limit.getLineColor());
            paint.setStrokeWidth(limit.getLineWidth() * 2);
            paint.setPathEffect(limit.getDash() != null ? new DashPathEffect(limit.getDash(), 0) : null);
            float y = toY(limit.getLimit());
            canvas.drawLine(left(), y, getWidth(), y, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(limit.getTextColor());
            paint.setTextSize(textPx(limit.getTextSize()));
            canvas.drawText(limit.getLabel(), getWidth() - paint.measureText(limit.getLabel()), y - 4, paint);
        }

        float legendX = left();
        // The legend is always one row along the bottom with circle forms, whatever form or
        // alignment was set, while MPAndroidChart follows those settings.
        for (ILineDataSet set : data.getDataSets()) {
            drawSet(canvas, set);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            float size = textPx(legend.getFormSize());
            float y = getHeight() - size;
            canvas.drawCircle(legendX + size / 2, y - size / 2, size / 2, paint);
            paint.setColor(legend.getTextColor());
            paint.setTextSize(textPx(legend.getTextSize()));
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, legendX + size * 1.5f, y, paint);
            legendX += size * 1.5f + paint.measureText(label) + textPx(legend.getXEntrySpace());
        }

        if (highlight != null && marker != null) {
            MPPointF offset = marker.getOffset();
            canvas.save();
            canvas.translate(toX(highlight.getX()) + offset.x, toY(highlight.getY()) + offset.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    private void drawSet(Canvas canvas, ILineDataSet set) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < values.size(); i++) {
            float x = toX(values.get(i).getX());
            float y = toY(values.get(i).getY());
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(toX(values.get(values.size() - 1).getX()), bottom());
            fill.lineTo(toX(values.get(0).getX()), bottom());
            fill.close();
            Drawable drawable = set.getFillDrawable();
            canvas.save();
            canvas.clipPath(fill);
            if (drawable != null) {
                drawable.setBounds((int) left(), 0, getWidth(), (int) bottom());
                drawable.draw(canvas);
            } else {
                canvas.drawColor(set.getColor() & 0x55ffffff);
            }
            canvas.restore();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        for (Entry e : values) {
            float x = toX(e.getX());
            float y = toY(e.getY());
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius() * getResources().getDisplayMetrics().density, paint);
            }
            if (set.isDrawValuesEnabled()) {
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(textPx(set.getValueTextSize()));
                String text = set.getValueFormatter() != null ? set.getValueFormatter().getFormattedValue(e.getY()) : String.valueOf(e.getY());
                canvas.drawText(text, x - paint.measureText(text) / 2, y - paint.getTextSize() / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || data.getEntryCount() == 0) {
            return false;
        }
        // Every lift of a finger, even the end of a drag, picks the nearest entry over all sets,
        // while MPAndroidChart highlights on a tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry nearest = null;
            int nearestSet = 0;
            List<ILineDataSet> sets = data.getDataSets();
            for (int i = 0; i < sets.size(); i++) {
                for (Entry e : sets.get(i).getValues()) {
                    if (nearest == null || Math.hypot(toX(e.getX()) - event.getX(), toY(e.getY()) - event.getY())
                            < Math.hypot(toX(nearest.getX()) - event.getX(), toY(nearest.getY()) - event.getY())) {
                        nearest = e;
                        nearestSet = i;
                    }
                }
            }
            highlight = new Highlight(nearest.getX(), nearest.getY(), nearestSet);
            if (marker != null) {
                marker.refreshContent(nearest, highlight);
            }
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
