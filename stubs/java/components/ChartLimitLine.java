package components;

/** Stand-in de la libreria de graficos (no disponible aqui): solo los miembros que usa Grafico: una linea limite. */
public class ChartLimitLine {
	public float limit;
	public String label;
	public int lineColor, textColor;

	public ChartLimitLine(float limit, String label) {
		this.limit = limit;
		this.label = label;
	}
}
