/*
 * Opens each screen of the app under Robolectric with a city and pollens set through app(...), and
 * checks what it shows or starts. The screens covered are main, Miprefs with its version dialog,
 * Nivel with and without network, Polen's chart, period field and sliding toolbar, Glosario's list
 * and detail, and About. Started screens are read with getNextStartedActivity and then built from
 * that same Intent where their content matters.
 */
package es.cyvelio.android.alergia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PantallasTest extends AppBase {
	/**
	 * Today's date as dd/MM/yyyy in the default locale and time zone, the form the Nivel rows are
	 * expected to end their date text with.
	 */
	private static String hoy() {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
	}

	@Test
	public void primeraVezAbrePrefsConSuVersion() {
		main actividad = Robolectric.buildActivity(main.class).setup().get();
		// On a first launch main must start Miprefs with the boolean extra inicio set to true.
		// That same Intent then builds Miprefs, which shows the version dialog.
		Intent prefs = shadowOf(actividad).getNextStartedActivity();
		assertEquals(Miprefs.class.getName(), prefs.getComponent().getClassName());
		assertTrue(prefs.getBooleanExtra("inicio", false));
		Robolectric.buildActivity(Miprefs.class, prefs).setup();
		AlertDialog version = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(version.isShowing());
		// Pressing the dialog's own R.id.boton view must dismiss it.
		version.findViewById(R.id.boton).performClick();
		assertTrue(!version.isShowing());
	}

	@Test
	public void mainMuestraCiudadYNivelMaximo() {
		// With Betula and Gramíneas together, main must show the high level. With Madrid and
		// Betula alone it must show the medium level. The expected texts come from string
		// resources, so the checks follow the app's translations.
		app(ALBACETE, BETULA, GRAMINEAS);
		main actividad = Robolectric.buildActivity(main.class).setup().get();
		assertEquals("Albacete", ((TextView) actividad.findViewById(R.id.ciudad)).getText().toString());
		assertEquals(actividad.getString(R.string.nivel_alto), ((TextView) actividad.findViewById(R.id.niveltxt)).getText().toString());
		app(MADRID, BETULA);
		// The activity is built again after the second app(...) call so the new city and pollen
		// are read.
		actividad = Robolectric.buildActivity(main.class).setup().get();
		assertEquals(actividad.getString(R.string.nivel_medio), ((TextView) actividad.findViewById(R.id.niveltxt)).getText().toString());
	}

	@Test
	public void mainAbreCadaPantalla() {
		app(ALBACETE, BETULA);
		main actividad = Robolectric.buildActivity(main.class).setup().get();
		// Parallel arrays: clicking vistas[i] must start destinos[i]. getNextStartedActivity
		// removes each Intent it returns, so every pass sees only the one its own click started.
		int[] vistas = {R.id.seccion2, R.id.seccion3, R.id.seccion4, R.id.seccion5};
		Class<?>[] destinos = {Polen.class, Miprefs.class, About.class, Glosario.class};
		for (int i = 0; i < vistas.length; i++) {
			actividad.findViewById(vistas[i]).performClick();
			assertEquals(destinos[i].getName(), shadowOf(actividad).getNextStartedActivity().getComponent().getClassName());
		}
		((View) actividad.findViewById(R.id.niveltxt).getParent()).performClick();
		assertEquals(Nivel.class.getName(), shadowOf(actividad).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nivelListaPolenesConFechaYNivel() {
		app(ALBACETE, BETULA, MERCURIALIS);
		Nivel actividad = Robolectric.buildActivity(Nivel.class).setup().get();
		ListView lista = actividad.findViewById(R.id.niveles_polen);
		// Betula and Mercurialis give two rows in the order they were passed. Row 0 has a date
		// ending in today and the high afección text. Row 1 has no measure and shows N/A for both
		// date and level.
		assertEquals(2, lista.getAdapter().getCount());
		View betula = lista.getAdapter().getView(0, null, lista);
		assertEquals("Abedul", ((TextView) betula.findViewById(R.id.nombretxt)).getText().toString());
		// endsWith allows text before the date; only the trailing date is required to be today.
		assertTrue(((TextView) betula.findViewById(R.id.fechatxt)).getText().toString().endsWith(hoy()));
		assertEquals(actividad.getString(R.string.afeccion_alto), ((TextView) betula.findViewById(R.id.niveltxt)).getText().toString());
		View mercurial = lista.getAdapter().getView(1, null, lista);
		assertEquals("N/A", ((TextView) mercurial.findViewById(R.id.fechatxt)).getText().toString());
		assertEquals(actividad.getString(R.string.nivel_na), ((TextView) mercurial.findViewById(R.id.niveltxt)).getText().toString());
	}

	@Test
	public void nivelSinConexionMuestraListaVacia() {
		app(ALBACETE, BETULA);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		try {
			Nivel actividad = Robolectric.buildActivity(Nivel.class).setup().get();
			assertEquals(0, ((ListView) actividad.findViewById(R.id.niveles_polen)).getAdapter().getCount());
		} finally {
			// These properties are JVM-wide, so they are cleared in finally; otherwise later tests
			// in the same JVM would inherit the proxy.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void polenCargaGraficoYGuardaDias() {
		NivelesPolen app = app(ALBACETE, BETULA);
		Polen actividad = Robolectric.buildActivity(Polen.class).setup().get();
		ImageView imagen = actividad.findViewById(R.id.imagen);
		// By the end of setup the chart image must already be a decoded bitmap 700 pixels wide.
		assertEquals(700, ((BitmapDrawable) imagen.getDrawable()).getBitmap().getWidth());
		((Spinner) actividad.findViewById(R.id.selgraf)).setSelection(2);
		// Idling runs the spinner's selection callback, which stores position 2 as the chart
		// station.
		shadowOf(actividad.getMainLooper()).idle();
		assertEquals(2, app.dameEstacionG());
		EditText periodo = actividad.findViewById(R.id.periodo);
		periodo.setText("7");
		periodo.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(7, app.dameDias());
		// An empty period is ignored on IME_ACTION_DONE, and the stored day count stays at the
		// previous 7.
		periodo.setText("");
		periodo.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(7, app.dameDias());

		LinearLayout toolbar = actividad.findViewById(R.id.toolbar);
		// The first press of botontxt, after one second of animation, leaves the toolbar's bottom
		// margin at 0, so the bar is shown. The second press slides it away to a negative margin
		// equal to its height. The height must be above 0 for that check to mean anything.
		actividad.findViewById(R.id.botontxt).performClick();
		shadowOf(actividad.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, ((LinearLayout.LayoutParams) toolbar.getLayoutParams()).bottomMargin);
		actividad.findViewById(R.id.botontxt).performClick();
		shadowOf(actividad.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(toolbar.getHeight() > 0);
		assertEquals(-toolbar.getHeight(), ((LinearLayout.LayoutParams) toolbar.getLayoutParams()).bottomMargin);
	}

	@Test
	public void polenTrasGirarGuardaDiasYDespliegaLaBarra() {
		NivelesPolen app = app(ALBACETE, BETULA);
		ActivityController<Polen> controlador = Robolectric.buildActivity(Polen.class).setup();
		// configurationChange recreates the activity unless it declares that it handles the change
		// itself. get() is read afterwards, so the views below belong to the current instance.
		RuntimeEnvironment.setQualifiers("+land");
		controlador.configurationChange();
		Polen actividad = controlador.get();
		EditText periodo = actividad.findViewById(R.id.periodo);
		periodo.setText("9");
		periodo.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(9, app.dameDias());
		TextView boton = actividad.findViewById(R.id.botontxt);
		// In landscape a single press must show the toolbar (margin 0) and switch the button text
		// to texto_boton2.
		boton.performClick();
		shadowOf(actividad.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(actividad.getString(R.string.texto_boton2), boton.getText().toString());
		assertEquals(0, ((LinearLayout.LayoutParams) actividad.findViewById(R.id.toolbar).getLayoutParams()).bottomMargin);
	}

	@Test
	public void glosarioMuestraDetallesDelPolen() {
		app(ALBACETE, BETULA);
		Glosario lista = Robolectric.buildActivity(Glosario.class).setup().get();
		ListView polenes = lista.findViewById(R.id.menu_content);
		// The glossary lists 53 pollens, the same count MiprefsTest walks through.
		assertEquals(53, polenes.getAdapter().getCount());
		// Clicking item 0 starts Glosario again with a detail Intent. Built from that Intent, it
		// shows Abedul with the texts at index 7 of the period and description arrays, so list
		// position and array index differ.
		shadowOf(polenes).performItemClick(0);
		Intent detalle = shadowOf(lista).getNextStartedActivity();
		Glosario actividad = Robolectric.buildActivity(Glosario.class, detalle).setup().get();
		assertEquals("Abedul", ((TextView) actividad.findViewById(R.id.nombre)).getText().toString());
		assertEquals(lista.getResources().getStringArray(R.array.periodo_polenes)[7],
				((TextView) actividad.findViewById(R.id.floracion)).getText().toString());
		assertEquals(lista.getResources().getStringArray(R.array.descripcion_polenes)[7],
				((TextView) actividad.findViewById(R.id.descripcion)).getText().toString());
	}

	@Test
	public void aboutMuestraLaVersion() {
		About actividad = Robolectric.buildActivity(About.class).setup().get();
		assertTrue(((TextView) actividad.findViewById(R.id.titulo)).getText().toString().endsWith("2.0"));
		// volver is called with a null View and must finish the activity.
		actividad.volver(null);
		assertTrue(actividad.isFinishing());
	}
}
