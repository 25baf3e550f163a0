/*
 * Bottom sheet for picking a time slot, with a day column and a time column. The day column offers
 * today and the next two calendar days, and the time column shows the slots for the chosen day.
 * The later two days always offer both slots, while today's slots depend on Util.before and
 * Util.between. Picking a slot posts two events on the default Bus and closes the sheet: first the
 * day label joined to the slot name as one string, then the TimeTypeVo itself.
 */
package com.velvivan.ntcc.dialog;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mcxiaoke.bus.Bus;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.ChooseDayAdapter;
import com.velvivan.ntcc.adapter.ChooseTimeAdapter;
import com.velvivan.ntcc.bean.TimeTypeVo;
import com.velvivan.ntcc.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

public class SelectTimeDialog extends BottomDialog {

    private RecyclerView date;

    private RecyclerView time;

    /**
     * Day label used as the prefix of the posted string; it starts as today's label and follows
     * each day tap.
     */
    private String dateValue;

    private String timeValue;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_choose_time;
    }

    @Override
    public void bindView(View v) {
        super.bindView(v);
        date = v.findViewById(R.id.date);
        time = v.findViewById(R.id.time);
        date.setLayoutManager(new LinearLayoutManager(getActivity()));
        time.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<String> dateList = new ArrayList<>();
        List<TimeTypeVo> first = new ArrayList<>();
        List<TimeTypeVo> second = new ArrayList<>();
        List<TimeTypeVo> three = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();

        dateList.add("今日");
        // advance the calendar so month ends roll over correctly
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar.MONTH counts from 0, so 1 is added; a MONTH of 0 with day 1 gives the label
        // 1月1日.
        dateList.add((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        dateList.add((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");

        // Each slot carries its own integer: today's two are 0 and 1, the next day's 2 and 3, the
        // third day's 4 and 5. The posted TimeTypeVo therefore identifies both day and slot.
        second.add(new TimeTypeVo("9：00~11：00", 2));
        second.add(new TimeTypeVo("15：00~17：30", 3));

        three.add(new TimeTypeVo("9：00~11：00", 4));
        three.add(new TimeTypeVo("15：00~17：30", 5));
        // When Util.before holds, today gets both slots, and when Util.between holds, only the
        // afternoon one. In any other case today's list stays empty, so the time column is blank
        // until another day is tapped.
        if (Util.before()) {
            first.add(new TimeTypeVo("9：00~11：00", 0));
            first.add(new TimeTypeVo("15：00~17：30", 1));
        } else if (Util.between()) {
            first.add(new TimeTypeVo("15：00~17：30", 1));
        } else {
            Util.after();
        }

        ChooseTimeAdapter timeAdapter = new ChooseTimeAdapter(R.layout.item_choose_time, first);
        time.setAdapter(timeAdapter);
        ChooseDayAdapter chooseDayAdapter = new ChooseDayAdapter(R.layout.item_choose_time, dateList);
        date.setAdapter(chooseDayAdapter);
        // Today is the default day, matching the time adapter having been filled with today's
        // list.
        dateValue = dateList.get(0);
        chooseDayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                chooseDayAdapter.setSelection(position);
                dateValue = dateList.get(position);
                // Each position swaps in the slot list built above for that day; the three cases
                // cover every row of the three-entry day list.
                switch (position) {
                    case 0:
                        timeAdapter.setNewData(first);
                        break;
                    case 1:
                        timeAdapter.setNewData(second);
                        break;
                    case 2:
                        timeAdapter.setNewData(three);
                        break;
                }
            }
        });

        timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                timeAdapter.setSelection(position);
                // Reads from the adapter's current data, so the name belongs to whichever day list
                // was last set.
                timeValue = timeAdapter.getData().get(position).getName();
                // With today selected and the afternoon slot tapped, this posts 今日 followed by
                // 15：00~17：30; the TimeTypeVo follows as a separate event.
                Bus.getDefault().post(dateValue + timeValue);
                Bus.getDefault().post(timeAdapter.getData().get(position));
                dismiss();
            }
        });
    }
}
