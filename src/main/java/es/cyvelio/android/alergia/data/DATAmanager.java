/*
 * Keeps a fixed table of 53 pollen entries and asks a web endpoint for pollen data for one city.
 * Each position in the table maps to a resource index (npolen), which picks entries from five
 * string arrays, and to a drawable id. The network methods look up the city name through DataDB,
 * add the selected pollens as query parameters, and run the request on an http_thread. The calling
 * thread waits for that thread to finish. The constructor must run first, because it loads the
 * arrays and fills the table that every getter reads.
 */
package es.cyvelio.android.alergia.data;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import es.cyvelio.android.alergia.R;
import es.cyvelio.android.alergia.data.contenedores.DetallesPolenContainer;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class DATAmanager extends Service{
	/**DATAmanager utiliza un metodo para pedir datos via la WEB*/
	
	private DataDB midataDB;
	public final static String BROADCAST_ACTION = "es.cyvelio.android.PolenDataService";
	/**
	 * Indexed by display position from 0 to 52. Each entry's npolen selects from the resource
	 * arrays below, and its gpolen is the icon id.
	 */
	private DetallesPolenContainer DetallesPolen[];
	/**
	 * Code i is sent when polen[i] is set in damepolen, so the order of this array defines which
	 * checkbox index means which code.
	 */
	private String []Spolen={"CUPRE","PALMA","RUMEX","MERCU","MORUS","URTIC","ALNUS","BETUL","CAREX","FRAXI","QUERC",
							"OLEA","PINUS","ULMUS","CASTA","POPUL","GRAMI","QUEAM","PLATA","PLANT","ARTEM","ALTER"};
	/**
	 * Parallel arrays indexed by npolen, not by display position, so they must hold at least 53
	 * entries each.
	 */
	private String[] nombres, cientifico, floracion, descripcion, ref;
	
	/**
	 * The arrays are loaded before InicializaPolen so that the table and its lookup targets are
	 * ready together once the constructor returns.
	 */
	public DATAmanager(Context micontexto){
		//codigo de inicializacion
		this.nombres  		= micontexto.getResources().getStringArray(R.array.nombre_polenes);
		this.cientifico 	= micontexto.getResources().getStringArray(R.array.nombre_cienti);
		this.floracion 		= micontexto.getResources().getStringArray(R.array.periodo_polenes);
		this.descripcion 	= micontexto.getResources().getStringArray(R.array.descripcion_polenes);		
		this.ref			= micontexto.getResources().getStringArray(R.array.referencias);
		
		midataDB = new DataDB(micontexto);
		InicializaPolen();
			
	}
	/**
	 * Returns the resource index stored at this display position, not the position itself; for
	 * example, position 0 gives 7.
	 */
	public int dameNumeroP(int pos){
		return DetallesPolen[pos].npolen;
	}
	/**
	 * Always 53 after construction, because InicializaPolen allocates exactly that many entries.
	 */
	public int SizeofPolen(){
		return DetallesPolen.length;
	}
	
	public String dameNombre(int pos){
		// Two-step lookup: position to npolen, then npolen to the name; position 1 gives npolen 2,
		// so this returns nombres[2].
		return nombres[DetallesPolen[pos].npolen];
	}
	
	public int dameIcono(int pos){
		return DetallesPolen[pos].gpolen;
	}
	
	public String dameFloracion(int pos){
		return floracion[DetallesPolen[pos].npolen];
	}
	
	public String dameNombreC(int pos){
		return cientifico[DetallesPolen[pos].npolen];
	}
	
	public String dameDescripcion(int pos){
		return descripcion[DetallesPolen[pos].npolen];
	}
	public String dameRef(int pos){		
		return ref[DetallesPolen[pos].npolen];
	}
	
	/**
	 * Reads only the first 22 flags, so polen must have at least 22 entries. If flags 0 and 2 are
	 * set, the result is "&polen=CUPRE&polen=RUMEX", and with no flags set it is the empty string.
	 */
	public String damepolen(boolean [] polen){ 

		String cadena="";
		
		for(int i=0; i<22;i++){
			if(polen[i]){
				cadena+="&polen="+Spolen[i];
		}
	}
		return cadena;
	}
	
	
	/**
	 * Turns display positions into resource indices for the query. If polen[0] and polen[1] are
	 * set, the result is "&mipolen[]=7&mipolen[]=2". The array must not be longer than 53, or
	 * dameNumeroP goes past the table.
	 */
	private String formaCadenaNiveles(boolean[] polen){
		String cadena="";
		for(int i=0;i<polen.length;i++){				
			if(polen[i])	cadena+="&mipolen[]="+dameNumeroP(i);   
		}			
		return cadena;
	}
	
    private String dameNombreEstacionNivel(int pos){
		return midataDB.dameNombreCiudad(pos);		
	}
   
	
    
	/**
	 * Returns the raw response line from http_thread, or null if the URL cannot be built or the
	 * wait is interrupted.
	 */
	public String getURL(boolean[]cpolen, int nciudad){
    	/*
    	 * pide a la web los datos de la ciudad y los polenes marcados
    	 * devuelve la linea si todo ha sido correcto o null en caso de error  
    	 */
    String nombre_ciudad=dameNombreEstacionNivel(nciudad);
   	
   	String npolen=formaCadenaNiveles(cpolen);	
   		
	String linea;		
		
    try {    	
    			
    		// Only the city name is URL-encoded; the pollen fragment is appended as built, and
    		// holds fixed text and digits.
    		URL quote = new URL("http://www.polen-datos.example/alergiadata.php?nciudad="+URLEncoder.encode(nombre_ciudad)+ npolen );
    			
    		http_thread thread = new http_thread(quote);
			thread.start();
			// join blocks until the request thread ends, so getLinea is read only after the thread
			// has finished; this also means the caller blocks for the whole network round trip.
			thread.join();			
			linea=thread.getLinea();						
		
    } catch (MalformedURLException e1) {
    	linea=null;
		e1.printStackTrace();		
	
	} catch (InterruptedException e) {
		linea=null;
		e.printStackTrace();
	}	
	   
    return linea;
	
}//finaliza funcion a la web
    
	
	/**
	 * Same request as getURL with max=1 added, and the reply is read as one number. Returns -1
	 * when there is no reply or the reply is not numeric, which callers can tell apart from real
	 * levels.
	 */
	public int getURLMAX(boolean[]cpolen, int nciudad){
		/**envia petición de formacionnivel para que nos devuelva el valor maximo
		 *  debido a la ciudad que le pedimos y el/los polenes que marquemos
		 *  
		 */
       
        String nombre_ciudad=dameNombreEstacionNivel(nciudad);
        		
        String npolen=formaCadenaNiveles(cpolen);
        
        String miURL="http://www.polen-datos.example/alergiadata.php?max=1&nciudad="+URLEncoder.encode(nombre_ciudad)+ npolen;
       
        String linea=null;		
        int alerta = -1;
        
        try {
		
	    	URL quote = new URL(miURL );
			Log.d("miurlMAX",miURL);
    		http_thread thread = new http_thread(quote);
			thread.start();
			thread.join();			
			linea=thread.getLinea();	
			Log.d("linea", linea+"");

	    }catch (MalformedURLException e1) {
			linea=null;
			e1.printStackTrace();
		
		} catch (InterruptedException e) {
			linea=null;
			e.printStackTrace();
		}
        
        Log.d("linea", linea+"");
        
        // The null check keeps Float.valueOf from receiving null; a non-numeric line is caught
        // below and leaves alerta at -1.
        if(linea!=null)
        	try{        	
	    		 // Math.round on a float rounds half up: a reply of "1.6" gives 2, "0.4" gives 0,
	    		 // and "1.5" gives 2.
	    		 alerta=Math.round(Float.valueOf(linea));	//redondeo del nivel a entero mas cercano    		
        	}catch (NumberFormatException e){
        		e.printStackTrace();

        	}
        	
	    return alerta;
		
	}
	
	/**
	 * The caller passes a query fragment already in the "&mipolen[]=n" form and a raw city name,
	 * which is encoded here; the reply handling matches the array-based overload.
	 */
	public int getURLMAX( String npolen, String nombre_ciudad){
		/**Idem a la anectior pero con Strings   
		 */
        
        String linea=null;		
        int alerta = -1;
        
        String miURL="http://www.polen-datos.example/alergiadata.php?max=1&nciudad="+URLEncoder.encode(nombre_ciudad)+ npolen;
        
        try {
		
	    	URL quote = new URL(miURL );
			Log.d("miurlMAX",miURL);
    		http_thread thread = new http_thread(quote);
			thread.start();
			thread.join();			
			linea=thread.getLinea();	
			Log.d("linea", linea+"");

	    }catch (MalformedURLException e1) {
			linea=null;
			e1.printStackTrace();
		
		} catch (InterruptedException e) {
			linea=null;
			e.printStackTrace();
		}
        
        Log.d("linea", linea+"");
        
        if(linea!=null)
        	try{        	
	    		 alerta=Math.round(Float.valueOf(linea));	//redondeo del nivel a entero mas cercano    		
        	}catch (NumberFormatException e){
        		e.printStackTrace();

        	}
        	
	    return alerta;
		
	}
	
	
	
	/**
	 * Each npolen from 0 to 52 appears exactly once, so the table is a permutation of the resource
	 * indices. Reordering entries changes only the display order; the name, description and icon
	 * for each entry stay paired.
	 */
	private void InicializaPolen(){
		DetallesPolen = new DetallesPolenContainer[53];
		DetallesPolen[0]= new DetallesPolenContainer(7, R.drawable.betula);
		DetallesPolen[1]= new DetallesPolenContainer(2, R.drawable.rumex);
		DetallesPolen[2]= new DetallesPolenContainer(26, R.drawable.agracejo);
		DetallesPolen[3]= new DetallesPolenContainer(42, R.drawable.menta);
		DetallesPolen[4]= new DetallesPolenContainer(6, R.drawable.alnus);
		DetallesPolen[5]= new DetallesPolenContainer(43, R.drawable.ligustrum);
		DetallesPolen[6]= new DetallesPolenContainer(21, R.drawable.alternaria);
		DetallesPolen[7]= new DetallesPolenContainer(38, R.drawable.amorhorte);
		DetallesPolen[8]= new DetallesPolenContainer(24, R.drawable.apiaceae);
		DetallesPolen[9]= new DetallesPolenContainer(22, R.drawable.arce);
		DetallesPolen[10]= new DetallesPolenContainer(20, R.drawable.artemisia);	
		DetallesPolen[11]= new DetallesPolenContainer(33, R.drawable.avellano);
		DetallesPolen[12]= new DetallesPolenContainer(27, R.drawable.berza);
		DetallesPolen[13]= new DetallesPolenContainer(35, R.drawable.brezo);
		DetallesPolen[14]= new DetallesPolenContainer(28, R.drawable.canamo);
		DetallesPolen[15]= new DetallesPolenContainer(8, R.drawable.carex);
		DetallesPolen[16]= new DetallesPolenContainer(14, R.drawable.castanea);
		DetallesPolen[17]= new DetallesPolenContainer(23, R.drawable.castano_indias);
		DetallesPolen[18]= new DetallesPolenContainer(30, R.drawable.cedro);
		DetallesPolen[19]= new DetallesPolenContainer(31, R.drawable.cenizo);
		DetallesPolen[20]= new DetallesPolenContainer(15, R.drawable.populus);
		DetallesPolen[21]= new DetallesPolenContainer(0, R.drawable.cupresaceas);
		DetallesPolen[22]= new DetallesPolenContainer(48, R.drawable.diente);	
		DetallesPolen[23]= new DetallesPolenContainer(10, R.drawable.quercus);
		DetallesPolen[24]= new DetallesPolenContainer(51, R.drawable.espadana);
		DetallesPolen[25]= new DetallesPolenContainer(44, R.drawable.eucalipto);
		DetallesPolen[26]= new DetallesPolenContainer(9, R.drawable.fraxinus);
		DetallesPolen[27]= new DetallesPolenContainer(39, R.drawable.girasol);
		DetallesPolen[28]= new DetallesPolenContainer(16, R.drawable.gramineas);
		DetallesPolen[29]= new DetallesPolenContainer(36, R.drawable.guisantes);
		DetallesPolen[30]= new DetallesPolenContainer(37, R.drawable.haya);
		DetallesPolen[31]= new DetallesPolenContainer(41, R.drawable.junco);
		DetallesPolen[32]= new DetallesPolenContainer(19, R.drawable.plantago);		
		DetallesPolen[33]= new DetallesPolenContainer(25, R.drawable.margarita);
		DetallesPolen[34]= new DetallesPolenContainer(3, R.drawable.mercurialis);
		DetallesPolen[35]= new DetallesPolenContainer(4, R.drawable.morus);
		DetallesPolen[36]= new DetallesPolenContainer(40, R.drawable.nogal);
		DetallesPolen[37]= new DetallesPolenContainer(11, R.drawable.olea);
		DetallesPolen[38]= new DetallesPolenContainer(13, R.drawable.ulmus);
		DetallesPolen[39]= new DetallesPolenContainer(5, R.drawable.ortiga);		
		DetallesPolen[40]= new DetallesPolenContainer(52, R.drawable.urticaceas);
		DetallesPolen[41]= new DetallesPolenContainer(1, R.drawable.palmaceas);
		DetallesPolen[42]= new DetallesPolenContainer(12, R.drawable.pinus);
		DetallesPolen[43]= new DetallesPolenContainer(29, R.drawable.pinoaustraliano);
		DetallesPolen[44]= new DetallesPolenContainer(18, R.drawable.platanus);
		DetallesPolen[45]= new DetallesPolenContainer(17, R.drawable.queno);
		DetallesPolen[46]= new DetallesPolenContainer(45, R.drawable.rosa);
		DetallesPolen[47]= new DetallesPolenContainer(46, R.drawable.sauce);
		DetallesPolen[48]= new DetallesPolenContainer(47, R.drawable.sauco);
		DetallesPolen[49]= new DetallesPolenContainer(50, R.drawable.tilo);
		DetallesPolen[50]= new DetallesPolenContainer(49, R.drawable.thymelaeaceae);
		DetallesPolen[51]= new DetallesPolenContainer(34, R.drawable.viborera);
		DetallesPolen[52]= new DetallesPolenContainer(32, R.drawable.violeta);
			
	}
	/**
	 * Returns null, so clients cannot bind to it as a service; instances are created directly
	 * through the constructor.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
}
