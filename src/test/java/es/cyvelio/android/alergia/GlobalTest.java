/*
 * Tests the application object against the local test server. It covers the city choice from the
 * saved preference or GPS, the season image by date and hemisphere, the server levels and their
 * maximum, and the absence of levels without a connection. Each test resets preferences through
 * app() and then loads them into the global state.
 */
package es.cyvelio.android.alergia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

import location.GpsTracker;
import model.StationLevel;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest extends AppBase {
	/**
	 * Adds loadPreferences to app(), so the fields read by the tests reflect the preferences just
	 * written.
	 */
	private static NivelesPolen_Global global(int ciudad, int... polenes) {
		NivelesPolen_Global app = (NivelesPolen_Global) app(ciudad, polenes);
		app.loadPreferences();
		return app;
	}

	@Test
	public void ciudadGuardadaOLaMasCercanaAlGps() {
		NivelesPolen_Global app = global(MADRID, BETULA);
		assertEquals(MADRID, app.findNearestCity());
		Location sevilla = new Location(LocationManager.GPS_PROVIDER);
		sevilla.setLatitude(37.40);
		sevilla.setLongitude(-6.00);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, sevilla);
		app.locationTracker = new GpsTracker(app);
		// With GPS disabled, the saved city is still returned even though the device now has a
		// position.
		assertEquals(MADRID, app.findNearestCity());
		app.gpsEnabled = true;
		// Once GPS is enabled, the city nearest the Seville coordinates is id 63.
		assertEquals(63, app.findNearestCity());
		app.sendBroadcast(new Intent("es.cyvelio.android.GPSService").putExtra("latitud", 37.4).putExtra("longitud", -6.0));
		// The broadcast only reaches the type 0 receiver after the main looper runs; the receiver
		// then copies the longitude into the app.
		shadowOf(app.getMainLooper()).idle();
		assertEquals(-6.0, app.longitude, 0);
	}

	@Test
	public void imagenDeTemporadaSegunFechaYHemisferio() {
		NivelesPolen_Global app = global(ALBACETE, BETULA);
		app.seasonInfo.today = new GregorianCalendar(2026, Calendar.JULY, 15);
		app.seasonInfo.hemisphere = 1;
		// Mid July gives summer in the north and winter in the south; late December gives winter
		// in the north.
		assertEquals(R.drawable.verano, app.getSeasonImage());
		app.seasonInfo.hemisphere = 2;
		assertEquals(R.drawable.invierno, app.getSeasonImage());
		app.seasonInfo.today = new GregorianCalendar(2024, Calendar.DECEMBER, 25);
		app.seasonInfo.hemisphere = 1;
		assertEquals(R.drawable.invierno, app.getSeasonImage());
	}

	@Test
	public void nivelesDelServidorYSuMaximo() {
		NivelesPolen_Global app = global(ALBACETE, BETULA, MERCURIALIS, GRAMINEAS);
		StationLevel[] niveles = app.repository.getStationLevels(app.graphEnabled, ALBACETE);
		// Three selected pollens give three levels. Per AppBase, mercurialis has no data, and its
		// -1 does not raise the maximum above 2.
		assertEquals(3, niveles.length);
		assertEquals(2, niveles[0].level);
		assertEquals(0, niveles[1].level);
		assertEquals(-1, niveles[2].level);
		assertEquals(2, app.updateMaxLevel());

		// Only the stored preferences change here. The data broadcast makes the type 1 receiver
		// reload them and recompute, leaving 1 in the static maxLevel.
		app(MADRID, MERCURIALIS, GRAMINEAS);
		app.sendBroadcast(new Intent("es.cyvelio.android.PolenDataService"));
		shadowOf(app.getMainLooper()).idle();
		assertEquals(1, NivelesPolen_Global.maxLevel);
	}

	@Test
	public void sinConexionNoHayNiveles() {
		NivelesPolen_Global app = global(ALBACETE, BETULA);
		// Sends plain HTTP through an unreachable local proxy so the request fails; the finally
		// block clears it so later tests reach the server again.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		try {
			app.levels = null;
			assertNull(app.repository.getStationLevels(app.graphEnabled, ALBACETE));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
