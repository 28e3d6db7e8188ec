/*
 * Keeps a SQLite table CIUDADES of named places with coordinates, seeded from the parallel arrays
 * nombres and GeoEstacion_tot. onCreate builds the table and inserts each pair through
 * insertaCiudad. onUpgrade and FuerzaUpgrade both drop the table with Deletedb and run onCreate
 * again, so after either one the table holds just the seed list. The query methods look rows up by
 * name or by _id, or list them all in name order.
 */
package es.cyvelio.android.alergia.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.Normalizer;

public class DataDB  extends SQLiteOpenHelper{
	private static String TAG = "miDB";
	private final Context mContext;
	final static String dbName ="ciudades.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which discards
	 * the table and re-seeds it from the arrays below.
	 */
	final static int dbVersion = 3;
    /**
     * Entry i pairs with row i of GeoEstacion_tot, given as {latitude, longitude} in degrees. Both
     * arrays hold 89 entries and must keep the same length and order, since onCreate indexes them
     * together. On a freshly created table the rows get _id 1 to 89 in this order, so Albacete is
     * 1.
     */
    private String[] nombres={"Albacete","Alcalá de henares", "Alcázar","Alcoy","Alicante",
			"Almería", "Aranda de Duero","Arenas de san pedro","Aranjuez","Ávila",
			"Badajoz","Barcelona","Barcelona UAB (Bellaterra)","Bejar","Benavente",
			"Bilbao","Burgos","Burjassot","Cáceres","Cádiz",
			"Castellón","Ciudad Real","Collado villalba","Córdoba","Coruña",
			"Coslada","Cuenca","Elche","Elda","Getafe",
			"Gijón","Girona","Granada","Guadalajara", "Huelva",
			"Huesca","Jaén","Las Rozas","Leganés", "Leon","Lleida",
			"Logroño","Lugo","Madrid","Málaga","Merida",
			"Miranda de ebro","Orihuela","Ourense","Oviedo","Palencia",
			"Palma","Pamplona","Pego", "Ponferrada","Pontevedra",
			"Salamanca","San Juan de Alicante","San Sebastian","Santa Cruz de Tenerife","Santander",
			"Segovia","Sevilla","Soria", "Talavera de la reina", "Tarragona",
			"Teruel","Toledo","Torrelavega", "Valencia(Hospital Clínico)","Valencia(Hospital Clínico)",
			"Valencia(La Fe-Campanar)","Valencia(Plaza Ayuntamiento)","Valladolid", "Vitoria","Xàtiva",
			"Zamora","Zaragoza","Andorra la Vella","Lisboa","Porto",
			"Coimbra","Évora","Portimão","Funchal","Ponta Delgada",
			"Vila Real", "Castelo Branco", "Murcia"};
    private String[] paises={"España", "Andorra", "Portugal"};
    private double GeoEstacion_tot[][]={{38.997146,-1.861117},{40.488346,-3.363905},{39.390051,-3.21197},
    											{38.702123,-0.480080},{38.353503,-0.512466},{36.840087,-2.46751},
    											{41.674963,-3.679848},{40.208246,-5.088158},{40.033069,-3.603187},
    											{40.656427,-4.700349},{38.878590,-6.970311},{41.387904,2.169901},
    											{41.499910,2.104297},{40.384997,-5.765820},{42.003387,-5.673809},
    											{43.256905,-2.923491},{42.340856,-3.699756},{39.510467,-0.415040},
    											{39.476139,-6.370828},{36.527847,-6.289101},{39.984749,-0.038166},
    											{38.986068,-3.927346},{40.631542,-4.006090},{37.879189,-4.771042},
    											{43.370870,-8.395854},{40.428002,-3.564577},{40.071539,-2.134184},
    											{38.267155,-0.695283},{38.475363,-0.793133},{40.308593,-3.731089},
    											{43.544949,-5.661930},{41.981783,2.823690},{37.177005,-3.599110},
    											{40.629721,-3.166662},{37.260938,-6.947708},{42.141005,-0.414848},
    											{37.765619,-3.789824},{40.494155,-3.875785},{40.329534,-3.762674},
    											{42.600104,-5.570812},{41.614088,0.625511},{42.465766,-2.450049},
    											{43.013685,-7.557335},{40.416672,-3.700349},{36.719564,-4.420046},
    											{38.917216,-6.341715},{42.693539,-2.947197},{38.080528,-0.939560},
    											{42.339260,-7.862892},{43.360247,-5.844773},{42.015121,-4.531975},
    											{39.595107,2.641754},{42.817970,-1.644224},{38.839440,-0.115070},
    											{42.557127,-6.593399},{42.433554,-8.648076},{40.964969,-5.663088},
    											{38.398143,-0.434550},{43.320691,-1.984439},{28.469796,-16.254831},
    											{43.460961,-3.807949},{40.956567,-4.118614},{37.382632,-5.996305},
    											{41.785649,-2.469635},{39.962912,-4.830580},{41.118617,1.245300},
    											{40.344071,-1.106911},{39.856746,-4.024500},{43.351421,-4.047057},
    											{39.470000,-0.3769444},{39.470000,-0.3769444},{39.481944,-0.3916667},
    											{39.478889,-0.3616666},{41.652938,-4.728394},{42.846287,-2.667943},
    											{38.986634,-0.517159},{41.511662,-5.772171},{41.656279,-0.876533},
    											{42.506294,1.521519},{38.725683,-9.139433},{41.156973,-8.629921},
    											{40.202922,-8.413838},{38.572504,-7.910666},{37.134099,-8.539615},
    											{32.665680,-16.926387},{37.743227,-25.674241},{41.301339,-7.743069},
    											{39.811391,-7.507288},{37.9886177,-1.13004}};

	/**
	 * Nothing is opened here; the file is created or upgraded on the first getWritableDatabase
	 * call made by the methods below.
	 */
	public DataDB(Context context) {
		super(context,dbName,null,dbVersion);
		mContext = context;
		Log.d("DB","init");
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// NOMBRE uses Android's LOCALIZED collation, so ORDER BY NOMBRE follows the device locale;
		// NOMBREANSI holds an accent-free copy of the same name.
		String createtablecity = "CREATE TABLE IF NOT EXISTS CIUDADES ( _id INTEGER PRIMARY KEY ASC AUTOINCREMENT,"+
			"NOMBRE TEXT COLLATE LOCALIZED,"+
			"NOMBREANSI TEXT,"+
			"LAT  REAL," +
			"LONG  REAL" +
			");";
		db.execSQL(createtablecity);

		for (int i=0;i<nombres.length;i++){
			Log.d("DB insert","nombre "+nombres[i]+" lat "+GeoEstacion_tot[i][0]+" long "+GeoEstacion_tot[i][1]);
			insertaCiudad(db,nombres[i],GeoEstacion_tot[i][0],GeoEstacion_tot[i][1]);
		}
		Log.d("DB","Datos iniciales insertados");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping first lets the seed loop start from an empty table; without it, CREATE IF NOT
		// EXISTS would keep the old rows and the inserts would add them a second time.
		Deletedb(db);
		onCreate(db);
		Log.d("DB","DB upgrade");
	}
	
	public void Deletedb(SQLiteDatabase db){
		String borrardb ="DROP TABLE IF EXISTS CIUDADES";
		db.execSQL(borrardb);
		Log.d("DB","DB delete");
	}

	/**
	 * Rebuilds the table on demand, outside the version check; getWritableDatabase may itself run
	 * onCreate or onUpgrade first, and the table is then dropped and seeded once more.
	 */
	public void FuerzaUpgrade(){
		SQLiteDatabase db = getWritableDatabase();
		Deletedb(db);
		onCreate(db);
		Log.i("DB","DB upgrade a la fuerza");
	}
	
	/**
	 * Reads last_insert_rowid() for this connection, the row id of the latest successful insert;
	 * the result stays 0 when the query returns no row.
	 */
	private  long lastid(SQLiteDatabase db) {
		 long id = 0;
	     Cursor c = db.rawQuery("SELECT last_insert_rowid();",null);
	     if (c != null && c.moveToFirst()) {
	    	 id = c.getLong(0);
	     }	    
	     return id;
	}

	/**
	 * Returns the row id given by SQLiteDatabase.insert, which is -1 when the insert fails.
	 */
	private long insertaCiudad(SQLiteDatabase db, String nombre, double lati, double longi) {
		 ContentValues newValues = new ContentValues();
		 newValues.put("NOMBRE",nombre);
		 // NFD splits each accented letter into a base letter plus a combining mark, and removing
		 // \p{M} drops the marks: "Málaga" becomes "Malaga" and "Portimão" becomes "Portimao".
		 newValues.put("NOMBREANSI",Normalizer.normalize(nombre,Normalizer.Form.NFD).replaceAll("\\p{M}",""));
		 newValues.put("LAT", lati);			
		 newValues.put("LONG", longi);
		 long id=db.insert("CIUDADES",null,newValues);
		 return id;
	}
	
	/**
	 * The cursor is returned open, and the caller must close it; rows come in localized NOMBRE
	 * order, not in _id order.
	 */
	public Cursor dameCiudades() {
		SQLiteDatabase db = this.getWritableDatabase();
		String query ="SELECT * FROM CIUDADES ORDER BY NOMBRE ASC";
        Cursor cursor = db.rawQuery(query,null);
        return cursor;
	}
	
	/**
	 * Matches the exact stored NOMBRE, accents included. Returns 0 when nothing matches, a value
	 * no AUTOINCREMENT row has. For a name stored twice, such as Valencia(Hospital Clínico), the
	 * first row returned wins. The database is closed before returning.
	 */
	public int dameCiudadID(String name) {
		int id=0;
		SQLiteDatabase db = this.getWritableDatabase();
		String query ="SELECT _id FROM CIUDADES WHERE NOMBRE=?";
        Cursor cursor = db.rawQuery(query,new String[]{name});
        if(cursor.getCount()>0){
        	cursor.moveToFirst();
        	id = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return id;
	}
	
	/**
	 * Returns the empty string when no row has this id, for example the 0 that dameCiudadID gives
	 * on a miss.
	 */
	public String dameNombreCiudad(int id) {
		String nombre="";
		SQLiteDatabase db = this.getWritableDatabase();
		String query ="SELECT NOMBRE FROM CIUDADES WHERE _id="+id;
        Cursor cursor = db.rawQuery(query,null);
        Log.d("query", query+" "+cursor.getCount());
        if(cursor.getCount()>0){
        	cursor.moveToFirst();
        	nombre = cursor.getString(0);
        }
        cursor.close();
        db.close();       
        return nombre;
	}
	
}
