/*
 * Pairs a display name with an int type. The picker shows getPickerViewText, which returns the
 * name, and the caller reads getType for the chosen value.
 */
package com.velvivan.ntcc.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class TimeTypeVo implements IPickerViewData {

    private String name;
    private int type;

    public TimeTypeVo(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
