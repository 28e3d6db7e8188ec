package chart;

import android.app.Activity;

import com.github.mikephil.charting.charts.LineChart;

import components.ChartLimitLine;

/** El grafico de la actividad, su color de leyenda y sus lineas limite */
public class ChartHelper {
	public LineChart chart;
	public int legendColor;
	private final Activity activity;

	public ChartHelper(Activity activity, LineChart chart) {
		this.activity = activity;
		this.chart = chart;
	}

	/**
	 * Text uses legendColor as it is at this call, so set legendColor first; otherwise the text
	 * color is 0.
	 */
	public ChartLimitLine createLimitLine(float value, int colorRes, String label) {
		ChartLimitLine line = new ChartLimitLine(value, label);
		line.lineColor = activity.getResources().getColor(colorRes, null);
		line.textColor = legendColor;
		return line;
	}
}
