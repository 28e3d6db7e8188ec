package com.google.android.gms.internal.ads;

import android.content.Context;

import es.cyvelio.android.alergia.fx.Fx;

/** Vibracion (nombre descompilado): la de Fx */
public class je {
	public static void b(Context context, int ms) {
		Fx.vibra(ms, context);
	}
}
