package portal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the shop portal's server (m.shop-portal.example and the other hosts named in
 * app.api.ApiUrls), which can't be had here.
 *
 * start() runs one small HTTP server on 127.0.0.1 at a free port, once per JVM, and sets the
 * system property palmcity.baseUrl (ApiUrls.BASE_URL_PROPERTY) to it, so every URL ApiUrls builds
 * goes there. Tests get it started by the surefire listener (src/test/.../PortalListener).
 * Requests: GET query and POST form parameters are merged; paths are matched without case and
 * without the leading/trailing "/" ("User/App/checklogin" = "user/app/checklogin"); a path that
 * is not registered goes to the longest registered path it starts with (ThinkPHP path
 * parameters such as "life/index/lists/cat_id/3/type/app"), else 404.
 * Answers: the portal's envelope {"code":"1","msg":…,"data":…} (code always a JSON string), built
 * with ok(..)/fail(..); a refusal's data is {} (the app reads data before the code, some parsers as
 * an object: TypedResultParser, CommentPublishHandler); an endpoint may also return a JSONArray or a
 * String (sent as it is), or a byte[] (a file, sent as application/octet-stream).
 * Requests are served one at a time on one thread, so an area's state needs no locking.
 *
 * How to add an area (one per screen group, so parallel work does not touch the same files):
 *  1. Write stubs/portal/XxxArea.java: a public class in package portal whose name ends in
 *     "Area", with a public no-argument constructor, implementing PortalServer.Area. Keep its
 *     state in its own fields; in routes(..) put each path (lower case, as above) with its
 *     Endpoint, which computes the answer from the request's parameters and that state.
 *  2. Seed its state from its own data file stubs/portal/xxx.json, read with seed("xxx").
 *  3. A call that takes the user's token: PortalServer.area(UserArea.class).user(request) is the
 *     signed-in user, null for an unknown token (answer fail("-99", "请先登录") then).
 *  Areas are found by their class names: nothing else needs registering.
 */
public class PortalServer {

	public static final String BASE_URL_PROPERTY = "palmcity.baseUrl";

	public interface Area {
		void routes(Map<String, Endpoint> routes) throws Exception;
	}

	public interface Endpoint {
		Object answer(Request request) throws Exception;
	}

	public static class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params;

		Request(String method, String path, Map<String, String> params) {
			this.method = method;
			this.path = path;
			this.params = params;
		}

		/** the parameter's value, "" when it was not sent */
		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	private static HttpServer server;
	private static final Map<String, Endpoint> routes = new HashMap<>();
	private static final Map<Class<?>, Area> areas = new HashMap<>();

	/** Starts the server unless this JVM already has it (or palmcity.baseUrl names another); returns the base URL. */
	public static synchronized String start() throws Exception {
		if (server == null && System.getProperty(BASE_URL_PROPERTY) == null) {
			for (String name : areaClassNames()) {
				Area area = (Area) Class.forName(name).getDeclaredConstructor().newInstance();
				area.routes(routes);
				areas.put(area.getClass(), area);
			}
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", PortalServer::serve);
			server.start();
			System.setProperty(BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		}
		return System.getProperty(BASE_URL_PROPERTY);
	}

	/** the running instance of an area, for an endpoint that needs another area's state (e.g. UserArea.user(request)) */
	public static <T extends Area> T area(Class<T> type) {
		return type.cast(areas.get(type));
	}

	public static JSONObject ok(String msg, Object data) throws Exception {
		return new JSONObject().put("code", "1").put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
	}

	public static JSONObject fail(String code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg).put("data", new JSONObject());
	}

	/** stubs/portal/{name}.json, an area's seed data */
	public static JSONObject seed(String name) throws Exception {
		try (InputStream in = PortalServer.class.getResourceAsStream(name + ".json")) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	private static void serve(HttpExchange exchange) throws IOException {
		int status = 200;
		Object body;
		try {
			Map<String, String> params = new HashMap<>();
			parse(exchange.getRequestURI().getRawQuery(), params);
			parse(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), params);
			String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").toLowerCase();
			Endpoint endpoint = null;
			for (String p = path; endpoint == null && p != null; p = p.contains("/") ? p.substring(0, p.lastIndexOf('/')) : null) {
				endpoint = routes.get(p);
			}
			if (endpoint == null) {
				status = 404;
				body = "no endpoint for " + path;
			} else {
				body = endpoint.answer(new Request(exchange.getRequestMethod(), path, params));
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e);
		}
		String text = body instanceof byte[] ? null : String.valueOf(body);
		byte[] bytes = text == null ? (byte[]) body : text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", text == null ? "application/octet-stream"
				: text.startsWith("{") || text.startsWith("[") ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parse(String encoded, Map<String, String> params) throws IOException {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** every class portal.*Area beside this one, in a class folder or a jar */
	private static List<String> areaClassNames() throws IOException {
		List<String> names = new ArrayList<>();
		URL self = PortalServer.class.getResource("PortalServer.class");
		if ("jar".equals(self.getProtocol())) {
			Enumeration<JarEntry> entries = ((JarURLConnection) self.openConnection()).getJarFile().entries();
			while (entries.hasMoreElements()) {
				names.add(entries.nextElement().getName());
			}
		} else {
			for (String file : new File(URLDecoder.decode(self.getPath(), "UTF-8")).getParentFile().list()) {
				names.add("portal/" + file);
			}
		}
		List<String> areas = new ArrayList<>();
		for (String name : names) {
			if (name.matches("portal/[A-Za-z0-9_]+Area\\.class")) {
				areas.add(name.replace('/', '.').replace(".class", ""));
			}
		}
		return areas;
	}
}
