/*
 * Value holder for a city's id, its name and a mutable district list, which RegionPicker fills in
 * place through getDistricts.
 */
package region;

import java.util.ArrayList;
import java.util.List;

/**
 * 市：行政区划代码、名称和下属的区县
 */
public class City {

	private String id;
	private String name;
	private List<District> districts = new ArrayList<District>();

	public City(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<District> getDistricts() {
		return districts;
	}
}
