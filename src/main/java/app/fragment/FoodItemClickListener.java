/*
 * Opens the detail screen for a tapped food row, passing the food entry and the cart list through
 * the application cache rather than intent extras.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.palm_citv.MyApplication;
import com.example.palm_citv.WmFoodInfoActivity;

import java.util.HashMap;

class FoodItemClickListener implements AdapterView.OnItemClickListener {

	final CookbookFragment host;
	
	
	
	FoodItemClickListener(CookbookFragment cookbookFragment) {
		super();
		this.host = cookbookFragment;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent(host.activity,
				WmFoodInfoActivity.class);
		// Replacing the cache, not clearing it, leaves just these two entries when the detail
		// screen starts.
		MyApplication.cache= new HashMap();
		MyApplication.cache.put("wmfoodinfo",host.foodList.get(position));
		MyApplication.cache.put("mshopcardata",host.cartList);
		host.startActivityForResult(intent, 0);
		
	}

}
