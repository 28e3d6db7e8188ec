/*
 * Combines a DataDB of places, a DATAmanager and string resources to answer lookups by index.
 * dameCiudad scans every place for the one nearest a position and returns its _id. DameNiveles
 * turns the string from the DATAmanager into one DatosPolenContainer per true flag.
 */
package es.cyvelio.android.alergia.data;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.util.Log;

import es.cyvelio.android.alergia.R;
import es.cyvelio.android.alergia.data.contenedores.DatosPolenContainer;

public class Datos{
	private DATAmanager mipolen;
	private DataDB midataDB;
	private Context contexto;
	public Datos(Context micontexto){
		contexto=micontexto;
		mipolen=new DATAmanager(micontexto);
		midataDB=new DataDB(micontexto);
	}
	
	public String dameNombreEstacion(int pos){
		// pos indexes the Nom_Estaciones array directly and throws ArrayIndexOutOfBoundsException
		// outside its bounds; dameNgraf reads the same array the same way.
		String[] estaciones = contexto.getResources().getStringArray(R.array.Nom_Estaciones);
		return estaciones[pos];
	}
	public String dameNombreEstacionNivel(int pos){
		return midataDB.dameNombreCiudad(pos);
	}
	
	/**
	 * Returns the _id of the nearest CIUDADES row, measured by Location.distanceBetween in metres,
	 * or 0 when the table is empty. The row with _id 1 seeds the running minimum, and any other
	 * row replaces the held row only when strictly closer.
	 */
	public int dameCiudad(double latitud,double longitud){
		Cursor ciudades=midataDB.dameCiudades();
		ciudades.moveToFirst();
		float[] distancias={0};
		int lat_index=ciudades.getColumnIndex("LAT");
		int long_index=ciudades.getColumnIndex("LONG");
		Double ndistancia,distancia=0.0;
		int nestacion=0,nciudad=0;
		double ciudad_latitud,ciudad_longitud;
		while( !ciudades.isAfterLast() ){
			nciudad=ciudades.getInt(0); //Coge Columna 0
			ciudad_latitud=ciudades.getDouble(lat_index);
			ciudad_longitud=ciudades.getDouble(long_index);
			if (nciudad==1){
				Location.distanceBetween(ciudad_latitud,ciudad_longitud,latitud,longitud,distancias);
				distancia=(double) distancias[0];
				nestacion=nciudad;
			}
			else{
				Location.distanceBetween(ciudad_latitud,ciudad_longitud,latitud,longitud,distancias);
				ndistancia=(double) distancias[0];
				if (ndistancia<distancia){
					distancia=ndistancia;
					nestacion=nciudad;
				}
			}
			ciudades.moveToNext();
		}
		ciudades.close();
		Log.e( "recorrido",""+nestacion);
		return nestacion;
	}
	
	public String dameNgraf(int nestacion){
		String[] estaciones = contexto.getResources().getStringArray(R.array.Nom_Estaciones);
		return estaciones[nestacion];
	}
	
	/**
	 * Splits the string on "]" and walks cpolen; each true flag takes the next segment, split on
	 * ",". For example, "x,3]y,5" with flags {true,false,true} gives dameNombre(0) with level 3
	 * and dameNombre(2) with level 5. Segments must be at least as many as the true flags, and
	 * each second field must parse as an int. Returns null when the string is null.
	 */
	public DatosPolenContainer[] DameNiveles(boolean[] cpolen,int nestacion){
		DatosPolenContainer[] DatosP = null;
		int j=0,i=0;
		final String losdatos=mipolen.getURL(cpolen,nestacion);
		Log.d("datos",""+losdatos);
		String[] arrayDatosT,arrayDatos;
		String linea;
		if (losdatos != null) {
			arrayDatosT = losdatos.trim().split("]");
			DatosP=new DatosPolenContainer[arrayDatosT.length];
		    int lon=cpolen.length;
		    for(i=0;i<lon;i++){
		    	if (cpolen[i]==true){
		    		linea=arrayDatosT[j];
		    		arrayDatos = linea.trim().split(",");
				    // A segment with fewer than two fields yields the "N/A" text and level -1.
				    if (arrayDatos.length<2) DatosP[j++]=new DatosPolenContainer(mipolen.dameNombre(i),"N/A",-1);
				    else {
				    	DatosP[j++]=new DatosPolenContainer(mipolen.dameNombre(i),"Última medición:"+arrayDatos[0],Math.round(Integer.parseInt(arrayDatos[1].trim())));
				    }		    	
		    	}
		    }
			return DatosP;
        }
		return DatosP;
	}
	
	
	
}
