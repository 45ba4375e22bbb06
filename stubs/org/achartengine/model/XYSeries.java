/* Stand-in for AChartEngine, which no registry serves: only the members that the chart screen calls. It draws nothing. */
package org.achartengine.model;

/** Keeps the range of its points. */
public class XYSeries {
    private double minX = Double.MAX_VALUE;
    private double maxX = -Double.MAX_VALUE;
    private double maxY = -Double.MAX_VALUE;

    public XYSeries(String title) {
    }

    public void add(double x, double y) {
        minX = Math.min(minX, x);
        maxX = Math.max(maxX, x);
        maxY = Math.max(maxY, y);
    }

    public double getMinX() {
        return minX;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }
}
