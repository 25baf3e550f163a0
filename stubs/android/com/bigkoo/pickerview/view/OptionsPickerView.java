// Stand-in for Android-PickerView's OptionsPickerView: a dialog with one list, or two linked lists, and
// a 确定 button that reports the chosen positions to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final Dialog dialog;
    private final LinearLayout container;
    private final ListView list1;
    private final ListView list2;
    private List<List<T>> options2Items;
    private int option1;
    private int option2;

    public OptionsPickerView(Context context, final OnOptionsSelectListener listener, boolean outSideCancelable) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third position is always 0, as this stub offers at most two linked lists,
                // while the library's picker offers three.
                listener.onOptionsSelect(option1, option2, 0, v);
                dialog.dismiss();
            }
        });
        container.addView(confirm);
        LinearLayout lists = new LinearLayout(context);
        list1 = addList(lists);
        list2 = addList(lists);
        container.addView(lists);
        // A row counts as chosen only when tapped; the library's wheels choose whichever row
        // scrolls to the centre.
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                option1 = position;
                option2 = 0;
                showOptions2();
            }
        });
        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                option2 = position;
            }
        });
        dialog.setContentView(container);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        option1 = 0;
        option2 = 0;
        fill(list1, options1Items);
        showOptions2();
    }

    public void show() {
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    private void showOptions2() {
        boolean shown = options2Items != null && option1 < options2Items.size();
        list2.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            fill(list2, options2Items.get(option1));
        }
    }

    private static ListView addList(LinearLayout parent) {
        ListView list = new ListView(parent.getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        parent.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return list;
    }

    private void fill(ListView list, List<T> items) {
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_single_choice, texts));
        list.setItemChecked(0, true);
    }
}
