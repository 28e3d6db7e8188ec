/*
 * Reads the device's last known location, trying GPS first and the network provider only if GPS
 * gave nothing. canGetLocation must be called first, because it fills the position that the
 * getters read. The latitude and longitude getters need it to have returned true.
 */
package es.cyvelio.android.alergia.data;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Ultima posicion conocida del dispositivo (GPS o red).
 * Sin proveedor o sin permiso no hay posicion.
 */
public class GPSmanager {
	private final LocationManager lm;
	private Location posicion;

	public GPSmanager(Context contexto) {
		lm = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean canGetLocation() {
		// Cleared first so that a failed lookup does not keep an older position.
		posicion = null;
		try {
			for (String proveedor : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER})
				if (posicion == null && lm.isProviderEnabled(proveedor))
					posicion = lm.getLastKnownLocation(proveedor);
		} catch (SecurityException e) {
			// Missing location permission makes the whole lookup report no position.
			posicion = null;
		}
		return posicion != null;
	}

	public Location getLocation() {
		return posicion;
	}

	public double getLatitud() {
		return posicion.getLatitude();
	}

	public double getLongitud() {
		return posicion.getLongitude();
	}
}
