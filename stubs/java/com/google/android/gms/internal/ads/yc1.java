package com.google.android.gms.internal.ads;

import android.os.Bundle;

/** Stand-in de los datos del referrer de instalacion (nombre descompilado): r es un Bundle */
public class yc1 {
	public Bundle r;

	public yc1(Bundle r) {
		this.r = r;
	}
}
