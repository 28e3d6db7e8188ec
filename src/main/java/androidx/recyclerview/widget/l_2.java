package androidx.recyclerview.widget;

import java.util.ArrayList;

import model.LevelPoint;

/**
 * Serie de niveles de un polen (nombre descompilado): a el id del polen, b cuantos puntos,
 * c su nivel medio, d los puntos
 */
public class l_2 {
	public int a;
	public int b;
	public int c;
	public ArrayList<LevelPoint> d;
}
