/*
 * Turns a tap on a category row into a dialog-backed request for that category's goods, passing
 * along the fragment's foodRequest.
 */
package app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;

import app.api.ApiUrls;

import net.jalvovia.DialogRequestHelper;

import java.util.HashMap;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	final CookbookFragment host;
	
	
	
	CategoryItemClickListener(CookbookFragment cookbookFragment) {
		super();
		this.host = cookbookFragment;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The row position indexes categoryList, whose entries are maps, and the row's class_id
		// becomes the cateid parameter.
		RequestParams params = new RequestParams();
		params.put("cateid",
				((HashMap) host.categoryList.get(position))
						.get("class_id"));
		DialogRequestHelper.requestWithParamsAndDialog(host.activity, ApiUrls.cateGoodsListUrl,
				params, host.foodRequest);
		
	}

}
