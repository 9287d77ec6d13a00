// Stand-in for Play services' Wrappers: the package manager behind a wrapper that takes its
// arguments flags first.
package pm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class Wrappers {
    public static PackageManagerWrapper packageManager(Context context) {
        return new PackageManagerWrapper(context.getPackageManager());
    }

    public static final class PackageManagerWrapper {
        private final PackageManager packageManager;

        PackageManagerWrapper(PackageManager packageManager) {
            this.packageManager = packageManager;
        }

        public ApplicationInfo getApplicationInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
            return packageManager.getApplicationInfo(packageName, flags);
        }
    }
}
