/*
 * Groups the callback interfaces through which response parsers hand parsed results back to
 * screens; a screen implements the ones it needs and registers itself on the parser. Most pass the
 * result as a raw HashMap whose keys are set by the parser, while ObjectCallback passes a
 * JSONObject and SearchResultCallback an ArrayList.
 */
package callback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 解析器（app.response）把解析结果回调给界面所用的接口
 */
public class ResponseCallbacks {

	/**
	 * Carries an int type alongside the map, so one implementer can serve several kinds of result.
	 */
	public interface ResultCallback {
		void onResult(int type, HashMap result);
	}

	/**
	 * The position is passed back with the result so the implementer can tell which list row the
	 * praise belongs to.
	 */
	public interface PraiseCallback {
		void onPraiseResult(HashMap result, int position);
	}

	public interface CartUpdateListener {
		void onCartChanged();
	}

	public interface ShopListCallback {
		void onShopListLoaded(HashMap result);
	}

	public interface AppRecommendCallback {
		void onAppRecommend(HashMap result);
	}

	public interface HomeAdCallback {
		void onHomeAds(HashMap result);
	}

	public interface NearbyActivityCallback {
		void onNearbyActivities(HashMap result);
	}

	// 登录结果
	public interface LoginResultCallback {
		void onLoginResult(HashMap result);
	}

	// 登录后的用户信息
	public interface UserInfoCallback {
		void onUserInfoLoaded(HashMap result);
	}

	public interface AddressListCallback {
		void onAddressLoaded(HashMap result);
	}

	public interface JokeCallback {
		void onJokesLoaded(HashMap result);
	}

	public interface GroupListCallback {
		void onGroupGoodsLoaded(HashMap result);
	}

	public interface ShopDataCallback {
		void onShopDetailLoaded(HashMap result);
	}

	public interface CommentCallback {
		void onCommentsLoaded(HashMap result);
	}

	public interface CodeMsgCallback {
		void onCodeMsg(HashMap result);
	}

	public interface OrderCallback {
		void onOrderSubmitted(HashMap result);
	}

	public interface NearbyCallback {
		void onNearbyLoaded(HashMap result);
	}

	public interface PromoCallback {
		void onPromoLoaded(HashMap result);
	}

	public interface ShareListCallback {
		void onShareListLoaded(HashMap result);
	}

	public interface ShopCommentCallback {
		void onShopComments(HashMap result);
	}

	public interface ShopInfoCallback {
		void onShopInfo(HashMap result);
	}

	public interface TakeoutCategoryCallback {
		void onCategories(HashMap result);
	}

	public interface CartGoodsCallback {
		void onCartGoods(HashMap result);
	}

	public interface GoodsDetailCallback {
		void onGoodsDetailLoaded(HashMap result);
	}

	public interface OrderListCallback {
		void onOrdersLoaded(HashMap result);
	}

	/**
	 * The only interface here with two methods; implementers must provide both onDataLoaded and
	 * fillGoods.
	 */
	public interface OrderInfoCallback {
		void onDataLoaded(HashMap result);

		void fillGoods();
	}

	/**
	 * Declares no methods, so it only marks a type.
	 */
	public interface DataCallback {
	}

	public interface CartContentCallback {
		void onCartContent(HashMap result);
	}

	public interface CommentPublishCallback {
		void onCommentPublished(HashMap result);
	}

	public interface ConfirmReceiptCallback {
		void onConfirmReceipt(HashMap result);
	}

	public interface JokeDetailCallback {
		void onJokeDetailLoaded(HashMap result);
	}

	public interface LifeDataCallback {
		void onLifeDataLoaded(HashMap result);
	}

	public interface ObjectCallback {
		void onObjectLoaded(JSONObject result);
	}

	public interface PayOrderCallback {
		void onPayOrderLoaded(HashMap result);
	}

	public interface ResultOnlyCallback {
		void onResultLoaded(HashMap result);
	}

	public interface SearchCallback {
		void onSearchResult(HashMap result);
	}

	/**
	 * Shares the method name of SearchCallback but takes an ArrayList, so a class implementing
	 * both gets two overloads of onSearchResult.
	 */
	public interface SearchResultCallback {
		void onSearchResult(ArrayList result);
	}

	public interface ShareUrlCallback {
		void onShareUrlLoaded(HashMap result);
	}

	public interface SimpleResultCallback {
		void onSimpleResult(HashMap result);
	}
}
