package model;

import java.util.ArrayList;

/** Serie de niveles de un polen: el id del polen, cuantos puntos, su nivel medio y los puntos */
public class LevelSeries {
	/**
	 * No constructor: points stays null until assigned.
	 */
	public int pollenId;
	public int count;
	public int average;
	public ArrayList<LevelPoint> points;
}
