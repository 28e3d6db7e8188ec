package com.google.android.gms.internal.ads;

import android.content.Context;

import es.cyvelio.android.alergia.R;

import java.util.Calendar;

/**
 * Datos de temporada (nombre descompilado): h el dia de hoy, b el hemisferio de la ciudad
 * (1 norte, 2 sur) y g los fondos de invierno, primavera, verano y otono.
 */
public class jb {
	public Calendar h;
	public int b;
	public int[][] g = {{R.drawable.invierno}, {R.drawable.primavera}, {R.drawable.verano}, {R.drawable.otono}};

	public jb(Context context, double[] ciudad) {
		h = Calendar.getInstance();
		b = (ciudad[0] < 0) ? 2 : 1;
	}
}
