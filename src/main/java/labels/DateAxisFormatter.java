package labels;

import components.ValueFormatter;

/** Un indice del eje X como la etiqueta de su fecha */
public class DateAxisFormatter implements ValueFormatter {
	private final String[] labels;

	public DateAxisFormatter(String[] labels) {
		this.labels = labels;
	}

	public String getFormattedValue(float value) {
		// Rounds the axis value: 2.6 reads labels[3]; out of range gives "".
		int i = Math.round(value);
		return (i >= 0 && i < labels.length) ? labels[i] : "";
	}
}
