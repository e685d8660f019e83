/*
 * Builds a popup whose content is a single padded black TextView in the asset font, on a pale
 * yellow background and sized to its text, and shows it below a given view.
 */
package com.prinetor.mli;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small help bubble with a text, shown at the tapped view; a touch outside it closes it.
 */
public class ChromeHelpPopup extends PopupWindow {

    public ChromeHelpPopup(Context context, String text) {
        super(context);
        TextView message = new TextView(context);
        message.setText(text);
        message.setTextColor(Color.BLACK);
        message.setPadding(24, 16, 24, 16);
        message.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Kingthings_Exeter.ttf"));
        setContentView(message);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.rgb(255, 250, 205)));
        // Together with setFocusable, this lets a touch outside the popup dismiss it, and the back
        // key closes it too.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void show(View anchor) {
        // Places the popup's top-left corner at the anchor's bottom-left corner.
        showAsDropDown(anchor);
    }
}
