package metrics;

import setup.ContextSetup;

/** Stand-in de la libreria de graficos (no disponible aqui): solo los miembros que usa Grafico: dp a pixeles con las metricas que guarda ContextSetup. */
public class ChartUtils {
	public static float dpToPx(float dp) {
		return dp * ContextSetup.metrics.density;
	}
}
