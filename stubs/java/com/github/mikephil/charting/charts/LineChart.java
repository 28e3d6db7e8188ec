/*
 * Keeps what the chart is given in plain fields and draws nothing. setData only stores the data,
 * unlike the library's LineChart, whose setData also refreshes the chart through
 * notifyDataSetChanged.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import chartdata.LineChartData;
import components.ChartAnimator;
import components.ChartComponent;
import components.ChartLegend;
import components.ChartXAxis;
import components.ChartYAxis;

/** Stand-in de la libreria de graficos (no disponible aqui): solo los miembros que usa Grafico; guarda los datos y ajustes que recibe y no dibuja. */
public class LineChart extends View {
	public final ChartAnimator animator = new ChartAnimator(this);
	private final ChartComponent description = new ChartComponent();
	private final ChartXAxis xAxis = new ChartXAxis();
	private final ChartYAxis axisLeft = new ChartYAxis(), axisRight = new ChartYAxis();
	private final ChartLegend legend = new ChartLegend();
	private LineChartData data;
	public boolean drawGridBackground, touchEnabled, dragEnabled, scaleEnabled, pinchZoom;

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
	public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
	public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
	public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
	public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
	public ChartComponent getDescription() { return description; }
	public ChartXAxis getXAxis() { return xAxis; }
	public ChartYAxis getAxisLeft() { return axisLeft; }
	public ChartYAxis getAxisRight() { return axisRight; }
	public ChartLegend getLegend() { return legend; }
	public LineChartData getData() { return data; }
	public void setData(LineChartData data) { this.data = data; }

	/** los datos han cambiado: se vuelve a pintar */
	public void notifyDataSetChanged() {
		invalidate();
	}
}
