/*
 * Checks and requests Android runtime permissions. Before API 23, permissions are granted at
 * install, so hasPermission only checks whether the manifest requests the permission. From API 23
 * on, it asks ContextCompat for the current grant state. The calendar, phone-state and storage
 * helpers each delegate to hasPermission.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

	public static boolean hasCalendarPermission(Context context) {
		return hasPermission(context, Manifest.permission.WRITE_CALENDAR);
	}

	/**
	 * Returns null if the lookup throws, or if the package declares no permissions.
	 */
	public static String[] getRequestedPermissions(Context context) {
		String[] requestedPermissions = null;
		try {
			PackageInfo pi = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			requestedPermissions = pi.requestedPermissions;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return requestedPermissions;
	}

	public static boolean hasPhoneStatePermission(Context context) {
		return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
	}

	public static boolean hasStoragePermission(Context context) {
		return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	public static boolean hasPermission(Context context, String permission) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// Below API 23, a permission listed in the manifest counts as granted.
			// StringUtil.containsString returns false for a null array.
			if (StringUtil.containsString(getRequestedPermissions(context), permission)) {
				return true;
			}
			return false;
		}

		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void requestPermissions(Activity activity, String[] permission, int requestCode) {
		// The grant result arrives later in the activity's onRequestPermissionsResult callback,
		// matched by requestCode.
		ActivityCompat.requestPermissions(activity, permission, requestCode);
	}
}
