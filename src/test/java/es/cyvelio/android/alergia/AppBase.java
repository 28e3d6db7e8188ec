package es.cyvelio.android.alergia;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.robolectric.annotation.ConscryptMode;

import servidor.ServidorPolen;

/**
 * Arranca el servidor de pruebas y deja la app con ciudad y polenes elegidos.
 * Sin Conscrypt: el TLS del JDK atiende al servidor y al cliente (con -Djavax.net.ssl.trustStore).
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppBase {
	// pollen positions (DATAmanager order): 0 betula (7), 34 mercurialis (3, no data), 28 gramineas (16)
	static final int BETULA = 0, MERCURIALIS = 34, GRAMINEAS = 28;
	static final int ALBACETE = 1, MADRID = 44;

	@BeforeClass
	public static void servidor() {
		ServidorPolen.arranca();
	}

	/**
	 * Resets preferences and selects only the given pollens; all 53 positions are cleared first.
	 */
	static NivelesPolen app(int ciudad, int... polenes) {
		NivelesPolen app = (NivelesPolen) RuntimeEnvironment.getApplication();
		app.SetPrefs();
		app.SetVer(NivelesPolen.Version);
		for (int i = 0; i < 53; i++)
			app.SetPolen(false, i);
		for (int p : polenes)
			app.SetPolen(true, p);
		app.SetEstacionN(ciudad);
		app.SetGPS(false);
		// Read back so the app uses the values just written.
		app.GetPrefs();
		return app;
	}
}
