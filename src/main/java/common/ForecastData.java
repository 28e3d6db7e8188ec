package common;

import androidx.recyclerview.widget.l_2;

import items.LabeledItem;

/** Evolucion descargada: las fechas y las series de niveles de cada polen */
public class ForecastData {
	public LabeledItem[] dates;
	public l_2[] levels;

	public ForecastData(int nDates, int nLevels) {
		dates = new LabeledItem[nDates];
		levels = new l_2[nLevels];
	}
}
