/*
 * Pairs a display name with a type code. A picker built on IPickerViewData shows the name, and the
 * caller reads back the chosen type.
 */
package com.velvivan.ntcc.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class PayTypeVo implements IPickerViewData {

    private String name;
    private String type;

    public PayTypeVo(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
