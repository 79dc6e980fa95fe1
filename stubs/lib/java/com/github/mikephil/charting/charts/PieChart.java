// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: a plain View that keeps the
// PieData and the settings it is given, draws one slice per entry (from the rotation angle, in the data set's colours,
// with the hole and the centre text, or the no-data text) and tells its listener which slice a tap is on. No legend,
// value labels, animation or rotation gestures.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {

    private final Legend legend = new Legend();
    private PieData data;
    private String centerText = "";
    private String description;
    private String noDataTextDescription;
    private boolean holeColorTransparent;
    private float rotationAngle = 270f;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int transparentCircleAlpha = 100;
    private boolean drawCenterText = true;
    private float centerTextSize;
    private boolean drawHoleEnabled = true;
    private boolean rotationEnabled = true;
    private boolean usePercentValues;
    private boolean drawSliceText = true;
    private float[] extraOffsets = new float[4];
    private Highlight[] highlighted;
    private OnChartValueSelectedListener selectionListener;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    /** Removes the data. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setCenterText(String text) {
        this.centerText = text;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataTextDescription(String text) {
        this.noDataTextDescription = text;
    }

    public void setHoleColorTransparent(boolean enable) {
        this.holeColorTransparent = enable;
    }

    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setCenterTextSize(float size) {
        this.centerTextSize = size;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHoleEnabled = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        this.drawSliceText = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        this.extraOffsets = new float[]{left, top, right, bottom};
    }

    /** No animation here. */
    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void highlightValues(Highlight[] highs) {
        this.highlighted = highs;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        float total = data == null ? 0 : total();
        if (total <= 0) {
            if (noDataTextDescription != null) {
                paint.setTextSize(12 * density);
                canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        RectF box = circle();
        float ring = box.width() / 2 * (drawHoleEnabled ? 1 - holeRadius / 100 : 1);
        if (drawHoleEnabled) {
            // a ring: each slice is a thick arc along the ring's middle
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ring);
            box.inset(ring / 2, ring / 2);
        }
        List<Entry> entries = data.getDataSet().getYVals();
        List<Integer> colors = data.getDataSet().getColors();
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getVal() / total * 360f;
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawArc(box, angle, sweep, !drawHoleEnabled, paint);
            angle += sweep;
        }
        if (drawCenterText && centerText != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(centerTextSize * density);
            canvas.drawText(centerText, box.centerX(), box.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    /** A tap inside the ring selects the slice under it, a tap elsewhere selects nothing. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && data != null && selectionListener != null) {
            int slice = sliceAt(event.getX(), event.getY());
            if (slice < 0) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(data.getDataSet().getYVals().get(slice), 0, new Highlight());
            }
            invalidate();
        }
        return true;
    }

    private int sliceAt(float x, float y) {
        RectF box = circle();
        double distance = Math.hypot(x - box.centerX(), y - box.centerY());
        float radius = box.width() / 2;
        if (distance > radius || drawHoleEnabled && distance < radius * holeRadius / 100) {
            return -1;
        }
        double angle = Math.toDegrees(Math.atan2(y - box.centerY(), x - box.centerX())) - rotationAngle;
        angle = (angle % 360 + 360) % 360;
        List<Entry> entries = data.getDataSet().getYVals();
        float total = total();
        float end = 0;
        for (int i = 0; i < entries.size(); i++) {
            end += entries.get(i).getVal() / total * 360f;
            if (angle < end) {
                return i;
            }
        }
        return entries.size() - 1;
    }

    /** The pie's square: as large as the view less its extra offsets (dp) allows, centred. */
    private RectF circle() {
        float density = getResources().getDisplayMetrics().density;
        float left = extraOffsets[0] * density;
        float top = extraOffsets[1] * density;
        float right = getWidth() - extraOffsets[2] * density;
        float bottom = getHeight() - extraOffsets[3] * density;
        float radius = Math.max(0, Math.min(right - left, bottom - top) / 2);
        float x = (left + right) / 2;
        float y = (top + bottom) / 2;
        return new RectF(x - radius, y - radius, x + radius, y + radius);
    }

    private float total() {
        float total = 0;
        for (Entry entry : data.getDataSet().getYVals()) {
            total += entry.getVal();
        }
        return total;
    }
}
