/*
 * Signs a seeded user in with a plain HttpURLConnection and stores the returned token and hx_name
 * in both preference stores used by the app, so a test can start already logged in.
 */
package portal;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

import android.content.Context;

import com.tallavex_citv.tools.PrefsUtils;

import app.prize.PreferenceStore;

/** Test helper: signs a seeded user in at the server stand-in and keeps the token where LoginActivity keeps it. */
public class SignedIn {

	public static String as(Context context, String username, String password) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(PortalServer.BASE_URL_PROPERTY)
				+ "User/App/checklogin").openConnection();
		// Setting doOutput turns the request into a POST that carries the form body.
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("username=" + URLEncoder.encode(username, "UTF-8") + "&password="
					+ URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
		}
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \A delimiter reads the whole body as one token; an answer without a data object
			// throws JSONException.
			JSONObject data = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data");
			String token = data.getString("token");
			PrefsUtils.putString(context, "login", "1", "login_flage");
			PrefsUtils.putString(context, "login", token, "token");
			PreferenceStore.getInstance(context).put("hx_name", data.getString("hx_name"));
			PreferenceStore.getInstance(context).put("token", token);
			return token;
		}
	}

	/**
	 * These are the credentials of the first seeded account.
	 */
	public static String asFirstUser(Context context) throws Exception {
		return as(context, "13800000001", "123456");
	}
}
