/* Stand-in for AChartEngine, which no registry serves: only the members that the chart screen calls. It draws nothing. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<XYSeries>();

    public void addSeries(XYSeries xySeries) {
        series.add(xySeries);
    }

    public void clear() {
        series.clear();
    }
}
