package permissioncheck;

import android.content.Context;
import android.os.Process;

/** Stand-in de la comprobacion de permisos de la libreria de soporte, sobre el framework */
public class PermissionCheck {
	public static int check(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
