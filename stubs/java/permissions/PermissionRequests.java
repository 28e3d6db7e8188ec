package permissions;

import android.app.Activity;

/** Stand-in de la peticion de permisos de la libreria de soporte, sobre el framework */
public class PermissionRequests {
	public static void request(Activity activity, String[] permissions) {
		activity.requestPermissions(permissions, 0);
	}
}
