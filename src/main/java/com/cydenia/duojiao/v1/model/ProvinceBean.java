/*
 * Adapts an id, name, description and extra text to the picker's IPickerViewData. The picker is
 * given only name, and the other three values are stored but not read here.
 */
package com.cydenia.duojiao.v1.model;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 选择器的一项，显示 name
 */
public class ProvinceBean implements IPickerViewData {

	private long id;
	private String name;
	private String description;
	private String others;

	public ProvinceBean(long id, String name, String description, String others) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.others = others;
	}

	public String getName() {
		return name;
	}

	@Override
	public String getPickerViewText() {
		return name;
	}
}
