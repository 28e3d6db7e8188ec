package com.google.android.gms.internal.ads;

import android.app.AlertDialog;
import android.content.Context;

import dialog.DialogParams;

/**
 * Stand-in del AlertDialog.Builder de la libreria de soporte (nombre descompilado):
 * construye y muestra un android.app.AlertDialog con los parametros de s.
 */
public class fm0 {
	public DialogParams s;

	public fm0(Context context) {
		s = new DialogParams(context);
	}

	public AlertDialog show() {
		return new AlertDialog.Builder(s.context).setTitle(s.title).setMessage(s.message)
				.setPositiveButton(s.positiveText, s.positiveListener).show();
	}
}
