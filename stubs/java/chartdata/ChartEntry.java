package chartdata;

/** Stand-in de la libreria de graficos (no disponible aqui): solo los miembros que usa Grafico: un punto (x, y) con su dato. */
public class ChartEntry {
	public float x, y;
	public Object data;

	public ChartEntry(float x, float y, Object data) {
		this.x = x;
		this.y = y;
		this.data = data;
	}
}
