/*
 * Shows a short toast whose view is text inside a rounded, raised card.
 */
package com.galnero;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

public class mToast {

    public static void makeText(Context context,String s){
        TextView textView = new TextView(context);
        CardView cardView = new CardView(context);
        // Elevation and radius are in pixels, not dp, so the look changes with screen density.
        cardView.setCardElevation(10);
        cardView.setRadius(10);

        cardView.addView(textView);
        textView.setPadding(20, 20, 20, 20);
        textView.setElevation(10);
        textView.setText(s);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);

        toast.setView(cardView);
        toast.show();
    }

}
