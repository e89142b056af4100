/*
 * Holds the posts as one JSON array, newest first, and the photos in a map keyed by file name;
 * setting up routes loads the seed and sets the next post id to the seeded post count plus one. A
 * new post is put in front by rebuilding the array, and its photos are named {id}_{n}.jpg with n
 * counting from 0. A list request skips (p − 1) × 5 matching posts and returns at most five, so
 * page 2 of twelve matching posts gives the sixth to tenth. Each like call raises the "up" count
 * by one.
 */
package portal;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's shared posts, 身边事 (Enjoy/App/...): posts seeded from enjoy.json, newest
 * first, listed by area and page; a post's detail page (the "url" each list row carries) with its
 * comments; likes of a post or of a comment, commenting and publishing with photos (for a signed-in
 * user). Photos come as base64 JPEG texts, several joined by ","; a post lists "thumb_" image URLs,
 * served here (the thumbnail is the photo itself); the seeded posts' photos are one seeded picture.
 */
public class EnjoyArea implements PortalServer.Area {

	static final int PAGE_SIZE = 5;

	private JSONArray posts;
	private int nextId;
	private int nextCommentId = 100;
	private final Map<String, byte[]> photos = new HashMap<>();

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		JSONObject seed = PortalServer.seed("enjoy");
		posts = seed.getJSONArray("posts");
		nextId = posts.length() + 1;
		for (int i = 0; i < posts.length(); i++) {
			JSONArray imgs = posts.getJSONObject(i).getJSONArray("imgs");
			for (int j = 0; j < imgs.length(); j++) {
				photos.put(imgs.getString(j), Base64.getDecoder().decode(seed.getString("photo")));
			}
		}
		routes.put("enjoy/app/api", this::list);
		routes.put("enjoy/app/detail", this::detail);
		routes.put("enjoy/app/pinglun", this::like);
		routes.put("enjoy/app/fb_comment", this::comment);
		routes.put("enjoy/app/add", this::add);
		routes.put("uploads/enjoy", this::photo);
	}

	private static String base() {
		return System.getProperty(PortalServer.BASE_URL_PROPERTY);
	}

	private JSONObject find(String id) throws Exception {
		for (int i = 0; i < posts.length(); i++) {
			if (posts.getJSONObject(i).getString("id").equals(id)) {
				return posts.getJSONObject(i);
			}
		}
		return null;
	}

	// a post as the app reads it: full image URLs, its detail page's URL, its comments counted
	private JSONObject row(JSONObject post) throws Exception {
		JSONObject row = new JSONObject(post.toString());
		JSONArray imgs = new JSONArray();
		for (int i = 0; i < post.getJSONArray("imgs").length(); i++) {
			imgs.put(base() + "Uploads/enjoy/thumb_" + post.getJSONArray("imgs").getString(i));
		}
		row.put("imgs", imgs).put("url", base() + "Enjoy/App/detail/id/" + post.getString("id"));
		row.put("count", String.valueOf(post.getJSONArray("comment").length()));
		return row;
	}

	private Object list(PortalServer.Request request) throws Exception {
		int page = request.param("p").isEmpty() ? 1 : Integer.parseInt(request.param("p"));
		JSONArray data = new JSONArray();
		int skip = (page - 1) * PAGE_SIZE;
		for (int i = 0; i < posts.length() && data.length() < PAGE_SIZE; i++) {
			JSONObject post = posts.getJSONObject(i);
			if (request.param("area_id").isEmpty() || request.param("area_id").equals(post.getString("area_id"))) {
				if (skip-- <= 0) {
					JSONObject row = row(post);
					row.remove("comment");
					data.put(row);
				}
			}
		}
		return data.length() == 0 ? PortalServer.fail("-1", "暂无数据") : PortalServer.ok("获取成功", data);
	}

	// Enjoy/App/detail/id/{id}
	private Object detail(PortalServer.Request request) throws Exception {
		JSONObject post = find(request.path.substring(request.path.lastIndexOf('/') + 1));
		return post == null ? PortalServer.fail("0", "内容不存在") : PortalServer.ok("获取成功", new JSONArray().put(row(post)));
	}

	// Uploads/enjoy/[thumb_]{name}
	private Object photo(PortalServer.Request request) throws Exception {
		byte[] photo = photos.get(request.path.substring(request.path.lastIndexOf('/') + 1).replace("thumb_", ""));
		return photo == null ? PortalServer.fail("0", "图片不存在") : photo;
	}

	// table=enjoy: like the post id; table=comment: like the comment id
	private Object like(PortalServer.Request request) throws Exception {
		if (PortalServer.area(UserArea.class).user(request) == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		for (int i = 0; i < posts.length(); i++) {
			JSONObject post = posts.getJSONObject(i);
			JSONArray rows = "comment".equals(request.param("table")) ? post.getJSONArray("comment") : new JSONArray().put(post);
			for (int j = 0; j < rows.length(); j++) {
				JSONObject row = rows.getJSONObject(j);
				if (row.getString("id").equals(request.param("id"))) {
					row.put("up", String.valueOf(Integer.parseInt(row.getString("up")) + 1));
					return PortalServer.ok("点赞成功", row.getString("up"));
				}
			}
		}
		return PortalServer.fail("0", "内容不存在");
	}

	private Object comment(PortalServer.Request request) throws Exception {
		JSONObject user = PortalServer.area(UserArea.class).user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		JSONObject post = find(request.param("id"));
		if (post == null || request.param("content").trim().isEmpty()) {
			return PortalServer.fail("0", post == null ? "内容不存在" : "评论内容不能为空");
		}
		JSONObject comment = new JSONObject().put("id", String.valueOf(nextCommentId++))
				.put("nickname", user.getString("nickname")).put("avatar", user.getString("touxiang"))
				.put("comment", request.param("content")).put("up", "0").put("addtime", now());
		post.getJSONArray("comment").put(comment);
		return PortalServer.ok("评论成功", comment);
	}

	private Object add(PortalServer.Request request) throws Exception {
		JSONObject user = PortalServer.area(UserArea.class).user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		if (request.param("content").trim().isEmpty()) {
			return PortalServer.fail("0", "内容不能为空");
		}
		String id = String.valueOf(nextId++);
		JSONArray imgs = new JSONArray();
		for (String image : request.param("images").split(",")) {
			if (!image.isEmpty()) {
				photos.put(id + "_" + imgs.length() + ".jpg", Base64.getDecoder().decode(image));
				imgs.put(id + "_" + imgs.length() + ".jpg");
			}
		}
		JSONObject post = new JSONObject().put("id", id).put("avatar", user.getString("touxiang"))
				.put("nickname", user.getString("nickname")).put("content", request.param("content"))
				.put("addtime", now()).put("up", "0").put("shopname", "").put("area_id", request.param("area_id"))
				.put("imgs", imgs).put("comment", new JSONArray());
		JSONArray newest = new JSONArray().put(post);
		for (int i = 0; i < posts.length(); i++) {
			newest.put(posts.get(i));
		}
		posts = newest;
		return PortalServer.ok("发表成功", null);
	}

	private static String now() {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	}
}
