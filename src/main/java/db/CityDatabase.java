package db;

import android.content.Context;
import android.database.Cursor;

import es.cyvelio.android.alergia.data.DataDB;

/**
 * La base de datos de ciudades (la misma ciudades.db de DataDB)
 */
public class CityDatabase extends DataDB {
	public CityDatabase(Context context) {
		super(context);
	}

	public String getCityName(int id) {
		return dameNombreCiudad(id);
	}

	/** latitud y longitud de la ciudad; 0,0 si no existe */
	public double[] getCityPosition(int id) {
		// A missing id leaves the default 0,0.
		double[] posicion = {0, 0};
		Cursor cursor = getReadableDatabase().rawQuery("SELECT LAT, LONG FROM CIUDADES WHERE _id=" + id, null);
		if (cursor.moveToFirst()) {
			posicion[0] = cursor.getDouble(0);
			posicion[1] = cursor.getDouble(1);
		}
		// Closed whether or not a row was found.
		cursor.close();
		return posicion;
	}
}
