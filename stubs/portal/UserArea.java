package portal;

import java.io.FileNotFoundException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's account endpoints (User/App/...): users seeded from user.json,
 * sign-in hands out a token that identifies the user on later calls. SMS codes are not sent
 * anywhere: sendcode/sendcode_pwd answer the code in data; regphone/findpassword refuse a code
 * (parameter code) other than the phone's latest one of that kind, which a success uses up.
 * appupload takes the avatar as Base64 (parameter image), keeps it and answers the address it
 * is served at (user/app/avatar/{name}), which becomes the user's touxiang.
 */
public class UserArea implements PortalServer.Area {

	private final Map<String, JSONObject> usersByName = new HashMap<>();
	private final Map<String, JSONObject> usersByToken = new HashMap<>();
	private final Random random = new Random();
	private final Map<String, byte[]> avatars = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		JSONArray users = PortalServer.seed("user").getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			usersByName.put(users.getJSONObject(i).getString("username"), users.getJSONObject(i));
		}
		routes.put("user/app/checklogin", this::checkLogin);
		routes.put("user/app/userinfo", this::userInfo);
		routes.put("user/app/sendcode", request -> sendCode(request, false));
		routes.put("user/app/sendcode_pwd", request -> sendCode(request, true));
		routes.put("user/app/regphone", this::register);
		routes.put("user/app/findpassword", this::findPassword);
		routes.put("user/app/edituserinfo", request -> edit(request, "nickname"));
		routes.put("user/app/editusersex", request -> edit(request, "sex"));
		routes.put("user/app/edituserdate", request -> edit(request, "birthday"));
		routes.put("user/app/editpwd", this::editPassword);
		routes.put("user/app/appupload", this::upload);
		routes.put("user/app/avatar", this::avatar);
	}

	/** the signed-in user of the request's token, null when there is none */
	public JSONObject user(PortalServer.Request request) {
		return usersByToken.get(request.param("token"));
	}

	private Object checkLogin(PortalServer.Request request) throws Exception {
		JSONObject user = usersByName.get(request.param("username"));
		if (user == null || !user.getString("password").equals(request.param("password"))) {
			return PortalServer.fail("0", "用户名或密码错误");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		usersByToken.put(token, user);
		return PortalServer.ok("登录成功", new JSONObject().put("token", token).put("hx_name", user.getString("hx_name")));
	}

	private Object userInfo(PortalServer.Request request) throws Exception {
		JSONObject user = user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		JSONObject data = new JSONObject();
		for (String key : new String[] { "birthday", "nickname", "touxiang", "phone", "sex" }) {
			data.put(key, user.getString(key));
		}
		return PortalServer.ok("获取成功", data);
	}

	private JSONObject userByPhone(String phone) throws Exception {
		for (JSONObject user : usersByName.values()) {
			if (user.getString("phone").equals(phone)) {
				return user;
			}
		}
		return null;
	}

	/**
	 * a new six-digit code for the phone; for a password reset (forReset) the phone must be a user's.
	 */
	private Object sendCode(PortalServer.Request request, boolean forReset) throws Exception {
		String phone = request.param("phone");
		if (!phone.matches("1\\d{10}")) {
			return PortalServer.fail("0", "手机号格式错误");
		}
		if (forReset && userByPhone(phone) == null) {
			return PortalServer.fail("0", "该手机号未注册");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(forReset + phone, code);
		return PortalServer.ok("验证码已发送", code);
	}

	private Object register(PortalServer.Request request) throws Exception {
		String phone = request.param("phone");
		if (usersByName.containsKey(phone) || userByPhone(phone) != null) {
			return PortalServer.fail("0", "该手机号已注册");
		}
		if (request.param("password").isEmpty()) {
			return PortalServer.fail("0", "请输入密码");
		}
		if (!request.param("code").equals(codes.get(false + phone))) {
			return PortalServer.fail("0", "验证码有误");
		}
		codes.remove(false + phone);
		usersByName.put(phone, new JSONObject().put("username", phone).put("password", request.param("password"))
				.put("hx_name", "hx" + phone).put("nickname", phone).put("touxiang", "").put("phone", phone)
				.put("sex", "1").put("birthday", ""));
		return PortalServer.ok("注册成功", null);
	}

	private Object findPassword(PortalServer.Request request) throws Exception {
		JSONObject user = userByPhone(request.param("phone"));
		if (user == null) {
			return PortalServer.fail("0", "该手机号未注册");
		}
		if (request.param("password").isEmpty()) {
			return PortalServer.fail("0", "请输入密码");
		}
		if (!request.param("code").equals(codes.get(true + request.param("phone")))) {
			return PortalServer.fail("0", "验证码有误");
		}
		codes.remove(true + request.param("phone"));
		user.put("password", request.param("password"));
		return PortalServer.ok("密码已重置", null);
	}

	/** sets the signed-in user's field from the request's parameter of the same name */
	private Object edit(PortalServer.Request request, String field) throws Exception {
		JSONObject user = user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		String value = request.param(field);
		if (value.isEmpty() || field.equals("sex") && !value.matches("[12]")) {
			return PortalServer.fail("0", "修改失败");
		}
		user.put(field, value);
		return PortalServer.ok("修改成功", null);
	}

	private Object editPassword(PortalServer.Request request) throws Exception {
		JSONObject user = user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		if (!user.getString("password").equals(request.param("oldpwd"))) {
			return PortalServer.fail("0", "原密码错误");
		}
		if (request.param("newpwd").isEmpty()) {
			return PortalServer.fail("0", "请输入新密码");
		}
		user.put("password", request.param("newpwd"));
		return PortalServer.ok("密码修改成功", null);
	}

	private Object upload(PortalServer.Request request) throws Exception {
		JSONObject user = user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		byte[] image = Base64.getDecoder().decode(request.param("image"));
		if (image.length == 0) {
			return PortalServer.fail("0", "上传失败");
		}
		String name = user.getString("username") + "_" + (avatars.size() + 1) + ".jpg";
		avatars.put(name, image);
		user.put("touxiang", System.getProperty(PortalServer.BASE_URL_PROPERTY) + "user/app/avatar/" + name);
		return PortalServer.ok("上传成功", user.getString("touxiang"));
	}

	/** an uploaded avatar by its name; an unknown one is an HTTP error */
	private Object avatar(PortalServer.Request request) throws Exception {
		byte[] image = avatars.get(request.path.substring(request.path.lastIndexOf('/') + 1));
		if (image == null) {
			throw new FileNotFoundException(request.path);
		}
		return image;
	}
}
