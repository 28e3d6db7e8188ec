/*
 * Fills a list with one row per pollen from three parallel arrays (names, dates and levels), all
 * read at the same row position. The row count comes from the names array alone, so the dates and
 * levels arrays must be at least that long. The level picks a text and an icon from two matching
 * tables. The pollen image is found by matching the row name against the DATAmanager catalogue.
 */
package es.cyvelio.android.UI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.cyvelio.android.alergia.R;
import es.cyvelio.android.alergia.data.DATAmanager;

/**
 * Lista de niveles: nombre del polen, fecha de la ultima medicion, imagen y nivel
 * (0 bajo, 1 medio, 2 alto, -1 n/a)
 */
public class NivelesAdapter extends BaseAdapter {
	/**
	 * TEXTOS and ICONOS are both indexed by level 0 to 2, so they must keep the same length and
	 * order.
	 */
	private static final int[] TEXTOS = {R.string.afeccion_bajo, R.string.afeccion_medio, R.string.afeccion_alto};
	private static final int[] ICONOS = {R.drawable.normal, R.drawable.moderado, R.drawable.alto};
	private final LayoutInflater inflater;
	private final int layout;
	private final DATAmanager mipolen;
	private final String[] nombres, fechas;
	private final int[] niveles;

	public NivelesAdapter(Context contexto, int layout, DATAmanager mipolen, String[] nombres, String[] fechas, int[] niveles) {
		inflater = LayoutInflater.from(contexto);
		this.layout = layout;
		this.mipolen = mipolen;
		// A null name array gives an empty list instead of failing in getCount.
		this.nombres = (nombres == null) ? new String[0] : nombres;
		this.fechas = fechas;
		this.niveles = niveles;
	}

	public int getCount() {
		return nombres.length;
	}

	public Object getItem(int pos) {
		return nombres[pos];
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View vista, ViewGroup padre) {
		// A recycled row is reused as is; a new one is inflated without attaching it, since the
		// list attaches the returned view itself.
		if (vista == null)
			vista = inflater.inflate(layout, padre, false);
		((TextView) vista.findViewById(R.id.nombretxt)).setText(nombres[pos]);
		((TextView) vista.findViewById(R.id.fechatxt)).setText(fechas[pos]);
		((ImageView) vista.findViewById(R.id.imagen_polen)).setImageResource(damePolen(nombres[pos]));
		TextView nivel = (TextView) vista.findViewById(R.id.niveltxt);
		ImageView icono = (ImageView) vista.findViewById(R.id.nivelimg);
		int n = niveles[pos];
		// Any level outside 0..2, such as -1, shows the n/a text and clears the icon, so a
		// recycled row keeps no stale icon.
		if (n >= 0 && n < TEXTOS.length) {
			nivel.setText(TEXTOS[n]);
			icono.setImageResource(ICONOS[n]);
		} else {
			nivel.setText(R.string.nivel_na);
			icono.setImageDrawable(null);
		}
		return vista;
	}

	// imagen del polen con ese nombre
	private int damePolen(String nombre) {
		// Linear search by exact name, where the first match wins; returns 0 when no pollen has
		// that name.
		for (int i = 0; i < mipolen.SizeofPolen(); i++)
			if (mipolen.dameNombre(i).equals(nombre))
				return mipolen.dameIcono(i);
		return 0;
	}
}
