/*
 * Shows a list of jokes, each a HashMap read by the keys nickname, content, up, cai, pingjianum
 * and id. Rows are recycled through a ViewHolder stored as the view tag. Tapping the like or
 * dislike area sends a request with the joke id, an action and the stored token through
 * DialogRequestHelper. The shared PraiseHandler then calls onPraiseResult, which writes the
 * returned count into the tapped item and refreshes the list. Tapping the comment area or the
 * content opens JokeDetailActivity with the joke id.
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

import com.example.palm_citv.JokeDetailActivity;
import com.example.palm_city.R;
import com.tallavex_citv.tools.RoundImageView;

import app.api.ApiUrls;
import callback.ResponseCallbacks;
import net.jalvovia.DialogRequestHelper;
import com.loopj.android.http.RequestParams;
import app.response.PraiseHandler;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 笑话adapter
 */
public class JokeListAdapter extends BaseAdapter implements ResponseCallbacks.PraiseCallback {


	/**
	 * Used to inflate rows, read the stored token and start the detail screen.
	 */
	private Context context;
	/**
	 * Reused for every navigation and rebuilt on each tap.
	 */
	private Intent intent; //页面跳转的Intent
	private ArrayList items;
	private Typeface iconTypeface;
	private com.tallavex_citv.tools.ImageLoader imageLoader;
	private ItemClickListener itemClickListener;
	/**
	 * Item of the most recent like or dislike tap; onPraiseResult writes the new count into this
	 * map.
	 */
	private HashMap selectedItem; //当前点击的条目
	/**
	 * One handler serves every row; bindListener rebinds it to this adapter with the praise type
	 * before each request.
	 */
	private PraiseHandler requestCallback; //网络请求回调
    /**
     * Rebuilt on each like or dislike tap.
     */
    private RequestParams requestParams;
    
	public JokeListAdapter(ArrayList items, Context context) {
		super();
		this.context = context;
		this.items = items;
		// The icon font is loaded once here from assets and shared by all rows.
		this.iconTypeface=Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		this.imageLoader=new com.tallavex_citv.tools.ImageLoader();
		requestCallback=new PraiseHandler();
	}
	/*
	 * 笑话点赞回调函数
	 * @see callback.ResponseCallbacks.PraiseCallback#onPraiseResult(java.util.HashMap, int)
	 */
	@Override
	public void onPraiseResult(HashMap result, int praiseType) {
		//点赞或点踩成功
		if(result.get("code").equals("1")){
			// Type 1 is a like and updates "up", and type 0 is a dislike and updates "cai",
			// matching the values passed to bindListener in onClick. This runs only when "code"
			// equals "1".
			switch (praiseType) {
			case 0:
				selectedItem.put("cai", result.get("praise").toString());
				break;
			case 1:
				selectedItem.put("up", result.get("praise").toString());
				break;
			default:
				break;
			}
			// Redraws the visible rows so getView shows the updated count from the map.
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is nothing to recycle; otherwise the stored holder is
		// reused.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_jokelist, null);
			holder.userName=(TextView)convertView.findViewById(R.id.user_name);
			holder.userPhoto=(RoundImageView)convertView.findViewById(R.id.user_photo);
			holder.jokeContent=(TextView)convertView.findViewById(R.id.joke_content);
			// The three icon TextViews are obtained through CommonUtils.applyTypeface with the
			// font loaded in the constructor.
			holder.smileIcon=com.tallavex_citv.tools.CommonUtils.applyTypeface(iconTypeface, convertView, R.id.smilingfaceimg);
			holder.badIcon=com.tallavex_citv.tools.CommonUtils.applyTypeface(iconTypeface, convertView, R.id.share_img);
			holder.newsIcon=com.tallavex_citv.tools.CommonUtils.applyTypeface(iconTypeface, convertView, R.id.news_img);
			holder.smileNum=(TextView)convertView.findViewById(R.id.smilingfacenum);
			holder.badNum=(TextView)convertView.findViewById(R.id.share_num);
			holder.newsNum=(TextView)convertView.findViewById(R.id.news_num);
			holder.smilingLayout=(LinearLayout)convertView.findViewById(R.id.smiling_linear);
			holder.badLayout=(LinearLayout)convertView.findViewById(R.id.bad_linear);
			holder.evaluateLayout=(LinearLayout)convertView.findViewById(R.id.evaluate_linear);
			holder.contentLayout=(LinearLayout)convertView.findViewById(R.id.jokeitem_content);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Each value is cast to CharSequence, so the map must hold strings for these keys, or a
		// ClassCastException follows.
		holder.userName.setText((CharSequence)((HashMap)items.get(position)).get("nickname"));
		holder.jokeContent.setText((CharSequence)((HashMap)items.get(position)).get("content"));
		holder.smileNum.setText((CharSequence)((HashMap)items.get(position)).get("up"));
		holder.badNum.setText((CharSequence)((HashMap)items.get(position)).get("cai"));
		holder.newsNum.setText((CharSequence)((HashMap)items.get(position)).get("pingjianum"));
		//设置监听
		 itemClickListener=new ItemClickListener(position, holder);
		 holder.smilingLayout.setOnClickListener(itemClickListener);
		 holder.badLayout.setOnClickListener(itemClickListener);
		 holder.evaluateLayout.setOnClickListener(itemClickListener);
		 holder.contentLayout.setOnClickListener(itemClickListener);
		return convertView;
	}
	/**
	 * Remembers the row position it was created for; on each tap it reads the item from items at
	 * that position.
	 */
	private class ItemClickListener implements View.OnClickListener{
		private int position;
		private ViewHolder holder;
		public ItemClickListener(int position,ViewHolder holder) {
			super();
			this.position = position;
			this.holder=holder;
		}
		@Override
		public void onClick(View v) {
                switch (v.getId()) {
				case R.id.smiling_linear:
					selectedItem=(HashMap)items.get(position);
					requestParams=new RequestParams();
					// The id value must be a String, since it is cast before it is put into the
					// parameters.
					requestParams.put("id", (String)((HashMap)items.get(position)).get("id"));
					requestParams.put("action","1");
					// The token is read through PrefsUtils from the "login" store under the key
					// "token".
					requestParams.put("token",com.tallavex_citv.tools.PrefsUtils.getString(context, "login","token"));
					System.out.println("笑话点赞参数==id="+((HashMap)items.get(position)).get("id"));
					//开启请求
					requestCallback.bindListener(JokeListAdapter.this, 1);
					// The handler is bound with type 1 before the request starts, so the reply
					// updates "up".
					DialogRequestHelper.requestWithParamsAndDialog(context, ApiUrls.jokeUpUrl, requestParams, requestCallback);
					break;
				case R.id.bad_linear:
					selectedItem=(HashMap)items.get(position);
					requestParams=new RequestParams();
					requestParams.put("id", (String)((HashMap)items.get(position)).get("id"));
					requestParams.put("action","2");
					requestParams.put("token",com.tallavex_citv.tools.PrefsUtils.getString(context, "login","token"));
					System.out.println("笑话点踩参数==id="+((HashMap)items.get(position)).get("id"));
					//开启请求
					requestCallback.bindListener(JokeListAdapter.this, 0);
					// The handler is bound with type 0, so the reply updates "cai".
					DialogRequestHelper.requestWithParamsAndDialog(context, ApiUrls.jokeDownUrl, requestParams, requestCallback);
					break;
				case R.id.evaluate_linear:
				intent=new Intent(context, JokeDetailActivity.class);
				intent.putExtra("id", ((String)((HashMap)items.get(position)).get("id")).toString());
				context.startActivity(intent);
					break;
				// This case has no break and falls into default, which only breaks, so it acts the
				// same as the comment-area case.
				case R.id.jokeitem_content:
					intent=new Intent(context, JokeDetailActivity.class);
					intent.putExtra("id", ((String)((HashMap)items.get(position)).get("id")).toString());
					context.startActivity(intent);
				default:
					break;
				}
			
		}
		
	}
	/**
	 * Caches one row's views; userPhoto is looked up, but getView never sets it.
	 */
	private class ViewHolder{
		public RoundImageView userPhoto;//用户头像
		public TextView userName;//用户名
		public TextView jokeContent;//笑话内容
		public TextView smileNum;//笑的次数
		public TextView badNum;//点踩次数
		public TextView newsNum;//评论次数
		public TextView smileIcon;//笑容的字体图标
		public TextView badIcon;//点踩的字体图标
		public TextView newsIcon;//评论的字体图标
		public LinearLayout smilingLayout;//欢笑
		public LinearLayout badLayout;//点踩
		public LinearLayout evaluateLayout;//评论
		public LinearLayout contentLayout;//内容
	}

}
