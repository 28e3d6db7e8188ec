package dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in de los parametros del AlertDialog de la libreria de soporte (no disponible aqui).
 */
public class DialogParams {
	public Context context;
	public CharSequence title, message, positiveText;
	public DialogInterface.OnClickListener positiveListener;

	public DialogParams(Context context) {
		this.context = context;
	}
}
