package adapter;

import android.app.Activity;

import com.google.android.gms.internal.ads.o2_2;

import es.cyvelio.android.UI.NivelesAdapter;
import es.cyvelio.android.alergia.NivelesPolen;
import es.cyvelio.android.alergia.R;

import java.util.Arrays;

/** Filas bajo el grafico: imagen, nombre y nivel de cada polen (las de la lista de niveles) */
public class PolenListAdapter extends NivelesAdapter {
	public PolenListAdapter(Activity activity, o2_2[] items, int type) {
		super(activity, R.layout.elemento_niveles, ((NivelesPolen) activity.getApplication()).getDataMNG(),
				names(items), new String[items.length], levels(items));
	}

	private static String[] names(o2_2[] items) {
		return Arrays.stream(items).map(item -> item.c).toArray(String[]::new);
	}

	private static int[] levels(o2_2[] items) {
		return Arrays.stream(items).mapToInt(item -> item.b).toArray();
	}
}
