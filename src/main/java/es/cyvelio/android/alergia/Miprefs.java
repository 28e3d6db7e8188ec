/*
 * Settings screen where the user picks which of the 53 pollen types to follow, the station whose
 * levels are shown, and whether the location should pick that station. Current values come from
 * the NivelesPolen application object. Each change is written straight back through its setters
 * and then goes through actualizawidgets so the home widgets redraw. The pollen array taken from
 * the application is the same array object the application holds, so the activity and the
 * application share it. Two collapsible panels and a version dialog, shown when the activity
 * starts with the inicio extra, complete the screen.
 */
package es.cyvelio.android.alergia;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import es.cyvelio.android.UI.ExpandAnimation;
import es.cyvelio.android.UI.Publicidad;
import es.cyvelio.android.alergia.data.DATAmanager;
import es.cyvelio.android.alergia.data.DataDB;
import es.cyvelio.android.alergia.data.Datos;
import es.cyvelio.android.alergia.fx.Fx;

public class Miprefs extends Activity implements View.OnClickListener{
	private NivelesPolen Globalapp;
	private boolean[] cpolen;
	private int nnivel;
	private DATAmanager mipolen;
	private Datos misdatos;
	private Spinner estaNivel;
	/**
	 * View ids of the pollen rows in display order. Position i here matches index i in cpolen and
	 * in the DATAmanager lookups, so the length must stay equal to the 53 entries the application
	 * allocates.
	 */
	private final int[] elementos = {R.id.polen1,R.id.polen2,R.id.polen3,R.id.polen4,R.id.polen5,R.id.polen6,R.id.polen7,R.id.polen8,R.id.polen9,
    		R.id.polen10,R.id.polen11,R.id.polen12,R.id.polen13,R.id.polen14,R.id.polen15,R.id.polen16,R.id.polen17,R.id.polen18,R.id.polen19,R.id.polen20,R.id.polen21,
    		R.id.polen22,R.id.polen23,R.id.polen24,R.id.polen25,R.id.polen26,R.id.polen27,R.id.polen28,R.id.polen29,R.id.polen30,R.id.polen31,R.id.polen32,R.id.polen33,
    		R.id.polen34,R.id.polen35,R.id.polen36,R.id.polen37,R.id.polen38,R.id.polen39,R.id.polen40,R.id.polen41,R.id.polen42,R.id.polen43,R.id.polen44,R.id.polen45,
    		R.id.polen46,R.id.polen47,R.id.polen48,R.id.polen49,R.id.polen50,R.id.polen51,R.id.polen52,R.id.polen53};
	/**
	 * Whether the select-all row last selected every pollen; it flips on each tap of that row.
	 */
	private boolean seltodo=false;
	private Fx efectFX;
	private boolean conGPS=true;
	private boolean desplegado=false;
	private boolean desplegado_polen=false;
	private Publicidad publi;
	/**
	 * Kept in a field so the close button's listener, created before the dialog exists, can
	 * dismiss it.
	 */
	private AlertDialog version_dialog;
	private Context contexto;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contexto=this;
        Globalapp=(NivelesPolen) getApplication();
        
        efectFX=new Fx(this);
        
        misdatos=new Datos(this);
        mipolen=((NivelesPolen) getApplication()).getDataMNG();
        
        publi=new Publicidad(this);
        
        int miver = Globalapp.GetVer();
        
        
        // A stored version below 2, which is 0 when it was never saved, is raised to the current
        // version constant and persisted.
        if(miver<2)
        {
        	Globalapp.SetVer(NivelesPolen.Version);
        }
        
        setContentView(R.layout.prefs);
        
        Bundle b = getIntent().getExtras();
        boolean esinicio=false;
        if(b!=null)
        	esinicio = b.getBoolean("inicio",false);
        
        // Callers pass the boolean extra inicio to open the location panel and show the version
        // dialog; with no extras both stay hidden.
        if(esinicio)
        {
        	DespliegaLocacalizacion(null);
        	muestraInfo();
        }
        
        CheckBox automatico=(CheckBox)findViewById(R.id.gps_o_manual);
        
        //obtenemos los datos
        cpolen = Globalapp.dameNpolen();
        nnivel = Globalapp.dameEstacionNprefs();
        conGPS = Globalapp.ConGPS();
        
        // Set before the listener is attached, so restoring the saved state does not write it back
        // or refresh the widgets.
        automatico.setChecked(conGPS);
        
        RellenaDatos();
        
        RelativeLayout miseltodo = (RelativeLayout) findViewById(R.id.todo);
        miseltodo.setOnClickListener(this);
        
        //Ponemos spinners
        estaNivel=(Spinner) findViewById(R.id.selnivel);
        
      
        DataDB database =new DataDB(this);
        Cursor ciudades = database.dameCiudades();
        
        
        String[] from = new String[] { "NOMBRE" };
        int[] to = new int[] { android.R.id.text1 };

        SimpleCursorAdapter mAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, ciudades, from, to);
            mAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        estaNivel.setAdapter(mAdapter);
        
        // Preselects the saved station by looking up its name among the cursor rows; getIndex
        // falls back to row 0 when no name matches.
        estaNivel.setSelection(getIndex(estaNivel, database.dameNombreCiudad(nnivel)));

        estaNivel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				Cursor cursor=(Cursor)parent.getItemAtPosition(pos);
				// Column 0 of the selected row is the station number stored as estacion_nivel, not
				// the spinner position; the log line shows both.
				nnivel=cursor.getInt(0);
				Globalapp.SetEstacionN(nnivel);
				Log.d("nuevo nivel", "pos spinner "+pos+" valor bd "+cursor.getInt(0));
				
				actualizawidgets();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
        	
        });
        
        
        //Escuchadores
        
      automatico.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
		
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Persisted at once, so dameEstacionN in the application starts or stops using the
				// GPS position on its next call.
				conGPS=isChecked;
				Globalapp.SetGPS(conGPS);
				actualizawidgets();
				
			}
		});
      
      //Ponemos el check
      
      automatico.setChecked(conGPS);

        
    }
    
   /**
    * Linear scan over the adapter rows that compares column 1 case-insensitively with the given
    * name. It returns the first match, or 0 when nothing matches or the spinner is empty. Setting
    * i to the count ends the loop like a break.
    */
   private int getIndex(Spinner spinner, String myString){

	   int index = 0;

	   for (int i=0;i<spinner.getCount();i++){
	       if (((Cursor) spinner.getItemAtPosition(i)).getString(1).equalsIgnoreCase(myString)){
	           index = i;
	           i=spinner.getCount();//stops the loop
	       }
	    }
	   return index;
	}
   
    @Override
    public void onStart()
    {
    	super.onStart();
    	// The ad banner is inserted into the publi container each time the activity becomes
    	// visible.
    	publi.insertaPubli((LinearLayout)findViewById(R.id.publi));
    }
    
    /**
     * Binds each pollen row to its data. Every row layout must hold the icon at child 0, the check
     * box at child 1 and a column of two texts at child 2, so reordering the layout breaks these
     * casts. Check boxes are made non-clickable so taps land on the whole row and reach onClick.
     */
    private void RellenaDatos()
    {
    	TextView nombre,nombreC;
    	ImageView imagen;
    	CheckBox box;
    	RelativeLayout elemento;
    	LinearLayout textos;
    	int lon=elementos.length;
    	
    	for(int i=0;i<lon;i++)
    	{
    		//obtenemos el layout
    		elemento=(RelativeLayout) findViewById(elementos[i]);
    		textos=(LinearLayout)elemento.getChildAt(2);
    		
    		//sacamos los elemnetos del layout
    		nombre=(TextView) (textos).getChildAt(0);
    		nombreC=(TextView) (textos).getChildAt(1);
    		imagen=(ImageView) (elemento.getChildAt(0));
    		box=(CheckBox) (elemento.getChildAt(1));
    		
    		//Modifico el estado
    		box.setChecked(cpolen[i]);
    		box.setClickable(false);
    		nombre.setText(mipolen.dameNombre(i));
    		nombreC.setText(mipolen.dameNombreC(i));
    		imagen.setImageResource(mipolen.dameIcono(i));
    		
    		//añado al escuchador
    		elemento.setOnClickListener(this);
    	}
    }
    
    /**
     * Flips one pollen, persists it through SetPolen and refreshes the widgets, then updates the
     * check box to match.
     */
    private void togglePolen(int pos)
    {
    	RelativeLayout elemento=(RelativeLayout) findViewById(elementos[pos]);
    	CheckBox box = (CheckBox) elemento.getChildAt(1);
		
    	cpolen[pos]=!cpolen[pos];
		Globalapp.SetPolen(cpolen[pos],pos);
		Log.d("polen"+pos,cpolen[pos]+"");
		actualizawidgets();
		//cambio el check correspondiente
		
		box.setChecked(cpolen[pos]);
    }
    
    
    /**
     * Same as the single-argument version, but forces the given state, so select-all leaves every
     * row equal whatever its prior value.
     */
    private void togglePolen(int pos, boolean estado)
    {
    	RelativeLayout elemento=(RelativeLayout) findViewById(elementos[pos]);
    	CheckBox box = (CheckBox) elemento.getChildAt(1);
		
    	cpolen[pos]=estado;
		Globalapp.SetPolen(cpolen[pos],pos);
		actualizawidgets();
		//cambio el check correspondiente
		
		box.setChecked(cpolen[pos]);
    }

	/**
	 * Row taps are found by matching the view id against elementos, and the index found is the
	 * pollen position; the select-all row is handled by the switch below.
	 */
	public void onClick(View v) {
		TextView seltext;
		int lon=elementos.length;
		
		for(int i=0;i<lon;i++)
		{
			if(elementos[i]==v.getId())
			{
				efectFX.vibra();
				togglePolen(i);
				break;
			}
		}
		
		
		switch (v.getId()) {
		case R.id.todo:
			seltext=(TextView)((RelativeLayout) findViewById(R.id.todo)).getChildAt(0);
			// The label offers the next action. When seltodo is false, this tap selects
			// everything, so the label switches to enada for deselecting; the reverse happens on
			// the following tap.
			if(seltodo)
				seltext.setText(R.string.etodo);
			else
				seltext.setText(R.string.enada);
			
			seltodo=!seltodo;
			efectFX.vibra();
			
			// Each of the 53 calls commits the preferences and sends its own widget update
			// broadcast.
			for(int i=0;i<lon;i++)
			{
				togglePolen(i,seltodo);
			}
			
			
			break;

		}
	}  
	
	/**
	 * Expands or collapses the location panel with a 500 ms bouncing animation. The view argument
	 * is never read, which lets onCreate call this with null.
	 */
	public void DespliegaLocacalizacion(View view)
	{
		
		Fx.vibra(30, this);
		LinearLayout toolbar = (LinearLayout) findViewById(R.id.localizacion);
        ExpandAnimation expandAni = new ExpandAnimation(toolbar, 500);
        expandAni.setInterpolator(new BounceInterpolator());
        
        TextView texto_boton=(TextView) findViewById(R.id.boton_localizacion);
        
        //vemos si estamos desplegados o no
        if(desplegado)
        {
        	//punta arriba
        	texto_boton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangulo3, 0);
        }
        else
        {
        	//punta abajo
        	texto_boton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangulo4, 0);
        }
        
        //cambiamos el estado
        desplegado=!desplegado;
        
        toolbar.startAnimation(expandAni);
	}
	
	
	/**
	 * Shows or hides the pollen list by switching visibility directly, without animation, and
	 * swaps the arrow icon the same way as the location panel.
	 */
	public void DespliegaPolen(View view)
	{
		
		Fx.vibra(30, this);
		LinearLayout toolbar = (LinearLayout) findViewById(R.id.polenes);
        
        TextView texto_boton=(TextView) findViewById(R.id.titulo1);
        
        //vemos si estamos desplegados o no
        if(desplegado_polen)
        {
        	//punta arriba
        	toolbar.setVisibility(View.GONE);
        	texto_boton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangulo3, 0);
        }
        else
        {
        	//punta abajo
        	toolbar.setVisibility(View.VISIBLE);
        	texto_boton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangulo4, 0);
        }
        
        //cambiamos el estado
        desplegado_polen=!desplegado_polen;
	}
	
	/**
	 * Builds the version dialog from the ver layout with no title; the close button vibrates
	 * briefly and dismisses it through version_dialog.
	 */
	public void muestraInfo()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(Miprefs.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
        
        builder.setCustomTitle(null);
        
        View customView=inflater.inflate(R.layout.ver, null, false);
        
        Button cerrar=(Button) customView.findViewById(R.id.boton);
        cerrar.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View arg0) {
				Fx.vibra(20,contexto);
	        	version_dialog.dismiss();
				
			}
		});
        
        
        builder.setView(customView);
        
        version_dialog = builder.create();
        
        version_dialog.getWindow().setBackgroundDrawableResource(R.color.sombra);
        
        version_dialog.show();
	}
	
	/**
	 * Collects the ids of every placed MiWidget1 instance and sends them in a broadcast with
	 * action DIOX_NIVEL_POLEN, which receivers registered for that action use to redraw. The
	 * broadcast is sent even when the id array is empty.
	 */
	private void actualizawidgets()
	{
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		ComponentName thisWidget = new ComponentName(getApplicationContext(), MiWidget1.class);
		int[] mis_id;
		mis_id=appWidgetManager.getAppWidgetIds(thisWidget);
		
		Intent update_widget=new Intent();
		update_widget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mis_id);
		update_widget.setAction("DIOX_NIVEL_POLEN");
		getApplicationContext().sendBroadcast(update_widget);
	}
	
	/**
	 * Back button handler: a short vibration, then the activity closes.
	 */
	public void volver(View view)
    {
    	Fx.vibra(30,this);
    	finish();
    }
	

}
