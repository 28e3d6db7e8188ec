/*
 * One receiver class serves two broadcasts, chosen by type. Type 0 copies the broadcast position
 * into the app. Any other type drops the cached levels, reloads the preferences and recomputes the
 * maximum level.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.cyvelio.android.alergia.NivelesPolen_Global;

/**
 * Receptores de la app: 0 posicion (es.cyvelio.android.GPSService),
 * 1 niveles nuevos (es.cyvelio.android.PolenDataService)
 */
public class AppReceiver extends BroadcastReceiver {
	private final NivelesPolen_Global app;
	private final int type;

	public AppReceiver(NivelesPolen_Global app, int type) {
		this.app = app;
		this.type = type;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (type == 0) {
			// Missing extras give 0.0 for either coordinate.
			app.latitude = intent.getDoubleExtra("latitud", 0.00);
			app.longitude = intent.getDoubleExtra("longitud", 0.00);
		} else {
			app.levels = null;
			app.loadPreferences();
			app.updateMaxLevel();
		}
	}
}
