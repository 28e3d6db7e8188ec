package items;

/** Un valor con su etiqueta (una fecha y su texto, un polen y su nombre) */
public class LabeledItem {
	public String label;
	public int value;

	/**
	 * Leaves label null and value 0.
	 */
	public LabeledItem() {
	}

	public LabeledItem(String label, int value) {
		this.label = label;
		this.value = value;
	}
}
