package es.cyvelio.android.alergia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Arranca la app como un usuario (no es un test de la suite):
 * mvn -q test -Dtest=Arranque -Dsurefire.failIfNoSpecifiedTests=false
 * Abre la actividad del lanzador y va hasta main, e imprime lo que muestra.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque extends AppBase {
	@Test
	public void arranca() throws Exception {
		Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<main> pral = Robolectric.buildActivity(main.class, lanzador).setup();
		Intent siguiente = shadowOf(pral.get()).getNextStartedActivity();
		if (siguiente != null) {
			// primera vez: preferencias con el aviso de version; se cierra y se vuelve
			System.out.println("Abre " + siguiente.getComponent().getShortClassName());
			ActivityController<Miprefs> prefs = Robolectric.buildActivity(Miprefs.class, siguiente).setup();
			Dialog version = ShadowDialog.getLatestDialog();
			if (version != null)
				version.findViewById(R.id.boton).performClick();
			prefs.get().volver(null);
			prefs.pause().stop().destroy();
			pral.pause().resume();
		}
		Activity actividad = pral.get();
		System.out.println("Ciudad: " + ((TextView) actividad.findViewById(R.id.ciudad)).getText());
		System.out.println("Nivel: " + ((TextView) actividad.findViewById(R.id.niveltxt)).getText());
	}
}
