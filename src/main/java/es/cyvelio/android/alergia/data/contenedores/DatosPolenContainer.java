/*
 * Holds a name, a date string and an integer level, set by the constructor and read through public
 * fields.
 */
package es.cyvelio.android.alergia.data.contenedores;

/**
 * Datos resumidos de polen
 *
 */
public class DatosPolenContainer {
	public String nombre;
	public String fecha;
	public int nivel;
	
	public DatosPolenContainer(String elnombre,String lafecha, int elnivel){
		nombre=elnombre;
		fecha=lafecha;
		nivel=elnivel;
	}
}
