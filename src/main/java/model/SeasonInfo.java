package model;

import android.content.Context;

import es.cyvelio.android.alergia.R;

import java.util.Calendar;

/**
 * Datos de temporada: today el dia de hoy, hemisphere el hemisferio de la ciudad
 * (1 norte, 2 sur) y backgrounds los fondos de invierno, primavera, verano y otono.
 */
public class SeasonInfo {
	public Calendar today;
	public int hemisphere;
	public int[][] backgrounds = {{R.drawable.invierno}, {R.drawable.primavera}, {R.drawable.verano}, {R.drawable.otono}};

	public SeasonInfo(Context context, double[] ciudad) {
		today = Calendar.getInstance();
		// Only the latitude, ciudad[0], is read: negative is south (2), 0 or above is north (1).
		hemisphere = (ciudad[0] < 0) ? 2 : 1;
	}
}
