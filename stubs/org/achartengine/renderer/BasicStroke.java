/* Stand-in for AChartEngine, which no registry serves: only the members that the chart screen calls. It draws nothing. */
package org.achartengine.renderer;

public class BasicStroke {
    public static final BasicStroke DASHED = new BasicStroke();
}
