package components;

/** Stand-in de la libreria de graficos (no disponible aqui): solo los miembros que usa Grafico: el eje X. */
public class ChartXAxis extends ChartAxis {
	public int position;
}
