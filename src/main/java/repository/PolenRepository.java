package repository;

import android.content.Context;

import db.CityDatabase;

import es.cyvelio.android.alergia.data.Datos;
import es.cyvelio.android.alergia.data.contenedores.DatosPolenContainer;
import es.cyvelio.android.alergia.utils.DATAmanager;

import items.LabeledItem;

import java.util.ArrayList;

import model.LevelPoint;
import model.StationLevel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acceso a las ciudades y a los niveles del servidor
 */
public class PolenRepository {
	public CityDatabase database;
	public DATAmanager dataManager;
	private final Datos datos;

	public PolenRepository(Context context) {
		database = new CityDatabase(context);
		dataManager = new DATAmanager(context);
		datos = new Datos(context);
	}

	/** latitud y longitud de la ciudad */
	public double[] getCityInfo(int city) {
		return database.getCityPosition(city);
	}

	/** niveles de los polenes elegidos en la ciudad; null sin conexion */
	public StationLevel[] getStationLevels(boolean[] pollens, int city) {
		DatosPolenContainer[] niveles = datos.DameNiveles(pollens, city);
		// With no connection this returns null, not an empty array; callers must tell the two
		// apart.
		if (niveles == null)
			return null;
		StationLevel[] levels = new StationLevel[niveles.length];
		// Same order as the DameNiveles results.
		for (int i = 0; i < niveles.length; i++)
			levels[i] = new StationLevel(niveles[i].nivel);
		return levels;
	}

	/**
	 * Los puntos de un polen ({"date","nivel"} por dia medido): cada nivel (0 bajo, 1 medio, 2 alto)
	 * en la escala del grafico (1, 2, 3, sobre sus lineas limite) con el indice de su fecha
	 */
	public static ArrayList<LevelPoint> parseLevels(JSONArray datos, LabeledItem[] dates) throws JSONException {
		ArrayList<LevelPoint> points = new ArrayList<LevelPoint>();
		for (int i = 0; i < datos.length(); i++) {
			JSONObject dato = datos.getJSONObject(i);
			// Each entry needs integer "date" and "nivel", otherwise JSONException.
			int date = dato.getInt("date");
			// A date missing from dates adds no point; a date repeated in dates adds one point per
			// match.
			for (int k = 0; k < dates.length; k++)
				if (dates[k].value == date)
					points.add(new LevelPoint(dato.getInt("nivel") + 1, k, 0));
		}
		return points;
	}
}
