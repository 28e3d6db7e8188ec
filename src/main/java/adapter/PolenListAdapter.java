package adapter;

import android.app.Activity;

import es.cyvelio.android.UI.NivelesAdapter;
import es.cyvelio.android.alergia.NivelesPolen;
import es.cyvelio.android.alergia.R;

import java.util.Arrays;

import model.PollenItem;

/** Filas bajo el grafico: imagen, nombre y nivel de cada polen (las de la lista de niveles) */
public class PolenListAdapter extends NivelesAdapter {
	/**
	 * The date array gets one slot per item so positions line up with names and levels; its slots
	 * stay null.
	 */
	public PolenListAdapter(Activity activity, PollenItem[] items, int type) {
		super(activity, R.layout.elemento_niveles, ((NivelesPolen) activity.getApplication()).getDataMNG(),
				names(items), new String[items.length], levels(items));
	}

	private static String[] names(PollenItem[] items) {
		return Arrays.stream(items).map(item -> item.name).toArray(String[]::new);
	}

	private static int[] levels(PollenItem[] items) {
		return Arrays.stream(items).mapToInt(item -> item.level).toArray();
	}
}
