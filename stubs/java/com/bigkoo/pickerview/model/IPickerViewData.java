package com.bigkoo.pickerview.model;

/**
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview, not served by any registry):
 * an item that gives its own label; other items show String.valueOf(item).
 */
public interface IPickerViewData {

    String getPickerViewText();
}
