package com.obsalor.sidecar;

import java.awt.Color;

import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRChartCustomizer;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;

/**
 * A {@link JRChartCustomizer} that restyles the native {@link JFreeChart}: it hides plot
 * outlines and legend frames, and applies a flat look to pie and category plots.
 */
public class ChartTheme implements JRChartCustomizer {

    /**
     * The engine calls this after building the JFreeChart and before rendering, so every change
     * here lands in the output.
     */
    @Override
    public void customize(JFreeChart chart, JRChart jrChart) {
        chart.getPlot().setOutlineVisible(false);
        // Charts built without a legend return null here, so the legend styling is skipped for
        // them.
        if (chart.getLegend() != null) {
            chart.getLegend().setFrame(BlockBorder.NONE);
            // A null background paint leaves the legend transparent over the chart background.
            chart.getLegend().setBackgroundPaint(null);
        }
        if (chart.getPlot() instanceof PiePlot) {
            PiePlot piePlot = (PiePlot) chart.getPlot();
            piePlot.setShadowPaint(null);
            piePlot.setSectionOutlinesVisible(false);
            // Only visible if section outlines are turned back on later.
            piePlot.setBaseSectionOutlinePaint(Color.WHITE);
            piePlot.setInteriorGap(0.04);
        }
        // Plots that are neither pie nor category only lose their outline.
        if (chart.getPlot() instanceof CategoryPlot) {
            CategoryPlot categoryPlot = (CategoryPlot) chart.getPlot();
            categoryPlot.setRangeGridlinePaint(new Color(233, 236, 239));
            categoryPlot.getDomainAxis().setAxisLineVisible(false);
            categoryPlot.getRangeAxis().setAxisLineVisible(false);
        }
    }
}
