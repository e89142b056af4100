/*
 * Builds all the request URLs the app uses, once, when the class initializes. Each host goes
 * through host(), so one system property can send every endpoint to a single server. Each endpoint
 * is its host string with a fixed path added. Static fields initialize in the order they are
 * written, so baseUrl, wifiIndexUrl and wifiBaseUrl must stay above the fields that join onto
 * them. Setting the property after the class has loaded has no effect, and reassigning a field
 * later does not change the URLs already built from it.
 */
package app.api;

public class ApiUrls {
	// 系统属性 palmcity.baseUrl（如 http://127.0.0.1:8080/，以 / 结尾）把下面所有地址的主机换成它，不设时用真实主机
	public static final String BASE_URL_PROPERTY = "palmcity.baseUrl";

	/**
	 * Returns the property value when it is set, otherwise realHost. With the property set, every
	 * host in this class becomes the same string, so the main site and the other hosts all resolve
	 * to one server.
	 */
	private static String host(String realHost) {
		return System.getProperty(BASE_URL_PROPERTY, realHost);
	}

	/**
	 * This field is public and non-final, but the URLs below copy its value during initialization.
	 * Changing baseUrl afterwards leaves them pointing at the old host.
	 */
	public static String baseUrl = host("http://m.shop-portal.example/");
	private static String wifiIndexUrl = host("http://wifi.shop-portal.example/") + "index";
	private static String wifiBaseUrl=host("http://wifi.shop-portal.example/");
	public static String mapUrl = wifiIndexUrl + ".php/Home/Map/index/phone/phone/?P_quyuid=37";
	public static String registerUrl = wifiIndexUrl+".php/Home/Register/get_ajax/";
	public static String wxReturnUrl = wifiBaseUrl + "/home/cart/wxreturn";
	/**
	 * Ends with "sncode=", so callers add the code value directly to the end of this string.
	 */
	public static String onlineCountUrl = host("http://ii.shop-portal.example/") + "wifi/onlinecount.aspx?sncode=";
	public static String tuanListUrl = baseUrl+ "Tuan/App/tuanlist";
	public static String tuanSearchUrl = baseUrl + "Tuan/App/search/";
	public static String mediaInitUrl = baseUrl + "Media/App/init";
	public static String promotionUrl = baseUrl+"seller/app/promotion";
	public static String mediaInitSecondUrl = baseUrl + "Media/App/init";
	public static String nearbyCompanyUrl = baseUrl+"User/App/nearby_company";
	public static String jokeHomeUrl = baseUrl+"Joke/App/homeapi";
	public static String jokeIndexUrl = baseUrl+"Joke/App/index";
	public static String shopHomeTopUrl = baseUrl+"Shop/app/hometop";
	public static String sellerActivityListUrl = baseUrl+"seller/app/activity_list";
	public static String sellerActivityDetailUrl = baseUrl+"seller/app/activity_detail";
	public static String enjoyApiUrl = baseUrl+"Enjoy/App/api";
	/**
	 * Holds the same string as tuanListUrl. goodsInfoAltUrl, mediaInitSecondUrl and
	 * jokeCommentAltUrl likewise equal earlier fields, so either name reaches the same endpoint.
	 */
	public static String tuanListAltUrl = baseUrl+"Tuan/App/tuanlist";
	public static String goodsInfoUrl = baseUrl+"seller/app/goods_info";
	public static String goodsInfoAltUrl = baseUrl+"seller/app/goods_info";
	public static String shopListUrl = baseUrl+"Seller/App/shop_list";
	public static String sellerCateListUrl = baseUrl+"Takeout/App/sellercatelist";
	public static String cateGoodsListUrl = baseUrl+"Takeout/App/categoodslist";
	public static String lifeListUrl = baseUrl+"Life/App/life_list_api";
	/**
	 * This URL already carries a query string, so any further parameters must be joined with "&"
	 * rather than "?".
	 */
	public static String versionCheckUrl = baseUrl+"app/check/version?role=user";
	public static String jokeCommentUrl = baseUrl+"Joke/App/pinglun";
	public static String checkLoginUrl = baseUrl+"User/App/checklogin";
	public static String regPhoneUrl = baseUrl+"User/App/regphone";
	public static String sendCodeUrl = baseUrl+"User/App/sendcode";
	public static String editUserInfoUrl = baseUrl+"User/App/editUserinfo";
	public static String editUserSexUrl = baseUrl+"User/App/editUserSex";
	public static String editPwdUrl = baseUrl+"User/App/editpwd";
	public static String addAddressUrl = baseUrl+"User/App/Add_address";
	public static String addressListUrl = baseUrl+"User/App/addresslist";
	public static String editAddressUrl = baseUrl+"User/App/edit_address";
	public static String delAddressUrl = baseUrl+"User/App/deladdress";
	public static String myAppraiseUrl = baseUrl+"Comment/App/Myappraise";
	public static String evaluateUrl = baseUrl+"Member/App/evaluate";
	public static String enjoyAddUrl = baseUrl+"Enjoy/App/add";
	public static String jokeReleaseUrl = baseUrl+"Joke/App/release";
	// 收藏店铺或商品（store_id、goods_id、token），与发布笑话是同一地址
	public static String collectUrl = baseUrl+"Joke/App/release";
	// 我的收藏列表（type=store 店铺，goods 商品）
	public static String collectListUrl = baseUrl+"User/App/collectlist";
	public static String editGoodsNumUrl = baseUrl+"Order/App/edit_goodsnum";
	public static String cartInfoUrl = baseUrl+"Order/App/cartinfo";
	public static String evaluateListUrl = baseUrl+"Takeout/App/evaluatelist";
	public static String sellerInfoUrl = baseUrl+"Takeout/App/sellerinfo";
	public static String shoppingUrl = baseUrl+"seller/app/shopping";
	public static String orderCreateUrl = baseUrl+"Order/App/ordercreate";
	public static String orderTotalUrl = baseUrl+"Order/App/gettotal";
	public static String storeChangeUrl = baseUrl+"Store/App/change";
	public static String storeApiUrl = baseUrl+"Store/App/api";
	public static String orderListUrl = baseUrl+"Order/App/orderlist";
	// 订单详情（后接 /id/订单号/token/…）、取消订单、确认收货
	public static String orderDetailUrl = baseUrl+"Order/App/orderinfo";
	public static String orderCancelUrl = baseUrl+"Order/App/cancel";
	public static String orderConfirmUrl = baseUrl+"Order/App/confirm";
	public static String userInfoUrl = baseUrl+"User/App/userinfo";
	public static String appUploadUrl = baseUrl+"User/App/appupload"; 
	public static String goodsListUrl = baseUrl+"seller/app/goods_list";
	public static String enjoyCommentUrl = baseUrl+"Enjoy/App/pinglun";
	public static String sellerHomeTopUrl = baseUrl+"seller/app/hometop";
	public static String enjoyFbCommentUrl = baseUrl+"Enjoy/App/fb_comment";
	public static String addNearUrl = baseUrl+"User/App/add_near";
	public static String nearbyUrl = baseUrl+"User/App/nearby";
	public static String mapAreaUrl = baseUrl+"index/map/get_area";
	public static String jokeUpUrl = baseUrl+"Joke/App/up";
	public static String jokeDownUrl = baseUrl+"Joke/App/down";
	public static String jokeCommentAltUrl= baseUrl+"Joke/App/pinglun";
	public static String editUserDateUrl= baseUrl+"User/App/editUserDate";
	public static String sendCodePwdUrl= baseUrl+"User/App/sendcode_pwd";
	public static String findPasswordUrl= baseUrl+"User/App/findpassword";
	public static String feedbackClassifyUrl= baseUrl+"Feedback/App/classify";
	public static String feedbackApiUrl= baseUrl+"Feedback/App/api";
	public static String selectAreaUrl= baseUrl+"seller/app/select_area";
	/**
	 * These external search hosts also go through host(), so the property redirects them too. The
	 * next field ends in "word=" so the caller can add the search term.
	 */
	public static String baiduHotUrl = host("http://api.m.baidu.com/") + "?type=hot&c=shishi&from=BAIDU_FROM_ID";
	public static String baiduSearchUrl = host("http://m.baidu.com/") + "s?from=BAIDU_FROM_ID&word=";
	public static String lotteryUrl= baseUrl+"Seller/App/get_lottery";
	public static String prizeListUrl= baseUrl+"User/App/prize_list";
	public static String makeDefaultUrl= baseUrl+"User/App/make_default";
	/**
	 * Differs from orderTotalUrl only in the case of "app" in its path.
	 */
	public static String orderTotalAltUrl= baseUrl+"Order/app/gettotal";
	public static String userCouponUrl= baseUrl+"seller/app/user_coupon";
	public static String couponListUrl= baseUrl+"seller/app/coupon_list";
	// 附近的 WiFi 商家、附近的活动、外卖商家的评价
	public static String NEARBY_WIFI_LIST = nearbyCompanyUrl;
	/**
	 * Like the line above, this copies the string at initialization, so it does not follow later
	 * changes to sellerActivityListUrl.
	 */
	public static String NEARBY_ACTIVITY_LIST = sellerActivityListUrl;
	public static String sellerEvaluateUrl = evaluateListUrl;
	
	
}
