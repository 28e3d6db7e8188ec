package pollen;

/** Un polen: su numero (id y code) y su imagen */
public class PollenType {
	public int id;
	public int code;
	public int image;

	/**
	 * code starts equal to id.
	 */
	public PollenType(int id, int image) {
		this.id = id;
		this.code = id;
		this.image = image;
	}
}
