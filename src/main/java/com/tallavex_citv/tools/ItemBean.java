package com.tallavex_citv.tools;

/**
 * 购物车里的一件商品（ShopGoodsParser：name=goods_id，spec=goods_name，label=thumb，
 * code=sale_id，unit=sale_type）
 */
public class ItemBean {

	private String name;
	private String spec;
	private int count;
	private String price;
	private String label;
	private String code;
	private String unit;
	private boolean selected;

	public void setName(String name) {
		this.name = name;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
