/*
 * Screen that lists current levels for the user's chosen pollens at one station. onCreate shows a
 * loading dialog and reads the selection and the station from the NivelesPolen application, where
 * the station may come from the GPS position. onStart then fetches the levels and splits them into
 * parallel name, date and level arrays. It hands these to NivelesAdapter, then closes the dialog
 * and inserts the ad banner.
 */
package es.cyvelio.android.alergia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import es.cyvelio.android.UI.NivelesAdapter;
import es.cyvelio.android.UI.Publicidad;
import es.cyvelio.android.alergia.data.DATAmanager;
import es.cyvelio.android.alergia.data.Datos;
import es.cyvelio.android.alergia.data.contenedores.DatosPolenContainer;
import es.cyvelio.android.alergia.fx.Fx;

public class Nivel extends Activity  implements View.OnClickListener{
	private NivelesPolen Globalapp;
	
	private boolean[] cpolen;
	private ListView lista;
	private int nnivel;
	private TextView miciudad;
	private Datos misdatos;
	private DATAmanager Dpolen;
	private DatosPolenContainer[] DatosP;
	private Publicidad publi;
	private ProgressDialog myProgressDialog;
	
	/**
	 * Parallel arrays filled by RellenaDatos; index i in each describes the same pollen entry.
	 */
	private String[] nombres;
	private String[] fechas;
	private int[] niveles;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        misdatos=new Datos(this);
        Globalapp=(NivelesPolen) getApplication();
        Dpolen=Globalapp.getDataMNG();
        publi=new Publicidad(this);
        
        setContentView(R.layout.niveles);
     
        myProgressDialog = ProgressDialog.show(this,"Cargando", "Cargando...");
	    
        //obtenemos los datos
        cpolen = Globalapp.dameNpolen();
        // Unlike the preferences screen, this uses dameEstacionN, which resolves the station from
        // the location when GPS is enabled.
        nnivel = Globalapp.dameEstacionN();
        
        //adaptador de lista
        lista=(ListView) findViewById(R.id.niveles_polen);
        miciudad=(TextView) findViewById(R.id.ciudad);
		
    }
    
    @Override
    public void onStart()
    {
    	super.onStart();
    	// RellenaDatos must run before the adapter is built because it fills the three arrays the
    	// adapter receives.
    	RellenaDatos();
    	lista.setAdapter(new NivelesAdapter(this, R.layout.elemento_niveles, Dpolen,nombres,fechas,niveles));
    	myProgressDialog.dismiss();
    	publi.insertaPubli((LinearLayout)findViewById(R.id.publi));
    }

    public void onClick(View v) {
		v.getId();
	}
    

    
    public void volver(View view)
    {
    	//vibrador
    	Fx.vibra(30,this);
    	finish();
    }
    
    private void RellenaDatos()
    {
    	int length=cpolen.length;
    	
    	DatosP=Globalapp.DameNivelesPolen(cpolen,nnivel);
    	
    	miciudad.setText(misdatos.dameNombreEstacionNivel(nnivel));
    		
    	// When no data comes back, the arrays keep their previous values, which are null on the
    	// first start.
    	if(DatosP!=null)
    	{
    		nombres=new String[DatosP.length];
    		fechas=new String[DatosP.length];
    		niveles=new int[DatosP.length];
    		
    		for(int i=0;i<DatosP.length;i++)
    		{
    			nombres[i]=DatosP[i].nombre;
    			fechas[i]=DatosP[i].fecha;
    			niveles[i]=DatosP[i].nivel;
    		}
    		
    	}
    	
    }
    
    
}
