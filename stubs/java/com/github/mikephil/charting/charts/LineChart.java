/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
 * a view that draws the lines of its data (straight or smoothed, optionally filled) over a left
 * axis with grid lines and a bottom or top x axis, and on a touch selects the nearest entry,
 * highlights it, draws the marker there and tells its listener. Scaling is not offered (the one
 * caller switches it off), so the whole data is always in view.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Draws lines, axes and a legend, and selects a touched entry much as MPAndroidChart's LineChart
 * does, but it never scales or pans, so the whole data always fills the view. The right axis and
 * the description can be set but are never drawn, while the library's LineChart draws both by
 * default.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private LineData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    /**
     * The grid background starts on here, unlike the library, whose line charts start with it off
     * and use the same light grey when it is on.
     */
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private IMarker marker;
    private Highlight highlight;
    private OnChartValueSelectedListener listener;
    private final RectF content = new RectF();
    private float minX, maxX, minY, maxY;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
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

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** With drag on, moving a finger moves the selection along the line. */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** No scaling here: only false is asked for. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** No scaling here (scaling is off), so pinch does nothing. */
    public void setPinchZoom(boolean enabled) {
    }

    /** No scaling here: only false is asked for. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** Shows the whole data; as no scaling is offered, it always does. */
    public void resetZoom() {
        // Only redraws: no zoom state is kept here, so there is nothing to reset, whereas the
        // library's call undoes any scaling and panning.
        invalidate();
    }

    /** Fits the whole data in the view; as no scaling is offered, it always does. */
    public void fitScreen() {
        // Only redraws, like resetZoom here; the library's call resets the viewport to show all
        // data.
        invalidate();
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Highlights this point (null clears the highlight), without telling the listener. */
    public void highlightValue(Highlight highlight) {
        this.highlight = highlight;
        invalidate();
    }

    private boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    private void computeBounds() {
        float[] b = data.bounds();
        minX = b[0];
        maxX = b[1];
        minY = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : b[2];
        maxY = axisLeft.getAxisMaximum() != null ? axisLeft.getAxisMaximum() : b[3];
        if (maxX == minX) {
            maxX = minX + 1;
        }
        if (maxY == minY) {
            maxY = minY + 1;
        }
        float textHeight = paint.getTextSize();
        float left = 4 * density;
        if (axisLeft.isEnabled()) {
            for (float v : axisLeft.labelValues(minY, maxY)) {
                left = Math.max(left, paint.measureText(axisLeft.getFormattedLabel(v)) + 8 * density);
            }
        }
        float top = textHeight;
        float bottom = getHeight() - textHeight;
        if (xAxis.isEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= textHeight + 4 * density;
            } else {
                top += textHeight + 4 * density;
            }
        }
        if (legend.isEnabled()) {
            bottom -= textHeight + 4 * density;
        }
        content.set(left, top, getWidth() - 12 * density, bottom);
    }

    private float px(float x) {
        return content.left + (x - minX) / (maxX - minX) * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - minY) / (maxY - minY) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(noDataTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        computeBounds();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawLeftAxis(canvas);
        drawXAxis(canvas);
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        drawHighlight(canvas);
        drawLegend(canvas);
    }

    private void drawLeftAxis(Canvas canvas) {
        if (!axisLeft.isEnabled()) {
            return;
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        for (float v : axisLeft.labelValues(minY, maxY)) {
            float y = py(v);
            if (axisLeft.isDrawGridLines()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                paint.setColor(axisLeft.getGridColor());
                paint.setPathEffect(axisLeft.getGridDashPathEffect());
                Path line = new Path();
                line.moveTo(content.left, y);
                line.lineTo(content.right, y);
                canvas.drawPath(line, paint);
                paint.setPathEffect(null);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(axisLeft.getTextColor());
            canvas.drawText(axisLeft.getFormattedLabel(v), content.left - 4 * density, y + paint.getTextSize() / 3, paint);
        }
        if (axisLeft.isDrawAxisLine()) {
            strokeLine(canvas, content.left, content.top, content.left, content.bottom, axisLeft);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? content.bottom : content.top;
        float textY = bottom ? content.bottom + paint.getTextSize() + 2 * density : content.top - 4 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        for (float v : xAxis.labelValues(minX, maxX)) {
            float x = px(v);
            if (xAxis.isDrawGridLines()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(xAxis.getGridColor());
                paint.setPathEffect(xAxis.getGridDashPathEffect());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
                paint.setPathEffect(null);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.getTextColor());
            canvas.drawText(xAxis.getFormattedLabel(v), x, textY, paint);
        }
        if (xAxis.isDrawAxisLine()) {
            strokeLine(canvas, content.left, lineY, content.right, lineY, xAxis);
        }
    }

    private void strokeLine(Canvas canvas, float x0, float y0, float x1, float y1, AxisBase axis) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axis.getAxisLineColor());
        paint.setStrokeWidth(axis.getAxisLineWidth() * density);
        canvas.drawLine(x0, y0, x1, y1, paint);
        paint.setStrokeWidth(1);
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        Path path = new Path();
        Entry prev = entries.get(0);
        path.moveTo(px(prev.getX()), py(prev.getY()));
        for (int i = 1; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = (px(prev.getX()) + px(e.getX())) / 2;
                path.cubicTo(midX, py(prev.getY()), midX, py(e.getY()), px(e.getX()), py(e.getY()));
            } else {
                path.lineTo(px(e.getX()), py(e.getY()));
            }
            prev = e;
        }
        if (set.isDrawFilled()) {
            Path fill = new Path(path);
            fill.lineTo(px(prev.getX()), content.bottom);
            fill.lineTo(px(entries.get(0).getX()), content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            int saved = canvas.save();
            canvas.clipPath(fill);
            if (drawable != null) {
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
            } else {
                canvas.drawColor(Color.argb(85, Color.red(set.getColor()), Color.green(set.getColor()), Color.blue(set.getColor())));
            }
            canvas.restoreToCount(saved);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(path, paint);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        for (Entry e : entries) {
            if (set.isDrawCircles() && set.getCircleRadius() > 0) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius() * density, paint);
            }
            if (set.isDrawValues()) {
                paint.setColor(set.getColor());
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(String.valueOf(e.getY()), px(e.getX()), py(e.getY()) - 5 * density, paint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null || highlight.getDataSetIndex() >= data.getDataSets().size()) {
            return;
        }
        LineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
        float x = px(highlight.getX());
        float y = py(highlight.getY());
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(255, 187, 115));
        canvas.drawLine(x, content.top, x, content.bottom, paint);
        if (set.isDrawHorizontalHighlightIndicator()) {
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        if (marker != null) {
            marker.draw(canvas, x, y);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) {
            return;
        }
        float x = content.left;
        float y = getHeight() - 4 * density;
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        for (LineDataSet set : data.getDataSets()) {
            String label = set.getLabel() == null ? "" : set.getLabel();
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - paint.getTextSize() / 2, x + 8 * density, y, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(label, x + 12 * density, y, paint);
            x += 20 * density + paint.measureText(label);
        }
    }

    /** The entry nearest to the touched x, over all lines; null when there is none. */
    private Highlight highlightAt(float touchX, float touchY) {
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSets().size(); i++) {
            for (Entry e : data.getDataSets().get(i).getEntries()) {
                float dx = Math.abs(px(e.getX()) - touchX);
                float dy = Math.abs(py(e.getY()) - touchY);
                float distance = dx * 1000 + dy;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    private Entry entryFor(Highlight h) {
        for (Entry e : data.getDataSets().get(h.getDataSetIndex()).getEntries()) {
            if (e.getX() == h.getX() && e.getY() == h.getY()) {
                return e;
            }
        }
        return null;
    }

    private void select(Highlight h) {
        highlight = h;
        Entry e = entryFor(h);
        if (marker != null && e != null) {
            marker.refreshContent(e, h);
        }
        invalidate();
        if (listener != null && e != null) {
            listener.onValueSelected(e, h);
        }
    }

    private static boolean same(Highlight a, Highlight b) {
        return a != null && b != null && a.getX() == b.getX() && a.getY() == b.getY()
                && a.getDataSetIndex() == b.getDataSetIndex();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasData()) {
            return false;
        }
        computeBounds();
        Highlight h = content.contains(event.getX(), event.getY()) ? highlightAt(event.getX(), event.getY()) : null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // a drag moves the selection along the line
                if (dragEnabled && h != null && !same(h, highlight)) {
                    moved = true;
                    select(h);
                }
                break;
            case MotionEvent.ACTION_UP:
                // a tap selects the nearest entry; a tap on the selected one, or beside the lines, clears it
                if (!moved) {
                    if (h == null || same(h, highlight)) {
                        highlight = null;
                        invalidate();
                        if (listener != null) {
                            listener.onNothingSelected();
                        }
                    } else {
                        select(h);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean moved;
}
