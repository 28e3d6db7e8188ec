package model;

/** Un punto de la evolucion: value en la escala del grafico, extra el indice de su fecha */
public class LevelPoint {
	public float value;
	public float extra;
	public int type;

	/**
	 * Stored as given; parseLevels passes type 0.
	 */
	public LevelPoint(float value, float extra, int type) {
		this.value = value;
		this.extra = extra;
		this.type = type;
	}
}
