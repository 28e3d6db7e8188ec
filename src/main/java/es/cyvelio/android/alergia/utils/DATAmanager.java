/*
 * Holds the pollen catalogue. The Context constructor loads five string arrays from resources and
 * builds a fixed table of 53 PollenType entries. Each entry pairs an id from 0 to 52, each used
 * exactly once, with a drawable. A position in the table is what callers pass as an index. The
 * entry's id indexes the name array and is sent in query strings, and indexOfPollen maps an id
 * back to its position. As a Service, onBind returns null, so a client that binds gets no
 * interface.
 */
package es.cyvelio.android.alergia.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;

import pollen.PollenType;

import es.cyvelio.android.alergia.R;

import setup.ContextSetup;

public class DATAmanager extends Service {

    public PollenType[]   pollenEntries;
    public String[]     polenNames;
    public String[]     scientificNames;
    public String[]     periods;
    public String[]     descriptions;
    public String[]     references;

    /**
     * Leaves every field null, so calling the lookup methods on an instance built this way throws
     * NullPointerException.
     */
    public DATAmanager() {}

    public DATAmanager(Context context) {

        Resources res = context.getResources();

        polenNames = res.getStringArray(R.array.nombre_polenes);
        scientificNames = res.getStringArray(R.array.nombre_cienti);
        periods = res.getStringArray(R.array.periodo_polenes);
        descriptions = res.getStringArray(R.array.descripcion_polenes);
        references = res.getStringArray(R.array.referencias);

        // Constructed with the context and not kept.
        new ContextSetup(context);

        // Inicializar a tabla de polen co identificador e a imaxe de cada un
        pollenEntries = new PollenType[]{
        				new PollenType(  7, R.drawable.betula), 
        				new PollenType(  2, R.drawable.rumex), 
        				new PollenType( 26, R.drawable.agracejo), 
        				new PollenType( 42, R.drawable.menta), 
        				new PollenType(  6, R.drawable.alnus), 
        				new PollenType( 43, R.drawable.ligustrum), 
        				new PollenType( 21, R.drawable.alternaria), 
        				new PollenType( 38, R.drawable.amorhorte), 
        				new PollenType( 24, R.drawable.apiaceae), 
        				new PollenType( 22, R.drawable.arce), 
        				new PollenType( 20, R.drawable.artemisia), 
        				new PollenType( 33, R.drawable.avellano), 
        				new PollenType( 27, R.drawable.berza), 
        				new PollenType( 35, R.drawable.brezo), 
        				new PollenType( 28, R.drawable.canamo), 
        				new PollenType( 8, R.drawable.carex), 
        				new PollenType( 14, R.drawable.castanea), 
        				new PollenType( 23, R.drawable.castano_indias), 
        				new PollenType( 30, R.drawable.cedro), 
        				new PollenType( 31, R.drawable.cenizo), 
        				new PollenType( 15, R.drawable.populus), 
        				new PollenType(  0, R.drawable.cupresaceas), 
        				new PollenType( 48, R.drawable.diente), 
        				new PollenType( 10, R.drawable.quercus), 
        				new PollenType( 51, R.drawable.espadana), 
        				new PollenType( 44, R.drawable.eucalipto), 
        				new PollenType(  9, R.drawable.fraxinus), 
        				new PollenType( 39, R.drawable.girasol), 
        				new PollenType( 16, R.drawable.gramineas), 
        				new PollenType( 36, R.drawable.guisantes), 
        				new PollenType( 37, R.drawable.haya), 
        				new PollenType( 41, R.drawable.junco), 
        				new PollenType( 19, R.drawable.plantago), 
        				new PollenType( 25, R.drawable.margarita), 
        				new PollenType(  3, R.drawable.mercurialis), 
        				new PollenType(  4, R.drawable.morus), 
        				new PollenType( 40, R.drawable.nogal), 
        				new PollenType( 11, R.drawable.olea), 
        				new PollenType( 13, R.drawable.ulmus), 
        				new PollenType(  5, R.drawable.ortiga), 
        				new PollenType( 52, R.drawable.urticaceas), 
        				new PollenType(  1, R.drawable.palmaceas), 
        				new PollenType( 12, R.drawable.pinus),
        				new PollenType( 29, R.drawable.pinoaustraliano), 
        				new PollenType( 18, R.drawable.platanus), 
        				new PollenType( 17, R.drawable.queno), 
        				new PollenType( 45, R.drawable.rosa), 
        				new PollenType( 46, R.drawable.sauce), 
        				new PollenType( 47, R.drawable.sauco), 
        				new PollenType( 50, R.drawable.tilo), 
        				new PollenType( 49, R.drawable.thymelaeaceae), 
        				new PollenType( 34, R.drawable.viborera), 
        				new PollenType( 32, R.drawable.violeta)
                };
    }

    // Returns the name of the pollen at the given index
    public final String getPollenName(int index) {
        // Maps a table position to a name through the entry's id, so getPollenName(0) returns
        // polenNames[7]. An index outside 0 to 52 throws ArrayIndexOutOfBoundsException.
        return polenNames[pollenEntries[index].id];
    }

    // Returns the query parameters for the selected pollens
    public final String getSelectionQuery(boolean[] pollenList) {

        // An empty or all-false list returns an empty string.
        String uriText = "";

        // Flags are read by table position, so a list longer than the table throws. For example,
        // true, false, true gives "&mipolen[]=7&mipolen[]=26". Every fragment starts with an
        // ampersand, so the result is meant to be appended after existing parameters.
        for (int i = 0; i < pollenList.length; i++) {
            if (pollenList[i]) {
                uriText += "&mipolen[]=" + pollenEntries[i].id;
            }
        }

        return uriText;
    }

    // Returns the position of the pollen with the given id, or -1 if none
    public final int indexOfPollen(int pollenId) {
        // Stays -1 when no entry matches. Since ids are unique, the first match found is the only
        // one; for example, indexOfPollen(0) returns 21.
        int indexPollen = -1;

        for (int i = 0; i < pollenEntries.length; i++)
            if (pollenEntries[i].id == pollenId) {
                indexPollen = i;
                break;
            }
        return indexPollen;
    }

    @Override
    public final IBinder onBind(Intent arg0) {
        return null;
    }
}
