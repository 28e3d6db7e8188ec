/*
 * Runs the pollen glossary in one of two modes, chosen by the "comando" extra. Without the extra,
 * or with a negative value, it lists every pollen in DATAmanager. With a position, it shows that
 * pollen's details. Tapping a list row starts this same activity again through Fx with the row
 * position, so the details open as a new screen over the list. The position is the key shared by
 * list rows and DATAmanager entries.
 */
package es.cyvelio.android.alergia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import es.cyvelio.android.alergia.data.DATAmanager;
import es.cyvelio.android.alergia.fx.Fx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Glosario de polenes: la lista y, con el extra "comando", los detalles de un polen
 */
public class Glosario extends Activity implements AdapterView.OnItemClickListener {
	private DATAmanager mipolen;
	private Fx efectFX;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mipolen = ((NivelesPolen) getApplication()).getDataMNG();
		efectFX = new Fx(this);
		// The default of -1 means no extra, so list mode is used. For example, tapping the third
		// row passes 2 and opens the details of pollen 2.
		int pos = getIntent().getIntExtra("comando", -1);
		if (pos < 0)
			muestraLista();
		else
			muestraPolen(pos);
	}

	private void muestraLista() {
		setContentView(R.layout.glosario);
		// Each row is a map whose keys match the from array given to SimpleAdapter, which binds
		// icon, name and scientific name to the row views in that order.
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < mipolen.SizeofPolen(); i++) {
			Map<String, Object> fila = new HashMap<String, Object>();
			fila.put("icono", mipolen.dameIcono(i));
			fila.put("nombre", mipolen.dameNombre(i));
			fila.put("cienti", mipolen.dameNombreC(i));
			filas.add(fila);
		}
		ListView lista = (ListView) findViewById(R.id.menu_content);
		lista.setAdapter(new SimpleAdapter(this, filas, R.layout.polen_list,
				new String[]{"icono", "nombre", "cienti"},
				new int[]{R.id.imagen_polen, R.id.nombre_polen, R.id.cienti_polen}));
		lista.setOnItemClickListener(this);
	}

	private void muestraPolen(int pos) {
		setContentView(R.layout.glosario_polen);
		((ImageView) findViewById(R.id.imagen)).setImageResource(mipolen.dameIcono(pos));
		((TextView) findViewById(R.id.nombre)).setText(mipolen.dameNombre(pos));
		((TextView) findViewById(R.id.nombre_cientifico)).setText(mipolen.dameNombreC(pos));
		((TextView) findViewById(R.id.floracion)).setText(mipolen.dameFloracion(pos));
		((TextView) findViewById(R.id.descripcion)).setText(mipolen.dameDescripcion(pos));
		((TextView) findViewById(R.id.referencia)).setText(mipolen.dameRef(pos));
	}

	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The row position equals the DATAmanager index, because the rows are added in index
		// order.
		efectFX.iniciaActivity(this, Glosario.class, pos);
	}

	public void volver(View view) {
		Fx.vibra(30, this);
		finish();
	}
}
