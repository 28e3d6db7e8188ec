package pollen;

/** Un polen: su numero (id y code) y su imagen (type) */
public class PollenType {
	public int id;
	public int code;
	public int type;

	public PollenType(int id, int image) {
		this.id = id;
		this.code = id;
		this.type = image;
	}
}
