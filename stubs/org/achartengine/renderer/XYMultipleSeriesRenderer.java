/* Stand-in for AChartEngine, which no registry serves: only the members that the chart screen calls. It draws nothing. */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.text.NumberFormat;

/**
 * Each method here ignores its arguments and stores nothing, unlike AChartEngine, whose renderer
 * keeps these settings for drawing.
 */
public class XYMultipleSeriesRenderer {
    public void addSeriesRenderer(XYSeriesRenderer renderer) {
    }

    public void setZoomEnabled(boolean enabled) {
    }

    public void setPanEnabled(boolean enabled) {
    }

    public void setShowLegend(boolean showLegend) {
    }

    public void setYLabelsAlign(Paint.Align align) {
    }

    public void setYLabelsPadding(float padding) {
    }

    public void setBarSpacing(double spacing) {
    }

    public void setXAxisMin(double min) {
    }

    public void setXAxisMax(double max) {
    }

    public void setYAxisMax(double max) {
    }

    public void setXLabels(int xLabels) {
    }

    public void setLabelFormat(NumberFormat format) {
    }

    public void setLabelsTextSize(float textSize) {
    }

    public void setMargins(int[] margins) {
    }

    public void setLegendTextSize(float textSize) {
    }

    public void clearXTextLabels() {
    }

    public void addXTextLabel(double x, String text) {
    }
}
