package es.cyvelio.android.alergia.data.contenedores;

/**
 * Datos detallados de polen: nombre y grafico
 *
 */
public class DetallesPolenContainer{
	public int npolen;
	public int gpolen;
	
	/**
	 * Name and graphic arrive as int values and are stored unchanged.
	 */
	public DetallesPolenContainer(int elnombre, int elgrafico){
		npolen=elnombre;
		gpolen=elgrafico;
	}
}
