package components;

/** Stand-in de la libreria de graficos (no disponible aqui): solo los miembros que usa Grafico: una parte del grafico (descripcion, ejes, leyenda). */
public class ChartComponent {
	public boolean enabled = true;
	public int textColor;
	public float textSize;
}
