/*
 * Bottom sheet that asks for a card number and hands the trimmed text to a VipOpenListener
 * supplied by the caller when the open button is tapped; newInstance sets that listener before the
 * dialog is shown.
 */
package com.velvivan.ntcc.vip.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvivan.ntcc.R;

import me.shaohui.bottomdialog.BottomDialog;

public class CardRechargeVipDialog extends BottomDialog {

    public interface VipOpenListener{
        void onOpen(String card_no);
    }

    /**
     * May be null, and then taps on the open button do nothing.
     */
    private VipOpenListener vipOpenListener;

    private EditText cardNo;
    private TextView open;


    public void setVipOpenListener(VipOpenListener vipOpenListener){
        this.vipOpenListener = vipOpenListener;
    }

    @Override
    public void bindView(View v) {
        cardNo = (EditText) v.findViewById(R.id.card_no);
        open = (TextView) v.findViewById(R.id.open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vipOpenListener!=null){
                    // The text is trimmed, so " 123 " arrives as "123", and nothing else checks
                    // it, so any validation is up to the listener.
                    vipOpenListener.onOpen(cardNo.getText().toString().trim());
                }
            }
        });
    }

    public static CardRechargeVipDialog newInstance(VipOpenListener vipOpenListener) {
        CardRechargeVipDialog dialog = new CardRechargeVipDialog();
        dialog.setVipOpenListener(vipOpenListener);
        return dialog;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_card_recharge;
    }

}
