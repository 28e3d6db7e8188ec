/*
 * Home screen activity that shows the maximum pollen alert level for the chosen station, and links
 * to the other screens. On creation it opens the preferences screen when the stored preference
 * version is older than Constantes.version, or when SoyInicial returns false. Both onStart and
 * onResume read the station and level from the application object, then draw the gauge and
 * broadcast a refresh to the home-screen widgets. The navigation handlers start other activities
 * through Fx, with a custom transition.
 */
package es.cyvelio.android.alergia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.cyvelio.android.UI.Publicidad;
import es.cyvelio.android.alergia.data.Constantes;
import es.cyvelio.android.alergia.fx.Fx;
import es.cyvelio.android.alergia.fx.textoTTF;


public class main extends Activity  {
	
	private NivelesPolen Globalapp;
	private int nnivel;		//numero de la estacion de la ciudad
	private TextView niveltxt,miciudad;
	/**
	 * Static, so other classes can read the most recently shown level without a reference to this
	 * activity; it is overwritten on each PonNivel call.
	 */
	public static int alertamax;	
	private textoTTF textoFx;
	private Publicidad publi;	
	private Fx efectFX;
		
    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // permitAll lets this thread do disk and network work without StrictMode penalties; older
        // platform versions skip the builder.
        if (Build.VERSION.SDK_INT > 9) {
    	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    	    StrictMode.setThreadPolicy(policy);
    	  }
    	setContentView(R.layout.main);    
    	textoFx = new textoTTF(this);
    	efectFX = new Fx(this);
    	publi	= new Publicidad(this); 
    	
    	Globalapp = (NivelesPolen) getApplication();
    	niveltxt= (TextView)findViewById(R.id.niveltxt);    	
    	miciudad= (TextView)findViewById(R.id.ciudad);
    	
    	textoFx.asignaFuente((TextView)findViewById(R.id.niveltxt), 0,0);
    	
    	boolean inicial= Globalapp.SoyInicial();
    	
    	// For example, a stored version of 1 against the current 2 sends the user to preferences
    	// even on a later launch. SetPrefs runs first so that the stored values exist before
    	// Miprefs opens.
    	if(Globalapp.dameVer()<Constantes.version || !inicial){ //si aun no guardo prefs
			Globalapp.SetPrefs();
			Intent i = new Intent(this, Miprefs.class);
		    // The "inicio" extra tells Miprefs it was opened by this first-run check rather than
		    // from the menu.
		    i.putExtra("inicio", true);
		    
			startActivity(i); //lanza prefs
			
		}
    	
    	
    }
    
    
    @Override
	public void onStart(){
    	super.onStart();
    	
    	nnivel=Globalapp.dameEstacionN();
    	// The level is fetched again on each start, so a return from another screen shows fresh
    	// data.
    	PonNivel(Globalapp.GetNivelMax()); //consigue datos y ponlos
    	actualizawidgets();    	    	
		publi.insertaPubli((LinearLayout)findViewById(R.id.publi));
		
	}
   	
    
    private void inicia(Class destina){
		//Lanza el activity destina con el efecto de Fx
    	efectFX.iniciaActivity(this, destina);		
		//anim de transicion de activities
		overridePendingTransition(R.anim.enter,R.anim.exit);
	}
    
    /**
     * Any value other than 0, 1 or 2 falls to the n/a gauge; for example, the -1 that a failed
     * fetch yields.
     */
    private void PonNivel(int alerta){
    	//muestra la ciudad y el medidor segun el nivel de alerta (0 bajo, 1 medio, 2 alto, otro n/a)
    	alertamax=alerta; 
    	Log.d("max nivel",""+alertamax);
    	
    	// The city label is set before the switch, so it is shown even when the level is n/a.
    	miciudad.setText(Globalapp.misdatos.dameNombreEstacionNivel(nnivel));
    	switch (alerta) {
		case 0:
			niveltxt.setText(R.string.nivel_bajo);
			niveltxt.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.medidor_ba,0,0);
			break;
		case 1:
			niveltxt.setText(R.string.nivel_medio);
			niveltxt.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.medidor_me,0,0);
			break;
		case 2:
			niveltxt.setText(R.string.nivel_alto);
			niveltxt.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.medidor_al,0,0);
			break;
		default:
			niveltxt.setText(R.string.nivel_na);
			niveltxt.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.medidor_na,0,0);
			break;
		}    	
    }

    //FUNCIONES PARA LANZAR ACTIVIDADES CON LA ANIMACION---------------------------------------------------------------
	public void ir_niveles(View view){
		inicia(Nivel.class);
	}

	public void ir_glosario(View view){
		inicia(Glosario.class);
	}
	
	public void ir_grafico(View view){
		inicia(Polen.class);
	}
	
	public void ir_prefs(View view){
		inicia(Miprefs.class);
	}
	public void ir_about(View view){
		inicia(About.class);
	}
	
		
	//-------------------------------------------------------------------------------------------
	 //Lanzador de menu pulsando sobre cada seccion	
	public void onClick(View v) {
	  	   // View ids not listed here are ignored.
	  	   switch (v.getId()) {
	  	      case R.id.seccion2:
	  	    	 inicia(Polen.class);
		         break;	  	      
	  	      case R.id.seccion5:
	  	    	  inicia(Glosario.class);	  		 
	  		     break;
		      case R.id.seccion3:
		    	  inicia(Miprefs.class);
		    	  break;
		      case R.id.seccion4:
		    	  inicia(About.class);
		    	  break;
	  	    }
	  	
	 }
	
    @Override
	public void onResume(){
		super.onResume(); 		
		// Preferences are reloaded here because Miprefs may have changed the station while this
		// activity was paused.
		Globalapp.GetPrefs(); //recojo de nuevo las prefs elegidas
    	nnivel=Globalapp.dameEstacionN();
    	int alertaMax=Globalapp.GetNivelMax();
		PonNivel(alertaMax); //consigue datos y ponlos		
		actualizawidgets();   		
	}
    
    private void actualizawidgets(){
    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
         /* ids de los widgets que hay que actualizar */
        ComponentName name = new ComponentName(getApplicationContext(),MiWidget1.class);
        // Gathers every placed instance of MiWidget1; the array is empty if none are on the home
        // screen.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(name);    
        Intent update_widget= new Intent();
        
         update_widget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
         // The intent names no component, so any receiver registered for this action string gets
         // it together with the widget ids.
         update_widget.setAction("DIOX_NIVEL_POLEN");
         getApplicationContext().sendBroadcast(update_widget);

  
    }
  
    
}
