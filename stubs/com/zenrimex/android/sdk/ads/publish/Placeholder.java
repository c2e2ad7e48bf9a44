// Part of the ad service stand-in (the SDK behind the plug-in, not rebuilt): called members only.
// What every ad of the stand-in shows: a solid block with the word "Ad".
package com.zenrimex.android.sdk.ads.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class Placeholder {
    static TextView view(Context context, int colour, View.OnClickListener onTap) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(colour);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(onTap);
        return view;
    }

    /** Shows the placeholder full screen; closing the dialog calls onClose. */
    static void show(Activity activity, int colour, View.OnClickListener onTap, DialogInterface.OnDismissListener onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view(activity, colour, onTap));
        dialog.setOnDismissListener(onClose);
        dialog.show();
    }
}
