package referrer;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.RemoteException;

/**
 * Stand-in del cliente del install referrer de la Play Store, que no se puede usar aqui:
 * siempre responde que el servicio no esta disponible.
 */
public class ReferrerClient {
	public static final int SERVICE_UNAVAILABLE = 1;
	public int state;
	public ServiceConnection connection;
	public Context context;
	public Object service;

	public ReferrerClient(Context context) {
		this.context = context;
	}

	public void startConnection(ReferrerStateListener listener) {
		listener.disconnectReferrer(SERVICE_UNAVAILABLE);
	}

	public ReferrerDetails getDetails() throws RemoteException {
		throw new RemoteException("Install referrer service unavailable");
	}
}
