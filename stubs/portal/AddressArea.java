/*
 * Keeps every user's addresses in one in-memory list, loaded from the seed and from regions.txt
 * when routes are set up; new ids count up from 100. Every endpoint but the list first looks up
 * the signed-in user through UserArea and answers "-99" when there is none. Edit, delete and
 * make_default then act only on the row matching that username and the id sent, and answer "0"
 * when no row matches. The area text is the three region names joined by spaces, and a code
 * missing from regions.txt is shown as the code itself.
 */
package portal;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's delivery-address endpoints (User/App/Add_address, edit_address,
 * deladdress, make_default, addresslist): each signed-in user's addresses, seeded from
 * address.json. An address keeps the region codes the app sends (province, city, county); the
 * list shows them as names (area) from the app's own region list, src/main/assets/region/regions.txt.
 * Status "1" marks the default address, which addtop repeats; appaddress is area and address together.
 */
public class AddressArea implements PortalServer.Area {

	private final List<JSONObject> addresses = new ArrayList<>();
	private final Map<String, String> regionNames = new HashMap<>();
	private int nextId = 100;

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		JSONArray seeded = PortalServer.seed("address").getJSONArray("addresses");
		for (int i = 0; i < seeded.length(); i++) {
			addresses.add(seeded.getJSONObject(i));
		}
		File regions = new File("src/main/assets/region/regions.txt");
		if (regions.exists()) {
			for (String line : Files.readAllLines(regions.toPath(), StandardCharsets.UTF_8)) {
				String[] parts = line.trim().split(" ", 2);
				if (!line.startsWith("#") && parts.length == 2) {
					regionNames.put(parts[0], parts[1]);
				}
			}
		}
		routes.put("user/app/add_address", request -> signedIn(request, this::add));
		routes.put("user/app/edit_address", request -> signedIn(request, this::edit));
		routes.put("user/app/deladdress", request -> signedIn(request, this::delete));
		routes.put("user/app/make_default", request -> signedIn(request, this::makeDefault));
		routes.put("user/app/addresslist", this::list);
	}

	private interface UserEndpoint {
		Object answer(PortalServer.Request request, String username) throws Exception;
	}

	private static Object signedIn(PortalServer.Request request, UserEndpoint endpoint) throws Exception {
		JSONObject user = PortalServer.area(UserArea.class).user(request);
		return user == null ? PortalServer.fail("-99", "请先登录") : endpoint.answer(request, user.getString("username"));
	}

	private JSONObject find(String username, String id) throws Exception {
		for (JSONObject address : addresses) {
			if (address.getString("username").equals(username) && address.getString("id").equals(id)) {
				return address;
			}
		}
		return null;
	}

	// the address becomes the user's only default one
	private void makeDefault(String username, JSONObject chosen) throws Exception {
		for (JSONObject address : addresses) {
			if (address.getString("username").equals(username)) {
				address.put("status", address == chosen ? "1" : "0");
			}
		}
	}

	private static void fill(JSONObject address, PortalServer.Request request) throws Exception {
		for (String key : new String[] { "realname", "phone", "address", "province", "city", "county" }) {
			address.put(key, request.param(key));
		}
	}

	private Object add(PortalServer.Request request, String username) throws Exception {
		JSONObject address = new JSONObject().put("username", username).put("id", String.valueOf(nextId++))
				.put("status", "0").put("sex", "");
		fill(address, request);
		addresses.add(address);
		if (request.param("status").equals("1")) {
			makeDefault(username, address);
		}
		return PortalServer.fail("1", "添加成功");
	}

	private Object edit(PortalServer.Request request, String username) throws Exception {
		JSONObject address = find(username, request.param("id"));
		if (address == null) {
			return PortalServer.fail("0", "地址不存在");
		}
		fill(address, request);
		if (request.param("addtop").equals("1")) {
			makeDefault(username, address);
		}
		return PortalServer.fail("1", "修改成功");
	}

	private Object delete(PortalServer.Request request, String username) throws Exception {
		JSONObject address = find(username, request.param("id"));
		if (address == null) {
			return PortalServer.fail("0", "地址不存在");
		}
		addresses.remove(address);
		return PortalServer.fail("1", "删除成功");
	}

	private Object makeDefault(PortalServer.Request request, String username) throws Exception {
		JSONObject address = find(username, request.param("id"));
		if (address == null) {
			return PortalServer.fail("0", "地址不存在");
		}
		makeDefault(username, address);
		return PortalServer.fail("1", "设置成功");
	}

	/** a user's address as the list shows it (appaddress: area and address together), "" when the user has none of that id */
	public String appAddress(String username, String id) throws Exception {
		JSONObject address = find(username, id);
		return address == null ? "" : area(address) + " " + address.getString("address");
	}

	private String area(JSONObject address) throws Exception {
		return name(address.getString("province")) + " " + name(address.getString("city")) + " " + name(address.getString("county"));
	}

	/** the user's addresses, oldest first; the bare JSON string "unlogin" for an unknown token */
	private Object list(PortalServer.Request request) throws Exception {
		JSONObject user = PortalServer.area(UserArea.class).user(request);
		if (user == null) {
			return JSONObject.quote("unlogin");
		}
		JSONArray data = new JSONArray();
		for (JSONObject address : addresses) {
			if (address.getString("username").equals(user.getString("username"))) {
				String area = area(address);
				JSONObject row = new JSONObject(address.toString()).put("area", area)
						.put("addtop", address.getString("status")).put("appaddress", area + " " + address.getString("address"));
				row.remove("username");
				data.put(row);
			}
		}
		return PortalServer.ok("获取成功", data);
	}

	private String name(String code) {
		return regionNames.getOrDefault(code, code);
	}
}
