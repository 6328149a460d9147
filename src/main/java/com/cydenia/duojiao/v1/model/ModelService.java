/*
 * Describes one service type: its price, unit, icons, the hours start_h to end_h, and listDatagod,
 * a ListData of ModelServiceUser entries offering the service. Only id, verify state, price,
 * hours, open flag and that list have setters, so these are what callers adjust after loading.
 * checkValid requires an id. getUserface always returns null, since a service has no face image.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

import java.util.List;

/**
 * 服务类型，listDatagod 是提供该服务的大神
 */
public class ModelService extends SociaxItem {

	private String id;
	private String cid;
	private String name;
	private String sname;
	private String suid;
	private String icon;
	private String icon_invalid;
	private String vertify;
	private String price;
	private String unit;
	/**
	 * start_h and end_h are plain ints with no range check here, so any value a caller sets passes
	 * through unchanged.
	 */
	private int start_h;
	private int end_h;
	private int open;
	/**
	 * pricelist has only a getter and is returned as is, so callers share the same list and must
	 * handle null.
	 */
	private List<String> pricelist;
	private ListData<ModelServiceUser> listDatagod;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCid() {
		return cid;
	}

	public String getName() {
		return name;
	}

	public String getSname() {
		return sname;
	}

	public String getSuid() {
		return suid;
	}

	public String getIcon() {
		return icon;
	}

	public String getIcon_invalid() {
		return icon_invalid;
	}

	public String getVertify() {
		return vertify;
	}

	public void setVertify(String vertify) {
		this.vertify = vertify;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public int getStart_h() {
		return start_h;
	}

	public void setStart_h(int start_h) {
		this.start_h = start_h;
	}

	public int getEnd_h() {
		return end_h;
	}

	public void setEnd_h(int end_h) {
		this.end_h = end_h;
	}

	public int getOpen() {
		return open;
	}

	public void setOpen(int open) {
		this.open = open;
	}

	public List<String> getPricelist() {
		return pricelist;
	}

	public ListData<ModelServiceUser> getListDatagod() {
		return listDatagod;
	}

	public void setListDatagod(ListData<ModelServiceUser> listDatagod) {
		this.listDatagod = listDatagod;
	}

	@Override
	public boolean checkValid() {
		return id != null;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
