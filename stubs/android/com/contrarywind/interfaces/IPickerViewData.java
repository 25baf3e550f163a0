// Stand-in for Android-PickerView's IPickerViewData interface.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
