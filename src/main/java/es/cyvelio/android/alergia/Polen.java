/*
 * Shows a pollen-level chart image for a chosen station, a set of pollen types and a number of
 * past days, all downloaded as one bitmap. The station index, pollen flags and day count are read
 * from the application object at start and written back when the spinner or the day field changes.
 * Each of those changes calls ObtenGrafico, which builds the request with getGraphURL and fetches
 * and decodes it with getDrawableFromUrl. The caller then puts the bitmap into the image view.
 * Orientation changes are handled in onConfigurationChanged, which re-inflates the layout and
 * re-binds the same listeners.
 */
package es.cyvelio.android.alergia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import es.cyvelio.android.UI.ExpandAnimation;
import es.cyvelio.android.UI.Publicidad;
import es.cyvelio.android.alergia.data.DATAmanager;
import es.cyvelio.android.alergia.data.Datos;
import es.cyvelio.android.alergia.fx.Fx;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("NewApi")
public class Polen extends Activity implements AdapterView.OnItemSelectedListener,View.OnClickListener {

	/**
	 * Application-wide holder; station, days and pollen selection are read from it in onCreate and
	 * saved back to it by the spinner and day-field handlers.
	 */
	private NivelesPolen Globalapp;
	/**
	 * Last downloaded chart, or null when the last fetch failed or its data could not be decoded;
	 * onConfigurationChanged shows it again instead of fetching.
	 */
	private Bitmap grafico=null;
	private DATAmanager mipolen;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Pollen-type flags handed to DATAmanager.damepolen to form the pollen part of the query.
	 */
	private boolean[] polen;
	private int dias,num_estacion;
	private Spinner provincia; 
	private Datos misDatos;
	private EditText periodo;
	private LinearLayout toolbar;
	/**
	 * Whether the toolbar is expanded; it picks the label and arrow in Despliega and is reset to
	 * false whenever the layout is rebuilt.
	 */
	private boolean desplegado=false;
	private TextView texto_boton;
	private Publicidad publi;

	public void volver(View view)
	{
		Fx.vibra(30,this);
		finish();
	}
	
	/**
	 * Label and arrow are chosen from the state before the flip, so a collapsed toolbar gets
	 * texto_boton2 and triangulo4 and is then marked expanded.
	 */
	public void Despliega(View view)
	{
		Fx.vibra(30,this);
		
		
		ExpandAnimation expandAni = new ExpandAnimation(toolbar, 500);

		expandAni.setInterpolator(new android.view.animation.BounceInterpolator());
		
		if(desplegado){
			texto_boton.setText(R.string.texto_boton);
			texto_boton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangulo3, 0);
		}
		else {
			texto_boton.setText(R.string.texto_boton2);
			texto_boton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangulo4, 0);
		}
		
		desplegado=(desplegado)?false:true;
		
		toolbar.startAnimation(expandAni);
	}
	
	/**
	 * Hides the keyboard, then, if the text is not empty, rounds it to whole days (for example
	 * "7.6" gives 8), stores it globally and refetches the chart. Returning false leaves the
	 * action to the default handling.
	 */
	public final TextView.OnEditorActionListener editaDias= new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Ocultamos el teclado tras la edición del dato
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			inputManager.hideSoftInputFromWindow(periodo.getWindowToken(), 0);
			if((periodo.getText().toString()).compareTo("")!=0) {
				dias=(Math.round(Float.valueOf(periodo.getText().toString())));
				Globalapp.SetDias(dias);
				ObtenGrafico();
				if(grafico!=null){
					ImageView imagen = (ImageView) findViewById(R.id.imagen);
					imagen.setImageBitmap(grafico);
				}
			}
			return false;
		}
	};

	private void ObtenGrafico () {
		// Clearing the field and the view first means a failed fetch leaves an empty image rather
		// than the previous chart; exceptions are only logged.
		grafico=null;
		((ImageView) findViewById(R.id.imagen)).setImageBitmap(null);
		try {
			Log.d("num_estacion", "" + num_estacion);
			grafico = getDrawableFromUrl(getGraphURL(num_estacion, polen, dias));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Counts back from the current moment from Calendar.getInstance; with dias 7 on the 10th of a
	 * month it returns the 3rd.
	 */
	private Date restarsemana(Date d,int dias)
	{
		Calendar fecha = Calendar.getInstance();
		fecha.add(Calendar.DAY_OF_MONTH, -dias);
		return fecha.getTime();
	}

	/**
	 * Builds a 700×500 chart query from dias days ago to today, both as dd/MM/yyyy; Datos turns
	 * the station index into a name and damepolen supplies the pollen parameters.
	 */
	private String getGraphURL(int estacion,boolean[] polen, int dias) {



		Date d = new Date();
		SimpleDateFormat d1 = new SimpleDateFormat("dd/MM/yyyy");
		String Nestacion=misDatos.dameNombreEstacion(estacion);

		String url = "http://www.polenes.com/graficos/Graf?"
				+ "type=5"
				+ "&initGradColor=0"
				+ "&finalGradColor=0"
				+ "&width=700"
				+ "&height=500"
				+ "&prov=" + Nestacion
				+ "&fdesde=" + d1.format(restarsemana(d,dias))
				+ "&fhasta=" + d1.format(d)
				+ mipolen.damepolen(polen)
				+ "&polensolo=N"
				+ "&idio=ES"
				+ "&comparar=";


		Log.d("url imagen",url);


		return url;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Permitimos el acceso a red desde el hilo principal
		if (Build.VERSION.SDK_INT > 9)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		publi=new Publicidad(this);

		misDatos= new Datos(this);


		// State is loaded before the views are set up because setSelection and setText below
		// depend on num_estacion and dias.
		Globalapp = (NivelesPolen)getApplication();
		mipolen= Globalapp.getDataMNG();
		polen = Globalapp.dameGpolen();
		dias = Globalapp.dameDias();
		num_estacion=Globalapp.dameEstacionG();

		setContentView(R.layout.polen);
		toolbar=(LinearLayout)findViewById(R.id.toolbar);
		((LinearLayout.LayoutParams) toolbar.getLayoutParams()).bottomMargin = -50;

		texto_boton = (TextView)findViewById(R.id.botontxt); 
		provincia = (Spinner)findViewById(R.id.selgraf);
		provincia.setSelection(num_estacion);

		periodo=(EditText)findViewById(R.id.periodo);
		periodo.setText(""+dias);
		periodo.setOnClickListener(this);
		periodo.setOnEditorActionListener(editaDias);

		ObtenGrafico();

		if(grafico!=null) {
			ImageView imagen = (ImageView) findViewById(R.id.imagen);
			imagen.setImageBitmap(grafico);
		}
		
		// Ads are inserted only outside landscape orientation, here and after a configuration
		// change.
		if(this.getResources().getConfiguration().orientation!=Configuration.ORIENTATION_LANDSCAPE) {
			publi.insertaPubli((LinearLayout)findViewById(R.id.publi));
		}
		// The spinner listener is attached last, after the initial selection is set and the first
		// chart is fetched.
		provincia.setOnItemSelectedListener(this);

	}

	/**
	 * Sends a request with a fixed User-agent header and decodes the response body with
	 * BitmapFactory.decodeStream, which yields null for undecodable data; every caller checks for
	 * null before displaying.
	 */
	private Bitmap getDrawableFromUrl(String url)  throws IOException, MalformedURLException {
		Bitmap Bimagen;

		URL newurl = new URL(url);
		HttpURLConnection connection = (HttpURLConnection) newurl.openConnection();
		connection.setRequestProperty("User-agent","Mozilla/4.0");
		connection.connect();

		// Utilizamos un stream buffered
		BufferedInputStream bis = new BufferedInputStream (connection.getInputStream());

		// Creamos el mapa de bits a partir del stream de entrada
		Bimagen=BitmapFactory.decodeStream(bis); 

		// Cerramos el stream de entrada
		bis.close();
		return Bimagen;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * Grafico is consumed with no action, Prefs opens Miprefs, and other items go to the default
	 * handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean next=false;
		switch (item.getItemId()) {
		case R.id.Grafico:
			next=true;
			break;
		case R.id.Prefs:
			Intent settingsActivity = new Intent(this,
					Miprefs.class);
			startActivity(settingsActivity);
			next=true;
			break;
		default:
			next= super.onOptionsItemSelected(item);
			break;
		}
		return next;
	}

	/**
	 * Re-inflates the layout, so every view reference is looked up again and its listeners
	 * re-attached; the chart is only refetched when grafico is null.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int l = this.getResources().getConfiguration().orientation;

		// Aprovechamos el cambio de orientación para "reformatear" la interfaz
		setContentView(R.layout.polen);
		toolbar=(LinearLayout)findViewById(R.id.toolbar);
		((LinearLayout.LayoutParams) toolbar.getLayoutParams()).bottomMargin = -50;
		texto_boton = (TextView)findViewById(R.id.botontxt);
		// The new layout starts collapsed, so the flag is reset to match it.
		desplegado=false;

		ImageView imagen = (ImageView)findViewById(R.id.imagen);

		// Recuperamos el Spinner del nuevo layout
		num_estacion=Globalapp.dameEstacionG();
		provincia = (Spinner)findViewById(R.id.selgraf);
		provincia.setSelection(num_estacion);

		// Restauramos el contenido de la caja de texto "periodo"
		periodo=(EditText)findViewById(R.id.periodo);
		periodo.setOnClickListener(this);
		periodo.setOnEditorActionListener(editaDias);
		periodo.setText(""+dias);

		if(grafico!=null) {
			imagen.setImageBitmap(grafico);
		}
		else {
			ObtenGrafico();
			if(grafico!=null) {
				imagen.setImageBitmap(grafico);
			}
		}
		
		if(l!=Configuration.ORIENTATION_LANDSCAPE)	publi.insertaPubli((LinearLayout)findViewById(R.id.publi));

		// Volvemos a establecer el "escuchador" del Spinner
		provincia.setOnItemSelectedListener(this);

	}


	/**
	 * The spinner position is used directly as the station index; it is saved globally and the
	 * chart is refetched for it.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
		num_estacion=pos;
		Globalapp.SetEstacionG(pos);
		ObtenGrafico() ;
		if(grafico!=null) {
			ImageView imagen = (ImageView) findViewById(R.id.imagen);
			imagen.setImageBitmap(grafico);
		}
	}


	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Tapping the day field clears it so a new number can be typed; editaDias ignores empty text,
	 * so clearing alone causes no fetch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.periodo:
			periodo.setText("");
			break;
		default:
			break;
		}		
	}

}
