/* Stand-in for AChartEngine, which no registry serves: only the members that the chart screen calls. It draws nothing. */
package org.achartengine.renderer;

public class XYSeriesRenderer {
    public void setColor(int color) {
    }

    public void setStroke(BasicStroke stroke) {
    }

    public void setLineWidth(float lineWidth) {
    }
}
