package com.google.firebase.analytics;

import android.content.Context;

/** Stand-in del servicio de analitica (no disponible aqui): no envia nada */
public class FirebaseAnalytics {
	private static FirebaseAnalytics instance;

	/**
	 * Sends nothing, unlike Firebase Analytics, which uploads logged events.
	 */
	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new FirebaseAnalytics();
		return instance;
	}
}
