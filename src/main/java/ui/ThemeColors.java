package ui;

import android.content.res.Resources;

import es.cyvelio.android.alergia.R;

/** Colores del tema (SDK 23 y posteriores) */
public class ThemeColors {
	public static int legendColor(Resources res) {
		// The two-argument getColor needs API 23 or later.
		return res.getColor(R.color.leyenda_grafico, null);
	}
}
