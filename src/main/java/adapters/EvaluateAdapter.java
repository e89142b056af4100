/*
 * Lists comments, each a HashMap with nickname, comment, addtime, up, avatar and id, and lets the
 * user like one. Tapping the like area builds a PraiseHandler bound to that row's position and
 * posts id, token, table and field through DialogRequestHelper. The handler reports back to
 * onPraiseResult with the same position. That method writes the returned praise count into the
 * row's up field and redraws the list.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.palm_city.R;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.ImageLoader;
import com.tallavex_citv.tools.PrefsUtils;

import app.api.ApiUrls;
import callback.ResponseCallbacks;
import net.jalvovia.DialogRequestHelper;
import com.loopj.android.http.RequestParams;
import app.response.PraiseHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class EvaluateAdapter extends BaseAdapter implements ResponseCallbacks.PraiseCallback
{
	private ArrayList data;
	private LayoutInflater inflater;
	private Context context;
	private EvaluateHolder holder;
	private Typeface iconTypeface;
	private ImageLoader imageLoader = null;

	// 客户端服务器请求处理对象
	private PraiseHandler request;
	private String pendingLabel = null;
	private LikeClickListener clickListener;

	public EvaluateAdapter(Context context, ArrayList data)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		imageLoader = new ImageLoader();
		request = new PraiseHandler();
		// This first handler is bound to position 1; each like click replaces it with one bound to
		// the clicked row.
		request.bindListener(this, 1);
	}

	// 点赞或取消之后会显示返回提示的toast
	@Override
	public void onPraiseResult(HashMap resultData, int position)
	{
		// Only code "1" updates state: praise replaces up so the next getView shows the new count.
		// The position is the one bound at click time, so it must still index the same row when
		// the reply arrives.
		if (resultData.get("code").equals("1"))
		{
			Toast.makeText(context, "code的值" + resultData.get("praise").toString(), 20).show();
			((HashMap) data.get(position)).put("up", resultData.get("praise").toString());
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		EvaluateHolder holder;
		if (null == convertView)
		{
			holder = new EvaluateHolder();
			// New rows inflate the layout and cache their child views in an EvaluateHolder;
			// recycled rows read that holder back from the tag.
			convertView = inflater.inflate(R.layout.adapter_sharematterevaluate, null);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.userPhoto = (ImageView) convertView.findViewById(R.id.user_photo);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.likeCount = (TextView) convertView.findViewById(R.id.goodimgnum);
			// The like icon TextView gets the icon font through CommonUtils.
			holder.goodIcon = CommonUtils.applyTypeface(iconTypeface, convertView, R.id.goodimg);
			holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.lieargood);
			convertView.setTag(holder);
		} else
			holder = (EvaluateHolder) convertView.getTag();

		// Each field is cast to CharSequence, so it must be a String or absent; an absent value
		// leaves the TextView empty.
		holder.userName.setText((CharSequence) ((HashMap) data.get(position)).get("nickname"));
		holder.likeCount.setText((CharSequence) ((HashMap) data.get(position)).get("up"));
		holder.content.setText((CharSequence) ((HashMap) data.get(position)).get("comment"));
		holder.time.setText((CharSequence) ((HashMap) data.get(position)).get("addtime"));
		// A new listener per bind keeps the captured position in step with the row now shown; the
		// field holds only the latest one.
		clickListener = new LikeClickListener(holder, position);
		holder.likeLayout.setOnClickListener(clickListener);
		// The avatar value is passed to ImageLoader together with the target view.
		imageLoader.displayImage(holder.userPhoto, (String) ((HashMap) data.get(position)).get("avatar"));
		return convertView;
	}

	public class EvaluateHolder
	{
		public TextView userName;
		public ImageView userPhoto;
		public TextView content;
		public TextView time;
		public TextView likeCount;
		public TextView goodIcon;
		public LinearLayout likeLayout;
	}

	private class LikeClickListener implements View.OnClickListener
	{
		private RequestParams params;
		private Intent intent;
		private EvaluateHolder holder;
		private int position;

		public LikeClickListener(EvaluateHolder holder, int position)
		{
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v)
		{

			switch (v.getId())
			{
				case R.id.lieargood:
					// A new handler per click carries this row's position, so likes on different
					// rows each report back to their own index.
					request = new PraiseHandler();
					request.bindListener(EvaluateAdapter.this, position);
					params = new RequestParams();
					// id is cast to String; the fixed table and field values comment and up go
					// with the id and the stored login token.
					params.put("id", (String) ((HashMap) data.get(position)).get("id"));
					params.put("token", PrefsUtils.getString(context, "login", "token"));
					params.put("table", "comment");
					params.put("field", "up");
					System.out.println("身边事点赞==" + ((HashMap) data.get(position)).get("id"));
					DialogRequestHelper.requestWithParamsAndDialog(null, ApiUrls.enjoyCommentUrl, params, request);
					break;
			}
		}
	}
}
