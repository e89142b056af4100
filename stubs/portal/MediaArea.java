package portal;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's banner ads (Media/App/init): the ads of a slot (id: 2 home, 3 stroll)
 * in an area (area_id), their images on the server (Public/ads/..., drawn here: a band of the ad's
 * own colour, as no artwork can be had).
 */
public class MediaArea implements PortalServer.Area {

	private JSONArray ads;

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		ads = PortalServer.seed("media").getJSONArray("ads");
		routes.put("media/app/init", this::init);
		routes.put("public/ads", this::picture);
	}

	private Object init(PortalServer.Request request) throws Exception {
		JSONArray data = new JSONArray();
		for (int i = 0; i < ads.length(); i++) {
			JSONObject ad = ads.getJSONObject(i);
			if (ad.getString("id").equals(request.param("id")) && ad.getString("area_id").equals(request.param("area_id"))) {
				data.put(new JSONObject().put("thumb", System.getProperty(PortalServer.BASE_URL_PROPERTY) + ad.getString("thumb")));
			}
		}
		return data.length() == 0 ? PortalServer.fail("-1", "暂无广告") : PortalServer.ok("获取成功", data);
	}

	private Object picture(PortalServer.Request request) throws Exception {
		for (int i = 0; i < ads.length(); i++) {
			if (ads.getJSONObject(i).getString("thumb").toLowerCase().equals(request.path)) {
				BufferedImage image = new BufferedImage(720, 300, BufferedImage.TYPE_INT_RGB);
				Graphics2D graphics = image.createGraphics();
				graphics.setColor(Color.getHSBColor((float) i / ads.length(), 0.45f, 0.95f));
				graphics.fillRect(0, 0, 720, 300);
				graphics.setColor(Color.WHITE);
				graphics.fillRect(60, 120, 600, 60);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(image, "jpg", out);
				return out.toByteArray();
			}
		}
		return PortalServer.fail("-1", "图片不存在");
	}
}
