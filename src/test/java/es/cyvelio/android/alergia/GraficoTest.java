/*
 * Drives the chart activity with Madrid's data from the test server. It checks one series per
 * selected pollen that has data, list rows ordered by level, the preferences menu entry, and an
 * empty chart when no pollen is chosen.
 */
package es.cyvelio.android.alergia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import chartdata.LineChartData;
import chartdata.LineSeries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraficoTest extends AppBase {
	/**
	 * Position 1 in DATAmanager order, shown as "Acederas".
	 */
	static final int RUMEX = 1;

	@Test
	public void muestraUnaSeriePorPolenYLosOrdenaPorNivel() {
		NivelesPolen_Global app = (NivelesPolen_Global) app(MADRID, RUMEX, GRAMINEAS, MERCURIALIS);
		Grafico grafico = Robolectric.buildActivity(Grafico.class, new Intent(app, Grafico.class)).setup().get();
		assertEquals("Madrid", grafico.cityView.getText().toString());
		LineChartData datos = grafico.chart.getData();
		// Three pollens are chosen but only two series appear, since mercurialis has no data.
		assertEquals(2, datos.dataSets.size());
		LineSeries acederas = datos.dataSets.get(0), gramineas = datos.dataSets.get(1);
		assertEquals("Acederas", acederas.label);
		assertEquals(19, acederas.values.size());
		// Point y values are on the chart scale (level + 1), so 1 is low and 2 is medium on the
		// last day.
		assertEquals(1f, acederas.values.get(18).y, 0);
		assertEquals("Gramíneas", gramineas.label);
		assertEquals(2f, gramineas.values.get(18).y, 0);

		ListView lista = grafico.findViewById(R.id.listapolen);
		assertEquals(2, lista.getAdapter().getCount());
		// The list puts the highest level first, so Gramíneas comes before Acederas even though
		// the series follow selection order.
		assertEquals("Gramíneas", lista.getAdapter().getItem(0));
		assertEquals("Acederas", lista.getAdapter().getItem(1));

		shadowOf(grafico).clickMenuItem(R.id.Prefs);
		// The Prefs menu item starts Miprefs.
		assertEquals(Miprefs.class.getName(), shadowOf(grafico).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sinPolenesAbreElGraficoVacio() {
		NivelesPolen_Global app = (NivelesPolen_Global) app(MADRID);
		Grafico grafico = Robolectric.buildActivity(Grafico.class, new Intent(app, Grafico.class)).setup().get();
		assertEquals("Madrid", grafico.cityView.getText().toString());
		// With no pollens selected, the city is still shown, and the chart and list are both
		// empty.
		assertEquals(0, grafico.chart.getData().dataSets.size());
		assertEquals(0, ((ListView) grafico.findViewById(R.id.listapolen)).getAdapter().getCount());
	}
}
