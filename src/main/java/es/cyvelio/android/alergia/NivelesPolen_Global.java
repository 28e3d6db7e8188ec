/*
 * Application object that holds state shared by the screens: preferences, the location tracker,
 * the repository, DATAmanager, season info and cached station levels. onCreate opens the
 * preferences and allocates graphEnabled before loadPreferences reads them. It creates the tracker
 * and repository before findNearestCity needs them. findNearestCity returns the saved station when
 * GPS is off or unavailable, or the position is (0, 0). getSeasonImage picks a background from the
 * day of year and hemisphere, and updateMaxLevel keeps station levels for up to an hour and
 * reduces them to the highest one.
 */
package es.cyvelio.android.alergia;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.widget.Toast;

import es.cyvelio.android.alergia.utils.DATAmanager;

import java.util.Calendar;

import location.GpsTracker;

import model.SeasonInfo;
import model.StationLevel;

import receivers.AppReceiver;

import repository.PolenRepository;

/**
 * Clase para luego crear acceder a las preferencias.
 */
public class NivelesPolen_Global extends NivelesPolen {

    /**
     * Indica si se ha inicializado la App
     */
    public boolean initialized;
    /**
     * Backed by the private "settings" file opened in onCreate.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
	public GpsTracker locationTracker;
    public PolenRepository repository;
    public DATAmanager dataManager;
	public SeasonInfo seasonInfo; 
    public int version; 
    /**
     * Saved station code, returned by findNearestCity when no position can be used.
     */
    public int stationLevel; 
    public int pendingStation;
    public boolean gpsEnabled=true;
    /**
     * Array de boolean con los valores de los Pollen de los Menus
     */
    public boolean[] graphEnabled;
    /**
     * Nivel maximo (entre los seleccionados)
     */
    public static int maxLevel; 
    public Double latitude=0.0,longitude=0.0;
    /**
     * Station level cache; null makes the next updateMaxLevel fetch again.
     */
    public StationLevel [] levels=null;
    /**
     * -1 until updateMaxLevel first runs.
     */
    public long updateTime=-1;

    /**
     * Carga las preferencias
     */
    public final void loadPreferences()
    {
        // A local instance is used because onCreate calls this method before the dataManager field
        // is assigned.
        DATAmanager dataManager = new DATAmanager(this);
        initialized = prefs.getBoolean("initialized", false);
        version = prefs.getInt("version", 0);
        // On first run every pollen is enabled and saved before the flags are read back.
        if (!initialized)
          setDefaults();
        // Reads keys "polen0" to "polen52"; graphEnabled and pollenEntries must have at least 53
        // entries.
        for (int i = 0; i < 53; i++)
        {
          graphEnabled[i]=prefs.getBoolean("polen"+i, false);
          int code = dataManager.pollenEntries[i].code;  // codigo del polen, no se usa
        }
        gpsEnabled=prefs.getBoolean("conGPS",true);
        stationLevel=prefs.getInt("estacion_nivel", 0);
    }
    
    /**
     * Busca la ciudad mas cercana a las coordenadas (Lat / Long)
     * @return  devuelve el codigo de la ciudad mas cercana, o la estacion guardada si no hay posicion
     */
    public final int findNearestCity() 
    {
      // Without an available tracker or with GPS disabled the saved station is returned.
      if (!locationTracker.available || !gpsEnabled)
        return stationLevel;
      Double menor=(double)0;
      int mejor =0;    
      if (locationTracker.available)
      {
        // The tracker's coordinates are refreshed from its Location when it has one; otherwise its
        // stored values are used.
        if (locationTracker.location != null)
          locationTracker.latitude = locationTracker.location.getLatitude();
        latitude = locationTracker.latitude;
        if (locationTracker.location != null)
          locationTracker.longitude = locationTracker.location.getLongitude();
        longitude = locationTracker.longitude;
      }
      double sLatLong[] = {latitude , longitude  };
      String query = "SELECT * FROM CIUDADES ORDER BY NOMBREANSI COLLATE NOCASE ASC;";
      double lat=0,lon=0; 
      int latcol,loncol;
      float[] dist=new float[1];
      
      // A position of exactly (0, 0) is treated as no fix.
      if (sLatLong[0]==(double)0 && sLatLong[1] == (double)0)
        return stationLevel;
      // Rows come sorted by name; column 0 is read as the city code.
      SQLiteDatabase dbSS = repository.database.getWritableDatabase();
      Cursor cursor = dbSS.rawQuery(query, null);
      dist[0] = 0;
      cursor.moveToFirst();
      latcol = cursor.getColumnIndex("LAT");
      loncol = cursor.getColumnIndex("LONG");
      while (!cursor.isAfterLast()) {
        int current = cursor.getInt(0);
        lat = cursor.getDouble(latcol);
        lon = cursor.getDouble(loncol);
        // menor starts at 0, so no row can win until the row with code 1 sets it to its own
        // distance; after that a strictly shorter distance wins. If no row has code 1 the result
        // is 0.
        if (current==1)
        {
          Location.distanceBetween(lat,lon,sLatLong[0],sLatLong[1],dist);
          menor = (double) dist[0];
          mejor = current;
        }
        else
        {
          Location.distanceBetween(lat,lon,sLatLong[0],sLatLong[1],dist);
          if (dist[0]<menor)
          {
            menor = (double) dist[0];
            mejor = current;
          }
        }
        cursor.moveToNext();
      }
      cursor.close();
      return mejor;
    }
    
    public final int getSeasonImage ()
    {
    	Calendar c = seasonInfo.today;
      // indice de la estacion segun el dia del ano
      int season=2,day =c.get(Calendar.DAY_OF_YEAR),leap=c.getActualMaximum(Calendar.DAY_OF_YEAR);
      // Hemisphere 1 and any other value use the same table; day 100 of a 365-day year gives
      // season 1.
      if (seasonInfo.hemisphere==1)
      {
        if (leap==365)
        {
          if (day<80)
        	  season=0;
          else if (day<172)
        	  season=1;
          else if (day<264)
        	  season=2;
          else if (day<355)
        	  season=3;
          else // vuelta al invierno
        	  season=0;
        }else{
          if (day<81)
        	  season=0;
          else if (day<173)
        	  season=1;
          else if (day<265)
        	  season=2;
          else if (day<356)
        	  season=3;
          else // vuelta al invierno
        	  season=0;
        }
      }
      else if (seasonInfo.hemisphere==2)
      {
        // Hemisphere 2 is shifted by two seasons, so day 100 of a 365-day year gives season 3.
        if (leap==365)
        {
          if (day<80)
        	  season=2;
          else if (day<172)
        	  season=3;
          else if (day<264)
        	  season=0;
          else if (day<355)
        	  season=1;
          else
        	  season=2;
        }else{
          if (day<81)
        	  season=2;
          else if (day<173)
        	  season=3;
          else if (day<265)
        	  season=0;
          else if (day<356)
        	  season=1;
          else
        	  season=2;
        }
      }
      else
      {
        if (leap==365)
        {
          if (day<80)
        	  season=0;
          else if (day<172)
        	  season=1;
          else if (day<264)
        	  season=2;
          else if (day<355)
        	  season=3;
          else // vuelta al invierno
        	  season=0;
        }else{
          if (day<81)
        	  season=0;
          else if (day<173)
        	  season=1;
          else if (day<265)
        	  season=2;
          else if (day<356)
        	  season=3;
          else // vuelta al invierno
        	  season=0;
        }
      }
      int[] images = seasonInfo.backgrounds[season];
      // The image changes daily in turn; for 3 images, day 100 picks index 100 % 3 = 1.
      return images[day % images.length];

    }
public final void refreshSeason (){
	// Clearing levels makes the next updateMaxLevel fetch again; the season is rebuilt for the
	// current nearest city.
	levels=null;
	seasonInfo=null;
	seasonInfo = new SeasonInfo (this,repository.getCityInfo(findNearestCity()));

}
    /**
     * Actualiza el nivel maximo de las estaciones seleccionadas
     */
    public final int updateMaxLevel() {
    	// The first call only stamps the time; the fetch then happens because levels is still
    	// null.
    	if (updateTime==-1)
    		updateTime = System.currentTimeMillis();
    	// Fetches again when the cache is older than 3600000 ms (one hour) or empty.
    	if ((System.currentTimeMillis()-updateTime)>3600000 || levels==null)
	    	{
                    levels = repository.getStationLevels(graphEnabled, findNearestCity());
                    updateTime = System.currentTimeMillis();
                }

                if (levels != null)
                {
                    // Starts at -1 so any level wins; the loop stops early at 2, the highest level
                    // it looks for.
                    maxLevel = -1;
	                 // for each of the selected stations
                    for (int i = 0,n=levels.length; i < n; i++)
                      if (maxLevel < levels[i].level)
                      {
                        maxLevel = levels[i].level;
                        if (maxLevel == 2)// nivel maximo alcanzado, no hace falta seguir
                          break;
                      }
                } 
                else
                  Toast.makeText(this, "Error de conexi\u00f3n", Toast.LENGTH_LONG).show();
		return maxLevel;
    }
	/**
	 * Inicializa algunos datos
	 */
	@Override
	public final void onCreate() {
	    super.onCreate();
	    prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
	    prefsEditor = prefs.edit ();
	    // Allocated before loadPreferences, which writes 53 flags into it.
	    graphEnabled=new boolean[53];
	    loadPreferences();
	    // -1 means that no level is known yet.
	    maxLevel = -1;
	    locationTracker=new GpsTracker(this);
	    repository=new PolenRepository (this);    
	    dataManager=  new DATAmanager(this);    
	    // Needs locationTracker and repository, both created just above.
	    seasonInfo=new SeasonInfo(this,repository.getCityInfo(findNearestCity()));
	    
	    // Starts the location service and listens on two action strings with the receivers below.
	    final Intent locIntent = new Intent(this,GpsTracker.class);
	    startService(locIntent);
		IntentFilter filter = new IntentFilter(
	      "es.cyvelio.android.GPSService");
		registerReceiver(gpsReceiver,filter);
	    
		IntentFilter filterP = new IntentFilter(
	      "es.cyvelio.android.PolenDataService");
		registerReceiver(polenReceiver,filterP);
	}
	
	  @Override
	  public final void onTerminate() {
	    unregisterReceiver(polenReceiver);
	    super.onTerminate();
	  }


    /**
     * Both receivers are created with the object, before onCreate registers them, with codes 1 and
     * 0.
     */
    public final AppReceiver polenReceiver= new AppReceiver (this,1);

		public final AppReceiver gpsReceiver= new AppReceiver (this,0);

    /**
     * Establece los valores por defecto
     */
	public final void setDefaults() {
		
		prefsEditor.putBoolean("initialized", true);
    initialized=true;
    // Enables all 53 pollens both in memory and in the stored preferences.
    for (int i = 0; i < 53; i++)
    {
      graphEnabled[i]=true;
		  prefsEditor.putBoolean("polen"+i, true);
 
    }
		prefsEditor.putInt("dias", 15);
		prefsEditor.putInt("estacion_nivel", 0);
		prefsEditor.putBoolean("conGPS", true);
		gpsEnabled=true;

		// commit writes synchronously, so the values are stored before loadPreferences reads them
		// back.
		prefsEditor.commit();
		
	}
}
