/*
 * Application object that holds the user's settings for the whole app. It loads them from the
 * settings SharedPreferences at start and keeps them in fields, and each setter updates its field
 * and commits the same key at once. It also owns the shared Datos and DATAmanager helpers, a GPS
 * helper, and two receivers that cache the last position and level array broadcast by the
 * services. dameEstacionN chooses the station from either the location or the saved choice, and
 * the level queries pass that station with the selected pollens to Datos.
 */
package es.cyvelio.android.alergia;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import es.cyvelio.android.alergia.data.DATAmanager;
import es.cyvelio.android.alergia.data.Datos;
import es.cyvelio.android.alergia.data.GPSmanager;
import es.cyvelio.android.alergia.data.contenedores.DatosPolenContainer;

public class NivelesPolen extends Application
{
	static final String LOG_TAG = "MainAPP";
	private SharedPreferences.Editor editor;
	private SharedPreferences prefs;
	private int version;
	private boolean SoyInicial;
	//array de polenes
	private boolean cpolen[];
	/**
	 * Same selection re-indexed by the number dameNumeroP gives each position, keeping only
	 * numbers below 22.
	 */
	private boolean gpolen[];
	private int estacion_graf;
	private int estacion_nivel;
	private int dias;
	private int miver;
	
	public Datos misdatos;
	public DATAmanager mispolen;
	
	
	private int[] niveles;
	
	private boolean conGPS=true;
	private GPSmanager gps;
	private Double latitud=0.0;
	private Double longitud=0.0;
	
	public static final int Version=2;
	
	@Override
    public void onCreate()
	{
		super.onCreate();
		
		Log.d(LOG_TAG, "Inicio app");
		
		//Pedimos datos
		prefs=getSharedPreferences("settings",Context.MODE_PRIVATE);
		editor=prefs.edit();
		
		//Inicio variables
		cpolen=new boolean[53];
		gpolen=new boolean[22];
		niveles=new int[53];
		
		//Llenamos las variables
		GetPrefs();
		
		
		
		//comprobamos localizacion
		gps=new GPSmanager(this);

		//inicializo la libreria de datos
		misdatos=new Datos(this);
		mispolen=new DATAmanager(this);
		
		
		//Conectamos con los servicios
		registerReceiver(broadcastGPSReceiver, new IntentFilter("es.cyvelio.android.GPSService"));
		registerReceiver(broadcastDataReceiver, new IntentFilter("es.cyvelio.android.PolenDataService"));
		
	}
	
	//Servicios
	
	private BroadcastReceiver broadcastGPSReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// 0.0 is used when the extra is absent; dameEstacionN treats a position of (0,0) as
        	// having no fix.
        	latitud=intent.getDoubleExtra("latitud", 0.00);
        	longitud=intent.getDoubleExtra("longitud", 0.00);
        	Log.d("paso", "gps");
        }
      };
      
      private BroadcastReceiver broadcastDataReceiver = new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            // Replaces the cached array with the one sent; it becomes null when the intent has no
            // datos extra.
            niveles=intent.getIntArrayExtra("datos");
          }
        };
	
	//PREfs
	public void SetPrefs()
	{
		// Writes the first-run defaults: every pollen selected, 15 days, station 0, GPS on, and
		// the initialized flag. In memory, only cpolen and conGPS are updated here.
		editor.putBoolean("initialized", true);
		
		SoyInicial=true;
		
		//Inicialmente todo a 1
		for(int i=0;i<53;i++)
		{
			cpolen[i]=true;
			editor.putBoolean("polen"+i, cpolen[i]);
		}
		
		editor.putInt("dias", 15);
		editor.putInt("estacion_nivel", 0);
		editor.putBoolean("conGPS", true);
		
		conGPS=true;
		
		editor.commit();
	}
	
	public void GetPrefs()
	{
		// A local DATAmanager is needed because onCreate creates mispolen only after GetPrefs
		// runs.
		DATAmanager misDatos=new DATAmanager(this);
		int npolen;
		
		SoyInicial=prefs.getBoolean("initialized", false);
		version=miver=prefs.getInt("version",0); //leo la version desde el alta
		
		//leo los datos
		for(int i=0;i<53;i++)
		{
			// Missing keys read as false, so no pollen is selected until SetPrefs has run.
			cpolen[i]=prefs.getBoolean("polen"+i, false);
			
			//convierto el orden de las variables
			npolen=misDatos.dameNumeroP((int)i);
			// If position 5 maps to number 3, gpolen[3] takes the value stored under polen5;
			// numbers of 22 and above have no slot.
			if(npolen<22)
				gpolen[(int) npolen]=prefs.getBoolean("polen"+i, false);
		}
		
		//Leo la posicion por defecto
		conGPS=prefs.getBoolean("conGPS", true);
		estacion_nivel=prefs.getInt("estacion_nivel", 0);
		estacion_graf=prefs.getInt("estacion_graf", 0);
		
		//Cargamos otras configuraciones
		dias=prefs.getInt("dias", 15);
		
		if(dias==0)
			dias=15;
	}
	
	public int GetVer()
	{
		return version;
	}
	
	public void SetVer(int ver)
	{
		version=ver;
		editor.putInt("version", version);
		
		editor.commit();
	}
	
	public boolean SoyInicial()
	{
		return SoyInicial;
	}
	
	public boolean ConGPS()
	{
		return conGPS;
	}
	
	public boolean[] dameGpolen()
	{
		return gpolen;
	}
	
	public boolean[] dameNpolen()
	{
		return cpolen;
	}
	
	public int dameEstacionG()
	{
		return estacion_graf;
	}
	
	/**
	 * Station used for level queries. With GPS on and a location available, Datos maps the
	 * position to a city. A position of exactly (0,0) falls back to the saved station, as do GPS
	 * being off or no location.
	 */
	public int dameEstacionN()
	{
		//compruebo si hay posicion
		int ciudad;
		
		if(hayPosicion() && ConGPS())
		{
			double[] p=damePosicion();
			Log.d("posicion", "lat "+p[0]+" lon "+p[1]);
			if(p[0]==0 && p[1]==0)
				ciudad=estacion_nivel;
			else
				ciudad=misdatos.dameCiudad(p[0],p[1]);
		}
		else
		{
			//sino devuelve la que esta puesta
			Log.d("sinGPS", ""+estacion_nivel);
			ciudad=estacion_nivel;
		}
		
		
		return ciudad;
	}
	
	/**
	 * Saved station only, ignoring the location, so the preferences spinner shows the user's own
	 * choice.
	 */
	public int dameEstacionNprefs()
	{
		
		return estacion_nivel;
	}
	
	public void SetEstacionG(int num)
	{
		estacion_graf=num;
		editor.putInt("estacion_graf", num);
		editor.commit();
	}
	
	public void SetEstacionN(int num)
	{
		estacion_nivel=num;
		editor.putInt("estacion_nivel", num);
		editor.commit();
	}

	
	public void SetGPS(boolean _conGPS)
	{
		conGPS=_conGPS;
		Log.d("GPS",""+_conGPS);
		editor.putBoolean("conGPS",_conGPS);
		
		
		editor.commit();
	}
	
	public void SetPolen(boolean valor,int pos)
	{
		cpolen[pos]=valor;
		editor.putBoolean("polen"+pos, cpolen[pos]);
		
		
		editor.commit();
	}
	
	public int dameDias()
	{
		return dias;
	}
	
	public int dameVer()
	{
		return miver;
	}
	
	public void SetDias(int _dias)
	{
		dias=_dias;
		editor.putInt("dias", dias);
		
		
		editor.commit();
	}
	
	/********************************************************************************
     *** Localizacion
     ***
     ********************************************************************************/
	
	
	public boolean hayPosicion()
	{
		
		 return gps.canGetLocation();
		
	}
	
	/**
	 * Refreshes the cached coordinates from the GPS helper when it can locate; otherwise returns
	 * the last values, which come from the GPS broadcast or are still 0.0.
	 */
	public double[] damePosicion()
	{
		
		
		if(gps.canGetLocation())
		{
			latitud = gps.getLatitud();
			longitud = gps.getLongitud();
		}
		
		double[] pos={latitud,longitud};
		return pos;
		
	}
	
	
     /********************************************************************************
     *** Lectura de datos
     ***
     ********************************************************************************/
	
	
	private String formaCadena()
	{
		// Adds one &mipolen[]= pair per selected position using its dameNumeroP number. If
		// positions 0 and 2 were selected and mapped to 4 and 7, the result is
		// &mipolen[]=4&mipolen[]=7; with nothing selected it is empty.
		String cadena="";
		
		for(int i=0;i<cpolen.length;i++)
		{
			if(cpolen[i]==true)
				cadena+="&mipolen[]="+mispolen.dameNumeroP(i);
		}
		
		return cadena;
		
	}
	
	
	/**
	 * Highest level among the selected pollens at the station from dameEstacionN; max starts at 0,
	 * so an empty result gives 0.
	 */
	public int GetNivelMax()
	{
		
		DatosPolenContainer[] datos;
		int max=0;
		
		

		datos=misdatos.DameNiveles(cpolen, dameEstacionN());
		
		for(int i=0;i<datos.length;i++)
		{
			if(max<datos[i].nivel)
				max=datos[i].nivel;
		}

		return max;
	}
	
	
	public DatosPolenContainer[] DameNivelesPolen(boolean[] cpolen,int nciudad)
	{
		DatosPolenContainer[] DatosP;
		
		DatosP=misdatos.DameNiveles(cpolen, nciudad);
		
		return DatosP;
	}
	
	
	public DATAmanager getDataMNG()
	{
		return mispolen;
	}
	
	
	@Override
	public void onTerminate()
	{
		
        Log.d(LOG_TAG, "Fin app");
        
        //cierro lo servicos
    	//Nos desconectamos del GPS
    	unregisterReceiver(broadcastGPSReceiver);
    	//Nos desconectamos de la red
    	unregisterReceiver(broadcastDataReceiver);
        
        super.onTerminate();
	}
	
	
	
}
