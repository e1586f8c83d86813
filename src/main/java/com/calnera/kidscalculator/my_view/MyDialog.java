/*
 * Wraps an AlertDialog built from the mydialog layout, offering a message, an optional title with
 * logo and up to three text buttons whose clicks all go to one ClickActionMyDialog callback.
 * Setters fill the views and mark which optional parts are in use. show() then hides every part
 * not marked, so the setters have to run before show(). Button clicks do not close the dialog; the
 * callback or caller must call dismiss().
 */
package com.calnera.kidscalculator.my_view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnera.kidscalculator.R;

public class MyDialog implements View.OnClickListener  {
    private final AlertDialog dialog;
    private final TextView btn1;
    private final TextView btn2;
    private final TextView btn3;
    private final TextView tvMessage;
    private final TextView tvTitle;
    private final ImageView logo;
    private ClickActionMyDialog clickAction;
    private boolean showBtn1 = false;
    private boolean showBtn2 = false;
    private boolean showBtn3 = false;
    private boolean showTitle=false;

    public interface ClickActionMyDialog {
        void clickBtn1();
        void clickBtn2();
        void clickBtn3();
    }

    public void setClickAction(ClickActionMyDialog clickAction) {
        this.clickAction = clickAction;
    }

    public MyDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.UserDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.mydialog, null);
        tvTitle = view.findViewById(R.id.title_mydialog);
        logo = view.findViewById(R.id.logo_mydialog);
        tvMessage = view.findViewById(R.id.tv_message_mydialog);
        btn1 = view.findViewById(R.id.btn_1);
        btn2 = view.findViewById(R.id.btn_2);
        btn3 = view.findViewById(R.id.btn_3);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        builder.setView(view);
        dialog = builder.create();
    }

    public void show() {
        // Views are only set to GONE here and never made visible again, so a setter called after
        // the first show() changes the text but leaves the view hidden.
        if (!showBtn1) {
            btn1.setVisibility(View.GONE);
        }
        if (!showBtn2) {
            btn2.setVisibility(View.GONE);
        }
        if (!showBtn3) {
            btn3.setVisibility(View.GONE);
        }
        if(!showTitle){
            tvTitle.setVisibility(View.GONE);
            logo.setVisibility(View.GONE);
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatch goes by view id, and a click before setClickAction is ignored.
        int viewID = v.getId();
        if (viewID == R.id.btn_1) {
            if (clickAction != null) {
                clickAction.clickBtn1();
            }
        } else if (viewID == R.id.btn_2) {
            if(clickAction != null) {
                clickAction.clickBtn2();
            }
        } else if (viewID == R.id.btn_3) {
            if(clickAction != null) {
                clickAction.clickBtn3();
            }
        }
    }


    public void dismiss() {
        dialog.dismiss();
    }

    public void setMessage(int id) {
        // The message view has no flag and is never hidden, so it stays visible even when no
        // message is set.
        tvMessage.setText(id);
    }
    public void setMessage(String mes) {
        tvMessage.setText(mes);
    }
    public void setTitle(int idTitle){
        tvTitle.setText(idTitle);
        // Setting a title also makes show() keep the logo visible.
        showTitle=true;
    }
    public void setBtn1(int idBtn) {
        btn1.setText(idBtn);
        showBtn1 = true;
    }
    public void setBtn2(int idBtn) {
        btn2.setText(idBtn);
        showBtn2 = true;
    }
    public void setBtn3(int idBtn) {
        btn3.setText(idBtn);
        showBtn3 = true;
    }
}
