package coid.biosis.app.dailyactivityapp.utils;

import android.content.Context;
import android.widget.Toast;

import coid.biosis.app.dailyactivityapp.R;

public class AlertUtils {

    /**
     * A toast, since the callers pass the application context, which can't show a dialog.
     */
    public static void showIsInDevelopmentAlert(Context context) {
        Toast.makeText(context, R.string.in_development, Toast.LENGTH_SHORT).show();
    }

}
