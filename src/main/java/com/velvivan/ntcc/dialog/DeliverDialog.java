/*
 * Centred notice dialog inflated from dialog_deliver, sized to five sixths of the screen width.
 * Its cancel text is the only wired control and dismisses it.
 */
package com.velvivan.ntcc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvivan.ntcc.R;

public class DeliverDialog extends Dialog implements DialogInterface, View.OnClickListener {

    Context context;

    public DeliverDialog(Context context) {
        super(context, R.style.dialog_select_gender);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_deliver, null);
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        setContentView(view);
        // Called after setCancelable(false), this makes the dialog cancelable again, so outside
        // taps and the back key also dismiss it.
        setCanceledOnTouchOutside(true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = width / 6 * 5;
        this.getWindow().setAttributes(attributes);
    }

    /**
     * Only the cancel view is registered with this listener, so the id check is the single branch
     * needed.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancel) {
            dismiss();
        }
    }
}
