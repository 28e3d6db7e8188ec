package model;

/** Nivel de un polen en una estacion (0 bajo, 1 medio, 2 alto, -1 n/a) */
public class StationLevel {
	public int level;

	/**
	 * Stored unchecked; values outside 0..2 read as n/a.
	 */
	public StationLevel(int level) {
		this.level = level;
	}
}
