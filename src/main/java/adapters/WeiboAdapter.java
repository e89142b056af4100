/*
 * Binds a feed of user posts to list rows and handles liking a post. Each entry is a HashMap.
 * getView fills nickname, a time stamp from "addtime", text, comment and like counts, and a shop
 * name that falls back to the saved city name. It also sets the avatar and an optional image grid,
 * then attaches a PraiseClickListener to the like and comment areas, a WeiboDetailClickListener to
 * the header and a WeiboImageClickListener to grid items. A like click sends a request through a
 * PraiseHandler bound to this adapter and the row position. onPraiseResult then writes the
 * returned count into that entry's "up" value and redraws.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.palm_citv.ShareMatterImgDetailActivity;
import com.example.palm_city.R;
import com.belraria.customview.MyGridView;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.ImageLoader;
import com.tallavex_citv.tools.PrefsUtils;
import com.tallavex_citv.tools.RoundImageView;

import app.api.ApiUrls;
import app.response.PraiseHandler;
import com.loopj.android.http.RequestParams;
import callback.ResponseCallbacks;
import net.jalvovia.DialogRequestHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class WeiboAdapter extends BaseAdapter implements ResponseCallbacks.PraiseCallback {
		/**
		 * Left package-visible, like items and detailIntent, because WeiboDetailClickListener
		 * reads and writes them directly.
		 */
		Context context = null;
		ArrayList items;
		private WeiboViewHolder praiseHolder;
		private String shopName;
		/**
		 * Replaced with a new handler on every like click, so each response reports back with the
		 * position of the row that sent it.
		 */
		private PraiseHandler praiseRequester;
		private ImageLoader imageLoader = null;
		private PraiseClickListener praiseListener = null;

		private Typeface iconTypeface;
		Intent detailIntent;
		/**
		 * Scratch fields rewritten by each getView call; they carry nothing from one row to the
		 * next.
		 */
		private String addTime = null;
		private String[] addTimeParts = null;
		private String todayDate = null;

		public WeiboAdapter(ArrayList items, Context context) {
			this.context = context;
			this.items = items;
			imageLoader = new ImageLoader();

			iconTypeface = Typeface.createFromAsset(
					context.getAssets(), "iconfont/iconfont.ttf");
			praiseRequester = new PraiseHandler();
			// The constructor's handler is bound with -1, a position that matches no row; only
			// handlers made in PraiseClickListener carry a real one.
			praiseRequester.bindListener(this, -1);
		}

		private class WeiboViewHolder {
			public TextView userName;
			public TextView contentView;
			public TextView sentTime;
			public TextView praiseCountView;
			public TextView commentCountView;
			public TextView goodIcon;
			public TextView commentIcon;
			public TextView shopNameView;

			public MyGridView imageGrid;
			public RoundImageView avatar;
			public LinearLayout headLayout = null;
			public LinearLayout praiseLayout;
			public LinearLayout commentLayout;
			public LinearLayout imageLayout;

		}

		/**
		 * One instance per bound row, holding that row's position; it is set on both the like and
		 * comment layouts but acts only when the clicked view's id is the like layout.
		 */
		private class PraiseClickListener implements View.OnClickListener {
			private Intent intent;
			private WeiboViewHolder holder;
			private int position;
			private RequestParams params;

			public PraiseClickListener(WeiboViewHolder holder, int position) {
				this.holder = holder;
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// 身边事--点赞
				case R.id.lieargood:
					// A new handler bound to this position keeps the response tied to the clicked
					// row even if other rows are liked before it returns.
					praiseRequester = new PraiseHandler();
					praiseRequester.bindListener(WeiboAdapter.this, position);
					params = new RequestParams();
					// The post is identified by the entry's "id" and the user by the saved login
					// token; "table" and "field" are sent as the fixed values "enjoy" and "up".
					params.put("id", ((HashMap) items
							.get(position)).get("id"));
					params.put("token",
							PrefsUtils.getString(context, "login", "token"));
					params.put("table", "enjoy");
					params.put("field", "up");
					DialogRequestHelper.requestWithParamsAndDialog(null,
							ApiUrls.enjoyCommentUrl, params, praiseRequester);
					break;
				default:
					break;
				}
			}

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the whole HashMap entry for the row.
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WeiboViewHolder holder = null;
			// All views are looked up only when a row is first inflated, and the two icon views
			// get the icon font at that point.
			if (convertView == null) {
				 holder = new WeiboViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_weibolist, null);

				holder.userName = (TextView) convertView
						.findViewById(R.id.user_name);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.weibo_content);
				holder.sentTime = (TextView) convertView
						.findViewById(R.id.weibo_sent_time);
				holder.praiseCountView = (TextView) convertView
						.findViewById(R.id.goodimgnum);
				holder.commentCountView = (TextView) convertView
						.findViewById(R.id.weibo_pingjia_num);
				holder.shopNameView = (TextView) convertView
						.findViewById(R.id.weibo_dianming);

				holder.avatar = (RoundImageView) convertView
						.findViewById(R.id.weibo_user_photo);
				holder.goodIcon = CommonUtils.applyTypeface(iconTypeface,
						convertView, R.id.goodimg);
				holder.commentIcon = CommonUtils.applyTypeface(iconTypeface,
						convertView, R.id.weibo_pingjia_img);
				holder.imageGrid = (MyGridView) convertView
						.findViewById(R.id.weibogridview);
				holder.praiseLayout = (LinearLayout) convertView
						.findViewById(R.id.lieargood);
				holder.commentLayout = (LinearLayout) convertView
						.findViewById(R.id.linearevaluate);
				holder.headLayout = (LinearLayout) convertView
						.findViewById(R.id.head);
				holder.imageLayout = (LinearLayout) convertView
						.findViewById(R.id.img_layout);

				convertView.setTag(holder);
			} else {
				holder = (WeiboViewHolder) convertView.getTag();
			}

			holder.userName.setText(((HashMap<String, Object>) items
					.get(position)).get("nickname").toString());
			addTime = ((HashMap<String, Object>) items
					.get(position)).get("addtime").toString();
			// "addtime" is split on a space into a date part in MM-dd form and a time part; when
			// the date part equals today's MM-dd, only the time part shows, otherwise only the
			// date part shows.
			addTimeParts = addTime.split(" ");
			// The pattern has no year, so a post from the same month and day of another year is
			// also shown with its time only.
			SimpleDateFormat format = new SimpleDateFormat("MM-dd");
			todayDate = format.format(new Date());
			if (addTimeParts[0].equals(todayDate)) {
				holder.sentTime.setText(addTimeParts[1]);
			} else {
				holder.sentTime.setText(addTimeParts[0]);
			}
			holder.contentView.setText(((HashMap<String, Object>) items
					.get(position)).get("content").toString());
			// Each value read with toString must be present; a missing key throws
			// NullPointerException.
			holder.commentCountView.setText(((HashMap<String, Object>) items
					.get(position)).get("count").toString());
			holder.praiseCountView.setText(((HashMap<String, Object>) items
					.get(position)).get("up").toString());

			// 如果该店铺为空，在默认为当前城市
			if (((HashMap<String, Object>) items
					.get(position)).get("shopname").toString().equals("")) {
				shopName = PrefsUtils.getString(context, "mycity", "name");
			} else {
				shopName = ((HashMap<String, Object>) items
						.get(position)).get("shopname").toString();
			}

			holder.shopNameView.setText(shopName);

			// A new listener per bind replaces the one a recycled row held, so clicks always use
			// the position now displayed.
			praiseListener = new PraiseClickListener(holder, position);
			holder.praiseLayout.setOnClickListener(praiseListener);
			holder.commentLayout.setOnClickListener(praiseListener);
			final ArrayList imageUrls = (ArrayList) ((HashMap<String, Object>) items
					.get(position)).get("imgurls");
			// 图片设置
			if (imageUrls != null && imageUrls.size() != 0) {
				// Both branches set visibility so a recycled row that showed images hides the
				// block when this entry has none.
				holder.imageLayout.setVisibility(View.VISIBLE);
				ImageGridAdapter gridAdapter = new ImageGridAdapter(context,
						imageUrls);
				holder.imageGrid.setAdapter(gridAdapter);
				CommonUtils.fitGridWidth(holder.imageGrid, 3);
			} else {
				holder.imageLayout.setVisibility(View.GONE);
			}

			// 用户头像设置
			imageLoader.displayImage(holder.avatar,
					 ((HashMap<String, Object>) items
							.get(position)).get("touxiang").toString());
			 // Tapping the header opens the detail screen for this row's position.
			 holder.headLayout.setOnClickListener(new WeiboDetailClickListener(this,position));
			// The tapped grid index becomes the starting index in the image viewer, over this
			// row's URL list.
			holder.imageGrid
					.setOnItemClickListener(new WeiboImageClickListener(this,imageUrls));
			return convertView;
		}
		
		 /**
		  * Starts the image viewer with the full URL list under "image_urls" and the tapped index
		  * under "image_index"; WeiboImageClickListener calls it.
		  */
		 protected void openImageViewer(int position, ArrayList imageUrls){
			 Intent intent = new Intent(context,ShareMatterImgDetailActivity.class);
			 intent.putExtra("image_urls", imageUrls);
			 intent.putExtra("image_index",position);
			 context.startActivity(intent);
		    }

		@Override
		public void onPraiseResult(HashMap result, int position) {
	
			// Only a "code" equal to the string "1" updates the entry; the "praise" value is
			// stored as a String under "up", which getView then shows as the like count.
			if(result.get("code").equals("1")){
				((HashMap) items.get(position)).put("up", result.get("praise").toString());
				notifyDataSetChanged();
			}
			
		}
}
