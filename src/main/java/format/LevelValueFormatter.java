package format;

import components.ValueFormatter;

/** Un valor del grafico como el nombre de su nivel (1 bajo, 2 medio, 3 alto) */
public class LevelValueFormatter implements ValueFormatter {
	private static final String[] NOMBRES = {"", "Bajo", "Medio", "Alto"};

	public String getFormattedValue(float value) {
		// Rounds to the nearest level, e.g. 2.4 gives Medio; 0 or out of range gives "".
		int nivel = Math.round(value);
		return (nivel >= 0 && nivel < NOMBRES.length) ? NOMBRES[nivel] : "";
	}
}
