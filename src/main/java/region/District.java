/*
 * Fixed pair of a district's id and name, which RegionPicker reads for display.
 */
package region;

/**
 * 区县：行政区划代码和名称
 */
public class District {

	private String id;
	private String name;

	public District(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
