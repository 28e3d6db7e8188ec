package components;

/** Stand-in de la libreria de graficos (no disponible aqui): solo los miembros que usa Grafico: la leyenda. */
public class ChartLegend extends ChartComponent {
	public int form;
}
