/*
 * Covers the home-screen widget, the GPS choice of station and LoaderImageView's download, both
 * when the image arrives and when it fails. The loader checks poll the main looper and also sleep
 * in real time, because the result arrives asynchronously and is then posted to the main thread.
 */
package es.cyvelio.android.alergia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import es.cyvelio.android.alergia.data.LoaderImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetGpsTest extends AppBase {
	@Test
	public void widgetMuestraCiudadYNivel() {
		NivelesPolen app = app(ALBACETE, BETULA, GRAMINEAS);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// createWidget runs MiWidget1's update for a new widget with R.layout.widget, and
		// getViewFor returns the views it applied.
		int id = widgets.createWidget(MiWidget1.class, R.layout.widget);
		View vista = widgets.getViewFor(id);
		assertEquals("Albacete", ((TextView) vista.findViewById(R.id.ciudad)).getText().toString());
		assertEquals(app.getString(R.string.nivel_alto), ((TextView) vista.findViewById(R.id.nivel)).getText().toString());
	}

	@Test
	public void posicionGpsEligeLaCiudadMasCercana() {
		NivelesPolen app = app(ALBACETE, BETULA);
		// A last known GPS fix is set before GPS is turned on. With GPS off the station stays
		// Albacete; after SetGPS(true) it must become 30, taken from that fix.
		Location getafe = new Location(LocationManager.GPS_PROVIDER);
		getafe.setLatitude(40.30);
		getafe.setLongitude(-3.73);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, getafe);
		assertEquals(ALBACETE, app.dameEstacionN());
		app.SetGPS(true);
		assertEquals(30, app.dameEstacionN());
	}

	@Test
	public void loaderImageViewMuestraLaImagenDescargada() {
		Activity actividad = Robolectric.buildActivity(Activity.class).setup().get();
		LoaderImageView vista = new LoaderImageView(actividad, "http://www.polenes.com/graficos/Graf?width=700&height=500", 350, 250);
		// Waits up to 50 rounds of 100 ms looper time plus 20 ms real sleep for the image to be
		// added as the first child. The real sleep gives the download time, and the idle delivers
		// its posted result.
		for (int i = 0; i < 50 && vista.getChildCount() == 0; i++) {
			shadowOf(actividad.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			try { Thread.sleep(20); } catch (InterruptedException e) { }
		}
		ImageView imagen = (ImageView) vista.getChildAt(0);
		// The URL asks for 700 by 500, yet the bitmap shown must have the 350 by 250 size given to
		// the constructor.
		assertEquals(350, ((BitmapDrawable) imagen.getDrawable()).getBitmap().getWidth());
		assertEquals(250, ((BitmapDrawable) imagen.getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void loaderImageViewCierraElDialogoSiFallaLaDescarga() {
		Activity actividad = Robolectric.buildActivity(Activity.class).setup().get();
		LoaderImageView vista = new LoaderImageView(actividad, "http://www.polenes.com/graficos/NoExiste", 350, 250);
		// The loading dialog is taken right after construction. When the download fails it must
		// close, and no image view may be added.
		Dialog cargando = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 50 && cargando.isShowing(); i++) {
			shadowOf(actividad.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			try { Thread.sleep(20); } catch (InterruptedException e) { }
		}
		assertFalse(cargando.isShowing());
		assertEquals(0, vista.getChildCount());
	}
}
