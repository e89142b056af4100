/*
 * Drives a shopping-cart expandable list in which each group is a CartSummary for one shop and
 * each child is an ItemBean, with one extra footer child per group that shows the group total.
 * Item rows carry plus and minus buttons and a checkbox, and group rows carry a select-all
 * checkbox. Every click goes to a CartClickListener, which changes the shared CartSummary and
 * ItemBean objects in groups (count, selected flag, selectedCount, total) and then calls the
 * CartChangeListener. The adapter never calls notifyDataSetChanged itself, so the registered
 * listener is what reacts to each change.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.palm_city.R;
import com.tallavex_citv.tools.ImageLoader;
import com.tallavex_citv.tools.ItemBean;

import java.util.ArrayList;

/**
 * 描述：expand列表的adapter
 * 
 */
public class FoodCartAdapter extends BaseExpandableListAdapter {
	
	/**
	 * 描述：美食购物车的接口，当里面购物车物品发生变化时调用
	 */
	public interface CartChangeListener{
		/**
		 * Called once at the end of every click the adapter's CartClickListener handles, after the
		 * group and item data have already been updated.
		 */
		public void onCartChanged();
	}


	private int counter;
	private ItemBean unusedItem=null;//没有意义的数据
	/**
	 * Created in the constructor and used only to load each item row's thumbnail.
	 */
	private ImageLoader imageLoader=null;//图片加载类
	
	/**
	 * Items of the group whose child row was rendered last; getChildView overwrites it on every
	 * call.
	 */
	private ArrayList currentChildren;//当前选择的child
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Set to the holder of the last clicked row; a click on a group checkbox sets it to null,
	 * because group listeners carry no holder.
	 */
	private ChildViewHolder selectedChildHolder = null;//定义一个选中的ChildViewholder，方便数据业务
	/**
	 * Group rendered last by getGroupView; it is overwritten on every group render.
	 */
	private com.tallavex_citv.tools.CartSummary currentGroup;//当前选择的组
	private float totalPrice=0f;//全局的总价
	/**
	 * CartSummary objects handed in by the caller; all listeners change these same objects in
	 * place, so the caller sees every change.
	 */
	private ArrayList groups;//组数组
	private CartChangeListener changeListener;//监听美食购车的变化
	
	/**
	 * Overwritten with a new listener on each child or group render, so it only refers to the row
	 * rendered last.
	 */
	private CartClickListener childClickListener;//子监听器

	public FoodCartAdapter(Context context, ArrayList groups) {
		super();
		this.context = context;
		this.groups=groups;
		inflater = LayoutInflater.from(context);
		imageLoader=new ImageLoader();
	}

	private void clearGroup(int groupPosition)
	{
	}
	
	
	/**
	 * 数量加一后修改购物车数据
	 */
	private void applyAddition(int groupPosition,int childPosition,int count)
	{
		//购物车的数据修改
		ArrayList items=((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).getItems();
		// Stores the new count and, only if the item is selected, raises the group total by one
		// unit price. For example, price "12.5" and total 25 give 37.5. An unselected item changes
		// count only.
		float total=((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).getTotal();
		// The price is held as a string, and Float.valueOf throws NumberFormatException if it is
		// not numeric.
		float unitPrice =Float.valueOf(((com.tallavex_citv.tools.ItemBean)items.get(childPosition)).getPrice());
		((com.tallavex_citv.tools.ItemBean)items.get(childPosition)).setCount(count);
		//改变总价格改变
		if(((com.tallavex_citv.tools.ItemBean)((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).getItems().get(childPosition)).isSelected())
		{
			((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).setTotal(total+unitPrice);
		}
	}
	/**
	 * Mirror of applyAddition: the new count is stored, and a selected item lowers the total by
	 * one unit price. onClick calls it only when the count was above 0.
	 */
	private void applySubtraction(int groupPosition,int childPosition,int count)
	{
		//购物车的数据修改
		ArrayList items=((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).getItems();
		float total=((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).getTotal();
		float unitPrice=Float.valueOf(((com.tallavex_citv.tools.ItemBean)items.get(childPosition)).getPrice());
		((com.tallavex_citv.tools.ItemBean)items.get(childPosition)).setCount(count);
		//改变总价格改变
		if(((com.tallavex_citv.tools.ItemBean)((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).getItems().get(childPosition)).isSelected())
		{
			((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).setTotal(total-unitPrice);
		}
	}
	/**
	 * @param listener the changeListener
	 */
	public void setChangeListener(CartChangeListener listener) {
		// setChangeListener must be called before any row is clicked, because onClick calls the
		// listener without a null check.
		this.changeListener = listener;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition must be below the item count, because the footer position (equal to the
		// item count) has no backing item.
		return ((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).getItems().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		
		System.out.println("group->"+groupPosition+"===child->"+childPosition);
		currentChildren=((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).getItems();
		// A new holder is made on each call and never stored as a tag. convertView is always
		// re-inflated here, so child views are never recycled.
		ChildViewHolder holder = new ChildViewHolder();
		// getChildrenCount adds one slot, so the index equal to the item count is the footer. With
		// 3 items, child 3 shows the group total.
		if(childPosition==currentChildren.size())
		{
			convertView=inflater.inflate(R.layout.expandablelistviewfootview, null);
			holder.subtotal =(TextView) convertView.findViewById(R.id.allmoney);
			//显示总价格
			holder.subtotal.setText(String.valueOf(((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).getTotal()));
			
		}else{
			convertView=inflater.inflate(R.layout.adapter_expandablechilditem, null);
			//赋值
			holder.nameView =(TextView) convertView.findViewById(R.id.foodname);// 食物规格名称
			holder.priceView=(TextView)convertView.findViewById(R.id.price);//价格
			holder.foodNum=(TextView)convertView.findViewById(R.id.foodnum);//数量
			holder.foodImage = (ImageView) convertView.findViewById(R.id.foodimg);// 食品图片
			holder.addButton = (ImageView) convertView.findViewById(R.id.addnum);		
			holder.minusButton = (ImageView) convertView.findViewById(R.id.jianhao);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.childcheckbox);
			// The checkbox starts from the stored selected flag, so a re-rendered row shows the
			// state the listener last wrote.
			holder.checkBox.setChecked(((com.tallavex_citv.tools.ItemBean)currentChildren.get(childPosition)).isSelected());
			holder.nameView.setText(((com.tallavex_citv.tools.ItemBean)currentChildren.get(childPosition)).getGoodsName());
			// The price string is shown as stored, with a yen sign in front.
			holder.priceView.setText("￥"+((com.tallavex_citv.tools.ItemBean)currentChildren.get(childPosition)).getPrice());
			holder.foodNum.setText(String.valueOf(((com.tallavex_citv.tools.ItemBean)currentChildren.get(childPosition)).getCount()));
			imageLoader.displayImage(holder.foodImage, ((com.tallavex_citv.tools.ItemBean)currentChildren.get(childPosition)).getThumb());
			
			// The listener captures the unit price and count at render time. onClick re-reads the
			// count, because another listener may have changed it since.
			childClickListener=new CartClickListener(holder, groupPosition, childPosition);
			//添加监听
			holder.addButton.setOnClickListener(childClickListener);
			holder.minusButton.setOnClickListener(childClickListener);
			holder.checkBox.setOnClickListener(childClickListener);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The +1 is the footer row that shows the group total.
		return ((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).getItems().size()+1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		System.out.println("group->"+groupPosition);
		currentGroup=((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition));
		GroupViewHolder holder;
		// Unlike child rows, group rows reuse convertView and fetch their holder from the tag.
		if(convertView == null)
		{
			holder= new GroupViewHolder();
			convertView=inflater.inflate(R.layout.adapter_expandableparentitem, null);
			holder.shopName=(TextView) convertView.findViewById(R.id.shop_name);
			holder.groupCheckBox=(CheckBox) convertView.findViewById(R.id.parent_checkbox);
			convertView.setTag(holder);
			
		}else{
			holder=(GroupViewHolder)convertView.getTag();
		}
		//判断是否时间checked,这个一样更新checkbox,必须放在监听前面
		holder.groupCheckBox.setChecked(currentGroup.isSelected());
		holder.shopName.setText(currentGroup.getShopName());
		//第二次初始化监听器
		childClickListener=new CartClickListener((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition));
		//添加监听
		holder.groupCheckBox.setOnClickListener(childClickListener);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// This also returns true for the footer row.
		return true;
	}
	/**
	 * child的视图holder
	 * 
	 */
	private  class ChildViewHolder
	{
		TextView nameView = null;// 产品名称
		ImageView foodImage = null;// 产品图片

		ImageView addButton = null;// 那个加号按钮
		ImageView minusButton = null;// 那个减号按钮
		TextView priceView;//价格
		TextView foodNum;//数量
		CheckBox checkBox;//checkbox选框
		/**
		 * Only footer rows set subtotal, and only item rows set the other fields.
		 */
		TextView subtotal;//总计
	}
	/**
	 * 组控件
	 */
	private class GroupViewHolder
	{
		TextView shopName;//店铺名称
		CheckBox groupCheckBox;//每个盒子受否选中的CheckBox
	}
	
	/**
	 * 监听
	 */
	private class CartClickListener implements View.OnClickListener{
		/**
		 * This stays null for a listener built for a group checkbox.
		 */
		private ChildViewHolder holder;
		/**
		 * These stay 0 for group listeners, which use group instead.
		 */
		private int groupPosition,childPosition;//所点击的组，所点击的子
		private boolean checked = false;
		private boolean groupChecked = false;
		/**
		 * Parsed once in the child constructor and reused on each click.
		 */
		private float price = 0.0f;//传入的价格,子控件才需要
		/**
		 * For child listeners it is refreshed from the ItemBean at the start of each click, then
		 * incremented or decremented.
		 */
		private int count;
		private float groupTotal = 0.0f;
		/**
		 * Non-null only for group-checkbox listeners; onClick uses its nullness to tell the two
		 * kinds apart.
		 */
		private com.tallavex_citv.tools.CartSummary group;
		

		
		
		/**
		 * 在外层点击全选按钮时计算组的全选
		 * @param summary
		 */
		public CartClickListener(com.tallavex_citv.tools.CartSummary summary) {
			// Used for the group's select-all checkbox; the positions and price keep their
			// defaults.
			super();
			this.group = summary;
		}



		/**
		 * Reads price and count from groups right away, so the positions must point at a real item
		 * and not the footer.
		 */
		public CartClickListener(ChildViewHolder holder,  int groupPosition,int childPosition) {
			this.holder=holder;
			this.groupPosition=groupPosition;
			this.childPosition=childPosition;
			//价格
			price = Float.valueOf(((com.tallavex_citv.tools.ItemBean)((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).getItems().get(childPosition)).getPrice());
			
			//数量
			count = ((com.tallavex_citv.tools.ItemBean)((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).getItems().get(childPosition)).getCount();
		}
		
	

		@Override
		public void onClick(View v) {
			selectedChildHolder = holder;// 从这里开始，每次点击时都设置当前的childviewholder，易于数据业务的代码实现;
			// The count is refreshed because a listener created by a later render of the same row
			// may have changed the item.
			if (group == null) {
				count=((com.tallavex_citv.tools.ItemBean)((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).getItems().get(childPosition)).getCount();
			}
			//点击了子选框
			if(v.getId()==R.id.childcheckbox)
			{
				// isChecked already holds the new state, because CompoundButton toggles before it
				// calls the click listener. For example, price 10, count 3 and total 20 become 50
				// on checking, and selectedCount rises by one. The group becomes selected only
				// when selectedCount equals the item count.
				groupTotal=((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).getTotal();
				int position=((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).getSelectedCount();
				checked=((CompoundButton)v).isChecked();
				if(checked)
				{
					//数组长度加1
					((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).setSelectedCount(++position);
					//价格变化
					((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).setTotal(groupTotal+price*count);
				}else{
					((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).setSelectedCount(--position);;
					((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).setTotal(groupTotal-price*count);
				}
				//判断组的check是否改变
				if(position == ((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).getItems().size())
				{
					((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).setSelected(true);
				}else{
					((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).setSelected(false);
				}
				//并设置其checked相应的参数
				((com.tallavex_citv.tools.ItemBean)((com.tallavex_citv.tools.CartSummary)groups.get(groupPosition)).getItems().get(childPosition)).setSelected(checked);
			
			}else{
				// Plus, minus and group-checkbox clicks are handled here; any other id changes
				// nothing, but onCartChanged still runs.
				switch (v.getId()) {
				case R.id.jianhao:// 减号
					// The count never drops below 0; a minus click at 0 leaves the data unchanged.
					if (count > 0) {
						count--;
						applySubtraction(groupPosition,childPosition,count);
					}
					break;
				case R.id.addnum:// 加号
					// The count has no upper bound.
					count++;
					applyAddition(groupPosition, childPosition, count);
					break;
				// The total is rebuilt from every item whatever its earlier selection. Items 5×2
				// and 3×1 give 13 when checked. Unchecking sets the total and selectedCount to 0,
				// and every item takes the group's flag.
				case R.id.parent_checkbox:
					groupTotal = 0.0f;
					groupChecked=((CompoundButton)v).isChecked();
					//更改购物车组的checked参数
					group.setSelected(groupChecked);
					//遍历datasource(数据源)
					for(int i=0;i<group.getItems().size();i++)
					{
						int itemCount=((com.tallavex_citv.tools.ItemBean)group.getItems().get(i)).getCount();
						//选中，求总价
						groupTotal+=Float.valueOf(((com.tallavex_citv.tools.ItemBean)group.getItems().get(i)).getPrice())*itemCount;
						//修改其选中状态
						((com.tallavex_citv.tools.ItemBean)group.getItems().get(i)).setSelected(groupChecked);
						
						
					}
					//总价规零
					if(groupChecked)
					{
						group.setTotal(groupTotal);
						group.setSelectedCount(group.getItems().size());
					}else{
						group.setTotal(0.0f);
						group.setSelectedCount(0);
					}
					break;
					// An unknown id falls here and leaves the data as it was.
					default:
					//不进行赋值
					break;
				}
			
			}
			//总价相加，接口回调
			changeListener.onCartChanged();
		}
		
	}
}
