package chartdata;

import android.graphics.DashPathEffect;

import components.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** Stand-in de la libreria de graficos (no disponible aqui): solo los miembros que usa Grafico: una serie de puntos con su estilo. */
public class LineSeries {
	public String label;
	public List<ChartEntry> values;
	public int mode, highlightColor;
	public boolean drawValues, drawCircleHole, drawCircles, highlightEnabled;
	public ValueFormatter valueFormatter;
	public DashPathEffect highlightDashEffect, formLineDashEffect;
	public List<Integer> colors, circleColors, valueTextColors = new ArrayList<Integer>();
	public float lineWidth, circleRadius, valueTextSize, formLineWidth, formSize, highlightLineWidth;

	public LineSeries(String label, List<ChartEntry> values) {
		this.label = label;
		this.values = values;
	}
}
