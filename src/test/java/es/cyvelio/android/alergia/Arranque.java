package es.cyvelio.android.alergia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import chartdata.ChartEntry;
import chartdata.LineSeries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * Arranca la app como un usuario (no es un test de la suite):
 * mvn -q test -Dtest=Arranque -Dsurefire.failIfNoSpecifiedTests=false
 * Abre la actividad del lanzador (Start), acepta los permisos, espera el fundido, pulsa Si
 * en el aviso y sigue hasta main, e imprime lo que muestra.
 * Grafico (no tiene ruta en la app: se abre con su intent), para Madrid y todos los polenes:
 * mvn -q test -Dtest=Arranque#grafico -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque extends AppBase {
	@Test
	public void arranca() {
		Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		System.out.println("Lanzador: " + lanzador.getComponent().getShortClassName());
		Start start = Robolectric.buildActivity(Start.class, lanzador).setup().get();
		// Grants every requested permission, as a user would.
		String[] permisos = shadowOf(start).getLastRequestedPermission().requestedPermissions;
		int[] concedidos = new int[permisos.length];
		Arrays.fill(concedidos, PackageManager.PERMISSION_GRANTED);
		start.onRequestPermissionsResult(0, permisos, concedidos);
		// Advances the clock two seconds so the fade ends and the dialog appears.
		shadowOf(start.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.out.println("Aviso: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The Yes button; the next started activity is then expected to be main.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(start.getMainLooper()).idle();

		// Builds main from the intent Start launched.
		ActivityController<main> pral = Robolectric.buildActivity(main.class, shadowOf(start).getNextStartedActivity()).setup();
		Intent siguiente = shadowOf(pral.get()).getNextStartedActivity();
		// Null when main started nothing else.
		if (siguiente != null) {
			// primera vez: preferencias con el aviso de version; se cierra y se vuelve
			System.out.println("Abre " + siguiente.getComponent().getShortClassName());
			ActivityController<Miprefs> prefs = Robolectric.buildActivity(Miprefs.class, siguiente).setup();
			Dialog version = ShadowDialog.getLatestDialog();
			version.findViewById(R.id.boton).performClick();
			prefs.get().volver(null);
			// Preferences are torn down and main is paused and resumed so it shows the new state.
			prefs.pause().stop().destroy();
			pral.pause().resume();
		}
		Activity actividad = pral.get();
		System.out.println("Ciudad: " + ((TextView) actividad.findViewById(R.id.ciudad)).getText());
		System.out.println("Nivel: " + ((TextView) actividad.findViewById(R.id.niveltxt)).getText());
	}

	@Test
	public void grafico() {
		// Selects every position, 0 to 52.
		int[] todos = new int[53];
		for (int i = 0; i < todos.length; i++)
			todos[i] = i;
		NivelesPolen_Global app = (NivelesPolen_Global) app(MADRID, todos);
		Grafico grafico = Robolectric.buildActivity(Grafico.class, new Intent(app, Grafico.class)).setup().get();
		System.out.println("Ciudad: " + ((TextView) grafico.findViewById(R.id.ciudad)).getText());
		for (LineSeries serie : grafico.chart.getData().dataSets) {
			StringBuilder puntos = new StringBuilder();
			for (ChartEntry punto : serie.values)
				puntos.append(' ').append((int) punto.y);
			System.out.println("Serie " + serie.label + ":" + puntos);
		}
		ListView lista = grafico.findViewById(R.id.listapolen);
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			// Rows are built straight from the adapter, without laying out the list.
			android.view.View fila = lista.getAdapter().getView(i, null, lista);
			System.out.println("Lista: " + ((TextView) fila.findViewById(R.id.nombretxt)).getText() + " - "
					+ ((TextView) fila.findViewById(R.id.niveltxt)).getText());
		}
	}
}
