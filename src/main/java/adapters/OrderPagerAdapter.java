/*
 * Supplies a fixed five-page fragment pager in which each page index is passed straight to
 * OrderListFragment.newInstance, so that fragment receives the order status for its page.
 */
package adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.fragment.OrderListFragment;

/**
 * 我的订单的5个分页：全部、待付款、待发货、待收货、待评价（页码即订单状态）
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {

	public OrderPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return OrderListFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		// Must stay in step with the number of statuses; a larger count would pass indices above 4
		// to newInstance.
		return 5;
	}
}
