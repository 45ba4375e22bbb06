/*
 * Shows two weeks of drinking history as a combined chart: bars for the daily amounts, loaded in
 * the background by ChartDataLoader, and a dashed line at the daily target. onCreate builds the
 * dataset, the renderers and the view once, using placeholder series. onLoadFinished swaps in the
 * loaded series and updates the period text, the x labels and the y maximum, then repaints. The
 * today, back and forward buttons change date and restart loader 1, which creates a new
 * ChartDataLoader for that date.
 */
package de.selbetia.water.chart;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.selbetia.water.R;
import de.selbetia.water.settings.Amount;
import de.selbetia.water.settings.Settings;
import de.selbetia.water.settings.Unit;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChartActivity extends FragmentActivity implements
        LoaderManager.LoaderCallbacks<XYSeries>
{
    private GraphicalView chartView;
    private XYMultipleSeriesDataset dataset;
    private XYMultipleSeriesRenderer renderer;
    private TextView textField;

    /**
     * Last day of the 14-day window shown; read by onCreateLoader and onLoadFinished.
     */
    private Date date;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        date = new Date();

        setContentView(R.layout.chart);
        textField = (TextView) findViewById(R.id.statistic_period);
        textField.setText(formatDate(date));

        LinearLayout chartContainer = (LinearLayout) findViewById(R.id.chartContainer);
        dataset = new XYMultipleSeriesDataset();

        // Setup des LineCharts
        String titel1 = getResources().getString(R.string.chart_noData);
        XYSeries series1 = new XYSeries(titel1);
        dataset.addSeries(series1);
        // The placeholder is added twice so the dataset has as many series as there are renderers
        // and chart types, before any data arrives.
        dataset.addSeries(series1);

        // Renderer Periode fuer die Darstellung
        XYSeriesRenderer renderer1 = new XYSeriesRenderer();
        renderer1.setColor(Color.parseColor("#83c5e1"));

        XYSeriesRenderer renderer2 = new XYSeriesRenderer();
        renderer2.setColor(Color.parseColor("#ffff00"));
        renderer2.setStroke(BasicStroke.DASHED);
        float lineWidth = getResources().getDimensionPixelSize(R.dimen.chartLimitLineWidth);
        renderer2.setLineWidth(lineWidth);

        this.renderer = new XYMultipleSeriesRenderer();
        // Series, renderers and types are matched by index: the first (blue bars) is the daily
        // amounts, the second (dashed yellow line) is the target.
        renderer.addSeriesRenderer(renderer1);
        renderer.addSeriesRenderer(renderer2);

        renderer.setZoomEnabled(false);
        renderer.setPanEnabled(false);

        renderer.setShowLegend(true);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsPadding(5.0f);

        renderer.setBarSpacing(0.2d);
        // The 14 bars sit at x 0 to 13, so the axis runs from -0.5 to 13.5, leaving half a slot at
        // each edge so the outer bars fit fully.
        renderer.setXAxisMin(-0.5d);
        renderer.setXAxisMax(13 + 0.5d);
        // Numeric x labels are turned off; onLoadFinished adds date text labels instead.
        renderer.setXLabels(0);
        // Y labels are rounded to whole numbers and followed by the unit's text.
        renderer.setLabelFormat(new DecimalFormat("0 " + Settings.getUnit(this)));

        // Benutze 12 als Schriftgroessenbasis
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 12sp is converted to pixels. For example, at a scaled density of 2.0 this gives 24 px,
        // and the margins become 96, 96, 48 and 48.
        int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics);
        renderer.setLabelsTextSize(fontSize);
        renderer.setMargins(new int[] {
                4 * fontSize,
                4 * fontSize,
                2 * fontSize,
                2 * fontSize
        });
        renderer.setLegendTextSize(fontSize);
        String[] types = new String[] {
                "Bar",
                "Line"
        };
        chartView = ChartFactory.getCombinedXYChartView(this, dataset,
                renderer, types);
        chartContainer.addView(chartView);

        // initLoader reuses an existing loader with id 1 if there is one; setDate restarts the
        // same id.
        getSupportLoaderManager().initLoader(1, null, this);
    }

    @Override public Loader<XYSeries> onCreateLoader(int id, Bundle args)
    {
        // The loader captures the current date; after setDate, restartLoader calls this method
        // again to pick up the new one.
        return new ChartDataLoader(this, date);
    }

    @Override public void onLoadFinished(Loader<XYSeries> loader,
            XYSeries data)
    {
        // Erstelle zusätzlich eine Serie für die Trinkmenge Linie
        Unit unit = Settings.getUnit(this);
        Amount dailyAmount = Settings.getDailyAmount(this);
        String titel = getResources().getString(R.string.chart_titel2);
        XYSeries limitSeries = new XYSeries(titel);
        // The target line runs from half a slot before the first bar to half a slot after the
        // last, so it spans the bars' full width.
        limitSeries.add(data.getMinX() - 0.5, dailyAmount.in(unit));
        limitSeries.add(data.getMaxX() + 0.5, dailyAmount.in(unit));

        // Series are re-added in renderer order: amounts first, then the limit line.
        dataset.clear();
        dataset.addSeries(data);
        dataset.addSeries(limitSeries);

        // Berechne den vom Loader erhaltene Zeitraum und gib ihn dem Nutzer an
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Going back 13 days gives a 14-day window that includes date itself, the same range
        // ChartDataLoader reads.
        calendar.add(Calendar.DAY_OF_YEAR, -13);
        Date startDate = calendar.getTime();
        Date endDate = date;
        String text = formatDate(startDate) + " - " +
                formatDate(endDate);
        textField.setText(text);

        // Berechne die Zwischendaten für die Achsenbeschriftung
        calendar.setTime(startDate);
        // Adding 4 and then 5 days yields the days at positions 4 and 9. Together with the start
        // and end, these give labels at x 0, 4, 9 and 13.
        calendar.add(Calendar.DAY_OF_YEAR, 4);
        Date middleDate1 = calendar.getTime();
        calendar.add(Calendar.DAY_OF_YEAR, 5);
        Date middleDate2 = calendar.getTime();

        // aktualisiere die Achsenbeschriftungen
        renderer.clearXTextLabels();
        renderer.addXTextLabel(0, formatShortDate(startDate));
        renderer.addXTextLabel(4, formatShortDate(middleDate1));
        renderer.addXTextLabel(9, formatShortDate(middleDate2));
        renderer.addXTextLabel(13, formatShortDate(endDate));

        // Setze den Renderer oberhalb des Maximal-Wertes
        double maxY1 = data.getMaxY();
        double maxY2 = dailyAmount.in(unit);
        double maxY = Math.max(maxY2, maxY1);
        // Adds 10% headroom above the larger of the highest bar and the target; for example, a
        // maximum of 2000 gives an axis top of 2200.
        renderer.setYAxisMax(maxY * 1.1);

        chartView.repaint();
    }

    @Override public void onLoaderReset(Loader<XYSeries> loader)
    {
        // An empty placeholder series is left so the chart still has something to draw.
        dataset.clear();
        dataset.addSeries(new XYSeries(""));
    }

    private String formatDate(Date date)
    {
        // Uses the default date style and locale of DateFormat.getDateInstance.
        return SimpleDateFormat.getDateInstance().format(date);
    }

    private String formatShortDate(Date date)
    {
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat
                .getDateInstance(DateFormat.SHORT);

        // Entferne die Jahresangabe

        String newPattern = dateFormat.toPattern().replaceAll("[^\\p{Alpha}]*y+[^\\p{Alpha}]*",
                "");
        dateFormat.applyPattern(newPattern);

        return dateFormat.format(date);
    }

    public void onTodayButton(View view)
    {
        setDate(new Date());
    }

    public void onBackButton(View view)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Moves back by one full 14-day window.
        calendar.add(Calendar.DAY_OF_YEAR, -14);
        setDate(calendar.getTime());
    }

    public void onForwardButton(View view)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, 14);
        Date newDate = calendar.getTime();
        Date today = new Date();

        // Forward moves happen only if the new end lies before the current moment. For example,
        // when date is 10 days ago, the new end would be 4 days ahead, so nothing happens and only
        // the today button can reach the present.
        if (newDate.before(today)) {
            setDate(newDate);
        }
    }

    private void setDate(Date date)
    {
        this.date = date;
        // restartLoader drops the old loader and calls onCreateLoader again, which reads the new
        // date.
        getSupportLoaderManager().restartLoader(1, null, this);
    }
}
