package com.google.android.gms.internal.ads;

/**
 * Un polen de la lista del grafico (nombre descompilado): a su id, c su nombre, b su nivel,
 * d su indice y e su imagen
 */
public class o2_2 {
	public int a;
	public String c;
	public int b;
	public int d;
	public int e;

	public o2_2(int id, String name, int level, int index, int image) {
		a = id;
		c = name;
		b = level;
		d = index;
		e = image;
	}
}
