package setup;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in de la puesta en marcha de la libreria de graficos (no disponible aqui):
 * guarda las metricas de pantalla con las que convierte metrics.ChartUtils.
 */
public class ContextSetup {
	public static DisplayMetrics metrics;

	public ContextSetup(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}
}
