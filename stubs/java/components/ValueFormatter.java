package components;

/** Stand-in de la libreria de graficos (no disponible aqui): solo los miembros que usa Grafico: convierte un valor en su texto. */
public interface ValueFormatter {
	String getFormattedValue(float value);
}
