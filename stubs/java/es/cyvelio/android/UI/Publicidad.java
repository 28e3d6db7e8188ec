package es.cyvelio.android.UI;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in del banner de publicidad: el servicio de anuncios no se puede usar aqui,
 * asi que el hueco del banner queda vacio.
 */
public class Publicidad {
	public Publicidad(Context contexto) {
	}

	public void insertaPubli(LinearLayout layout) {
		if (layout != null)
			layout.removeAllViews();
	}
}
