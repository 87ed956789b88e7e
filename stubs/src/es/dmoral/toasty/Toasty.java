// Stands in for Toasty (es.dmoral.toasty, served by no registry): plain toasts.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Each kind gives a plain Toast.makeText toast, without Toasty's coloured background and icon.
 */
public class Toasty {
    public static Toast warning(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
