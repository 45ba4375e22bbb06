/* Stand-in for AChartEngine, which no registry serves: only the members that the chart screen calls. It draws nothing. */
package org.achartengine.model;

public class TimeSeries extends XYSeries {
    public TimeSeries(String title) {
        super(title);
    }
}
