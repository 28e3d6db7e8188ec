package es.cyvelio.android.alergia.data;

//constantes utilizadas por la app

public class Constantes {
	/**
	 * Raising this value makes main.onCreate reopen Miprefs for users whose saved prefs are older.
	 */
	public final static int version = 2; //version de las prefs
	
}
