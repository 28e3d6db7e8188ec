package es.cyvelio.android.alergia.fx;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Asigna fuentes a los textos. Sin ficheros de fuente: la fuente 0 es la del sistema.
 */
public class textoTTF {
	private final Typeface[] fuentes = {Typeface.DEFAULT};

	public textoTTF(Context context) {
	}

	/**
	 * Only fuente 0 exists; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public void asignaFuente(TextView texto, int fuente, int estilo) {
		texto.setTypeface(Typeface.create(fuentes[fuente], estilo));
	}
}
