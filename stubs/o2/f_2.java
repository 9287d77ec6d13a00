// Stand-in for androidx.core's ContextCompat / ActivityCompat permission wrappers (the library name was shortened).
package o2;

import android.app.Activity;
import android.content.Context;

public final class f_2 {

    /** ContextCompat.checkSelfPermission: PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int l(Context context, String permission) {
        // Unlike ContextCompat, there is no null check and no path below API 23.
        return context.checkSelfPermission(permission);
    }

    /** ActivityCompat.requestPermissions: the answer comes to activity.onRequestPermissionsResult. */
    public static void B(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
