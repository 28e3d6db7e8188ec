package repository;

import android.content.Context;

import db.CityDatabase;

import es.cyvelio.android.alergia.data.Datos;
import es.cyvelio.android.alergia.data.contenedores.DatosPolenContainer;
import es.cyvelio.android.alergia.utils.DATAmanager;

import model.StationLevel;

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
		if (niveles == null)
			return null;
		StationLevel[] levels = new StationLevel[niveles.length];
		for (int i = 0; i < niveles.length; i++)
			levels[i] = new StationLevel(niveles[i].nivel);
		return levels;
	}
}
