// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves:
// only the members this project calls, written from its callers.
package com.bigkoo.pickerview.model;

/** An option that gives the text a picker wheel shows for it. */
public interface IPickerViewData {
    String getPickerViewText();
}
