/* Stand-in for AChartEngine, which no registry serves: only the members that the chart screen calls. It draws nothing. */
package org.achartengine;

import android.content.Context;
import android.view.View;

public class GraphicalView extends View {
    public GraphicalView(Context context) {
        super(context);
    }

    public void repaint() {
        invalidate();
    }
}
