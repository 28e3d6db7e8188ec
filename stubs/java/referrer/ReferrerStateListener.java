package referrer;

/** Stand-in: aviso del fin de la conexion con el servicio de referrer (codigo de respuesta) */
public interface ReferrerStateListener {
	void disconnectReferrer(int response);
}
