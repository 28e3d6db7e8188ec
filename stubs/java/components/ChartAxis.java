package components;

import android.graphics.DashPathEffect;

/** Stand-in de la libreria de graficos (no disponible aqui): solo los miembros que usa Grafico: un eje. */
public class ChartAxis extends ChartComponent {
	public DashPathEffect gridDashEffect;
	public int gridColor;
	public ValueFormatter valueFormatter;
}
