package common;

import items.LabeledItem;

import model.LevelSeries;

/** Evolucion descargada: las fechas y las series de niveles de cada polen */
public class ForecastData {
	public LabeledItem[] dates;
	public LevelSeries[] levels;

	/**
	 * Both arrays start with every slot null until filled.
	 */
	public ForecastData(int nDates, int nLevels) {
		dates = new LabeledItem[nDates];
		levels = new LevelSeries[nLevels];
	}
}
