package es.cyvelio.android.UI;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Despliega o pliega una vista animando su margen inferior:
 * oculta (margen = -alto) o visible (margen = 0). Cada animacion cambia el estado.
 */
public class ExpandAnimation extends Animation {
	private final View vista;
	private final ViewGroup.MarginLayoutParams margenes;
	private final int inicio, fin;

	public ExpandAnimation(View view, int duracion) {
		setDuration(duracion);
		vista = view;
		margenes = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		inicio = margenes.bottomMargin;
		// A bottom margin of 0 counts as shown and folds to -height; any other margin unfolds to
		// 0. Height is read once, so it is 0 before layout.
		fin = (inicio == 0) ? -view.getHeight() : 0;
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float tiempo, Transformation t) {
		super.applyTransformation(tiempo, t);
		// Example: inicio -120, fin 0, tiempo 0.5 gives a margin of -60.
		margenes.bottomMargin = inicio + Math.round((fin - inicio) * tiempo);
		vista.requestLayout();
	}
}
