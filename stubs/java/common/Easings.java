package common;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

/** Stand-in de la libreria de graficos (no disponible aqui): solo los miembros que usa Grafico: la curva de las animaciones. */
public class Easings {
	public static final TimeInterpolator DEFAULT_EASING = new AccelerateDecelerateInterpolator();
}
