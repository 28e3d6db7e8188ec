package model;

/** Un polen de la lista del grafico: su id, su nombre, su nivel, su indice y su imagen */
public class PollenItem {
	public int id;
	public String name;
	public int level;
	public int index;
	public int image;

	/**
	 * Stored unchecked; NivelesAdapter shows any level outside 0..2 as n/a.
	 */
	public PollenItem(int id, String name, int level, int index, int image) {
		this.id = id;
		this.name = name;
		this.level = level;
		this.index = index;
		this.image = image;
	}
}
