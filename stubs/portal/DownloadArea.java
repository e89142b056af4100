package portal;

import java.io.FileNotFoundException;
import java.util.Base64;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the portal's file downloads (download/{name}, e.g. the update package that
 * app/check/version points at): serves the files seeded in download.json (name: Base64 content);
 * an unknown name is an HTTP error.
 */
public class DownloadArea implements PortalServer.Area {

	private JSONObject files;

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		files = PortalServer.seed("download").getJSONObject("files");
		routes.put("download", this::download);
	}

	private Object download(PortalServer.Request request) throws Exception {
		String name = request.path.substring(request.path.lastIndexOf('/') + 1);
		if (!files.has(name)) {
			throw new FileNotFoundException(name);
		}
		return Base64.getDecoder().decode(files.getString(name));
	}
}
