/*
 * Checks whether every permission in an array or a collection is granted to the given context, and
 * stops at the first denied one.
 */
package com.dl.vw.vwdriverapp.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.Collection;

public class PermissionUtils {

    /**
     * Returns true for an empty array, since the loop never runs; the collection overload below
     * keeps the same rule.
     */
    public static boolean allPermissionsGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public static boolean allPermissionsGranted(Context context, Collection<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

}
