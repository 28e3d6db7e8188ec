/*
 * Drives the Miprefs screen through Robolectric and checks that each choice reaches the "settings"
 * preferences or the NivelesPolen app: one pollen row, the all-pollens toggle pressed twice, the
 * city spinner, and the GPS box.
 */
package es.cyvelio.android.alergia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiprefsTest extends AppBase {
	@Test
	public void guardaPolenesCiudadYGps() {
		NivelesPolen app = app(ALBACETE, BETULA);
		SharedPreferences prefs = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
		Miprefs actividad = Robolectric.buildActivity(Miprefs.class).setup().get();
		RelativeLayout gramineas = actividad.findViewById(R.id.polen29);
		assertFalse(((CheckBox) gramineas.getChildAt(1)).isChecked());
		// The click goes to the row layout, not to the CheckBox at child 1, so the row itself must
		// toggle its box and save polen plus the index.
		gramineas.performClick();
		assertTrue(((CheckBox) gramineas.getChildAt(1)).isChecked());
		assertTrue(prefs.getBoolean("polen" + GRAMINEAS, false));

		actividad.findViewById(R.id.todo).performClick();
		for (int i = 0; i < 53; i++)
			assertTrue(prefs.getBoolean("polen" + i, false));
		// A second press of the same toggle clears every pollen, checked here through
		// app.dameNpolen() rather than the preferences.
		actividad.findViewById(R.id.todo).performClick();
		for (int i = 0; i < 53; i++)
			assertFalse(app.dameNpolen()[i]);

		Spinner ciudades = actividad.findViewById(R.id.selnivel);
		assertEquals("Albacete", ((Cursor) ciudades.getSelectedItem()).getString(1));
		int madrid = 0;
		// Finds Madrid by the name in column 1 of each cursor row, since its position in the
		// spinner depends on the data.
		while (!"Madrid".equals(((Cursor) ciudades.getItemAtPosition(madrid)).getString(1)))
			madrid++;
		ciudades.setSelection(madrid);
		// Idling the main looper lets the spinner's selection callback run before estacion_nivel
		// is read.
		shadowOf(actividad.getMainLooper()).idle();
		assertEquals(MADRID, prefs.getInt("estacion_nivel", 0));

		((CheckBox) actividad.findViewById(R.id.gps_o_manual)).setChecked(true);
		assertTrue(app.ConGPS());
		assertTrue(prefs.getBoolean("conGPS", false));
	}
}
