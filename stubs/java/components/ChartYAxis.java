package components;

import java.util.ArrayList;
import java.util.List;

/** Stand-in de la libreria de graficos (no disponible aqui): solo los miembros que usa Grafico: un eje Y con sus lineas limite. */
public class ChartYAxis extends ChartAxis {
	public List<ChartLimitLine> limitLines = new ArrayList<ChartLimitLine>();
	public boolean customAxisMax, customAxisMin, drawZeroLine, drawLimitLinesBehind;
	public float axisMaximum, axisMinimum, axisRange;
	public int zeroLineColor;

	public void addLimitLine(ChartLimitLine line) {
		limitLines.add(line);
	}
}
