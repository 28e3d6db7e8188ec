package listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import es.cyvelio.android.alergia.main;

/** Botones de los dialogos; 3 es el Si del aviso de Start: abre main y cierra Start */
public class DialogClickListener implements DialogInterface.OnClickListener {
	private final int type;
	private final Object owner;

	public DialogClickListener(int type, Object owner) {
		this.type = type;
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Other types do nothing; for type 3, owner must be an Activity.
		if (type == 3) {
			Activity start = (Activity) owner;
			start.startActivity(new Intent(start, main.class));
			// Finishes Start so Back does not return to it.
			start.finish();
		}
	}
}
