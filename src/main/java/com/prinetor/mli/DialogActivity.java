/*
 * Shows a title-less dialog that explains the karma rules in six text views, all drawn in a font
 * loaded from the hosting activity's assets. On creation it reads a boolean from the activity's
 * private "language" preferences and fills the texts in English when it is true, Spanish
 * otherwise. Tapping the close image dismisses the dialog.
 */
package com.prinetor.mli;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogActivity extends Dialog implements View.OnClickListener {

    /**
     * Hosting activity from the constructor; onCreate uses it for the font assets and the
     * preferences.
     */
    public Activity c;
    public Dialog d;
    public ImageView close;
    /**
     * Language choice read in onCreate; true selects the English texts.
     */
    private boolean idiom = false;
    public TextView text1;
    public TextView text2;
    public TextView text3;
    public TextView text4;
    public TextView text5;
    public TextView text6;

    public DialogActivity(Activity activity){
        super(activity);
        this.c = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.howitworks);

        // These lookups work only after setContentView has inflated the howitworks layout; a
        // missing id returns null and fails at the setTypeface calls below.
        close = (ImageView) findViewById(R.id.close);
        text1 = (TextView)findViewById(R.id.text1);
        text2 = (TextView)findViewById(R.id.text2);
        text3 = (TextView)findViewById(R.id.text3);
        text4 = (TextView)findViewById(R.id.text4);
        text5 = (TextView)findViewById(R.id.text5);
        text6 = (TextView)findViewById(R.id.text6);
        // One typeface is created and shared by all six views; a missing asset file makes
        // createFromAsset throw.
        Typeface custom_font = Typeface.createFromAsset(c.getAssets(),  "fonts/Kingthings_Exeter.ttf");
        text1.setTypeface(custom_font);
        text2.setTypeface(custom_font);
        text3.setTypeface(custom_font);
        text4.setTypeface(custom_font);
        text5.setTypeface(custom_font);
        text6.setTypeface(custom_font);

        // The "lang" flag is false by default, so with no stored choice the Spanish texts below
        // are shown.
        SharedPreferences sharedPref3 = c.getSharedPreferences("language",Activity.MODE_PRIVATE);
        idiom = sharedPref3.getBoolean("lang", false);

        // The texts are set only once per dialog, so a language flag stored while the dialog is
        // showing appears only in a dialog created later.
        if(idiom){
            text1.setText("Each insight have a minimun of 10 seconds counter to prevent automated answers from users");
            text2.setText("Each time that you submmit a vote, you will earn karma  +1, premium accounts +3 and platinum +5");
            text3.setText("If you have an insight Live in the MLI network, each time that your insight appears to any person, the system will disscount you -1 karma");
            text4.setText("Why the disccount? Cause we need to maintain an active and clean network, helping each to others. ");
            text5.setText("If your karma is less or equals to 0, then your insight will be stopped in the MLI network, but don't worry you can earn more karma by responsing other people insights and earn free karma or buy any of our packages in the store");
            text6.setText("Our algorithm is randomly and you can't respond yourself, so your insight will be displayed to other users");
       }else{
            text1.setText("Cada insight tiene un tiempo de espera minimo de 10 segundos, para prevenir autorespuestas o votos no deseados por los usuarios");
            text2.setText("Cada vez que ayudes a un usuario ya sea votando o comentando, se te sumara +1 karma, cuentas premium +3, platino +5 ");
            text3.setText("Si tienes una Insight creada en la MLI network, cada vez que tu insight sea mostrada se te descontara -1 karma y tu poder bajará");
            text4.setText("Por qué descontamos karmas? Para mantener una red activa y así una constante ayuda los unos a los otros");
            text5.setText("Si tu karma es inferior o igual a 0, entonces tu insight sera detenida en la MLI network y no podras recibir mas ayuda. Pero no te preocupes, puedes seguir respondiendo otras insights y así acumular mas karma gratis ó en su efecto comprar uno de nuestros paquetes");
            text6.setText("El algoritmo es randomico y no puedes autoresponderte por lo cual tu insight no te sera mostrada a tí pero sí a otros usuarios");
        }

        // The close image gets its own anonymous listener, so it does not depend on the dialog
        // itself being registered as a listener.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 dismiss();
            }
        });

    }

    /**
     * Any click routed to this listener dismisses the dialog, whichever view it came from.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
