/*
 * Opens the post detail screen for one feed row. On click it builds a new Intent in the owning
 * adapter's detailIntent field and passes the row's "url" with every "thumb_" substring removed.
 * It then starts the activity from the adapter's context.
 */
package adapters;

import android.content.Intent;
import android.view.View;

import com.example.palm_citv.ShareMatterDetailActivity;

import java.util.HashMap;

class WeiboDetailClickListener implements View.OnClickListener {
    final WeiboAdapter owner;
 private final int position;
    WeiboDetailClickListener(WeiboAdapter owner,int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.detailIntent = new Intent(owner.context,ShareMatterDetailActivity.class);
		owner.detailIntent.putExtra("url",  ((HashMap<String, Object>) owner.items
				.get(position)).get("url").toString().replaceAll("thumb_", ""));
		owner.context.startActivity(owner.detailIntent);
    }
}
