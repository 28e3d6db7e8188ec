package components;

import android.animation.ValueAnimator;
import android.view.View;

/** Stand-in de la libreria de graficos (no disponible aqui): solo los miembros que usa Grafico: la fase de la animacion del eje X; cada paso vuelve a pintar el grafico. */
public class ChartAnimator {
	public float phaseX = 1f;
	public final ValueAnimator.AnimatorUpdateListener updateListener;

	public ChartAnimator(final View chart) {
		updateListener = animation -> chart.invalidate();
	}

	public void setPhaseX(float phase) { phaseX = phase; }
	public float getPhaseX() { return phaseX; }
}
