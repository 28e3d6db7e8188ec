package ui;

import android.content.Context;
import android.widget.LinearLayout;

import es.cyvelio.android.UI.Publicidad;

/** Stand-in del banner de publicidad: el mismo que Publicidad */
public class AdBanner extends Publicidad {
	public AdBanner(Context context) {
		super(context);
	}

	public void show(LinearLayout layout) {
		insertaPubli(layout);
	}
}
