/*
 * Redraws home-screen widgets with the chosen city's name and the highest level among the selected
 * pollens, shown as text plus a gauge icon. Besides the standard update broadcasts, it also
 * redraws on the custom "DIOX_NIVEL_POLEN" action when that intent carries widget ids. Tapping any
 * widget opens main.
 */
package es.cyvelio.android.alergia;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Widget: la ciudad y su nivel maximo para los polenes elegidos. Pulsarlo abre main.
 */
public class MiWidget1 extends AppWidgetProvider {
	/**
	 * Both tables are indexed 0 low, 1 medium, 2 high and 3 n/a, so they must stay aligned.
	 */
	private static final int[] TEXTOS = {R.string.nivel_bajo, R.string.nivel_medio, R.string.nivel_alto, R.string.nivel_na};
	private static final int[] MEDIDORES = {R.drawable.medidor_ba, R.drawable.medidor_me, R.drawable.medidor_al, R.drawable.medidor_na};

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("DIOX_NIVEL_POLEN".equals(intent.getAction())) {
			int[] ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
			// The custom action with no widget ids does nothing.
			if (ids != null)
				onUpdate(context, AppWidgetManager.getInstance(context), ids);
		} else
			super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
		NivelesPolen app = (NivelesPolen) context.getApplicationContext();
		int ciudad = app.dameEstacionN();
		int nivel = app.getDataMNG().getURLMAX(app.dameNpolen(), ciudad);
		// Any level outside 0..2, such as -1 when there is no data, maps to index 3, the n/a
		// entry.
		if (nivel < 0 || nivel > 2)
			nivel = 3;
		// One immutable PendingIntent with request code 0 is shared by every widget instance.
		PendingIntent abre = PendingIntent.getActivity(context, 0, new Intent(context, main.class), PendingIntent.FLAG_IMMUTABLE);
		for (int id : ids) {
			RemoteViews vista = new RemoteViews(context.getPackageName(), R.layout.widget);
			vista.setTextViewText(R.id.ciudad, app.misdatos.dameNombreEstacionNivel(ciudad));
			vista.setTextViewText(R.id.nivel, context.getString(TEXTOS[nivel]));
			vista.setTextViewCompoundDrawables(R.id.nivel, 0, MEDIDORES[nivel], 0, 0);
			vista.setOnClickPendingIntent(R.id.elwidget_pral, abre);
			manager.updateAppWidget(id, vista);
		}
	}
}
