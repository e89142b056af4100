/*
 * Holds a province's id, its name and a mutable city list, which is filled in place through
 * getCities while the region file is parsed.
 */
package region;

import java.util.ArrayList;
import java.util.List;

/**
 * 省：行政区划代码、名称和下属的市
 */
public class Province {

	private String id;
	private String name;
	private List<City> cities = new ArrayList<City>();

	public Province(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<City> getCities() {
		return cities;
	}
}
