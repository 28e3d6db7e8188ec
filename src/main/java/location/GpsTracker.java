/*
 * Wraps GPSmanager in two ways. Built with a context, it looks up the position once in its
 * constructor. Started as a service, it looks up the position, broadcasts it if one was found, and
 * stops itself. When no position is found, latitude and longitude keep their previous values,
 * which are 0 for a new object.
 */
package location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import es.cyvelio.android.alergia.data.GPSmanager;

/**
 * Posicion del dispositivo (la de GPSmanager). Como servicio la anuncia a la app
 * con la accion es.cyvelio.android.GPSService (extras latitud y longitud).
 */
public class GpsTracker extends Service {
	public boolean available;
	public Location location;
	public double latitude, longitude;

	public GpsTracker() {
	}

	/**
	 * Used as a plain object outside the service lifecycle, taking the caller's context.
	 */
	public GpsTracker(Context context) {
		localiza(context);
	}

	private void localiza(Context context) {
		GPSmanager gps = new GPSmanager(context);
		available = gps.canGetLocation();
		if (available) {
			location = gps.getLocation();
			latitude = gps.getLatitud();
			longitude = gps.getLongitud();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// As a running service it serves as its own context.
		localiza(this);
		if (available)
			sendBroadcast(new Intent("es.cyvelio.android.GPSService").putExtra("latitud", latitude).putExtra("longitud", longitude));
		stopSelf();
		// The service is not recreated if the system stops it.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported.
		return null;
	}
}
