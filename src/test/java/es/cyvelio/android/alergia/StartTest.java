/*
 * Checks Start's launch flow: the permission request, the warning dialog that appears after about
 * two seconds, and, once it is accepted, the start of main with Start finishing. With GET_ACCOUNTS
 * already granted, no request is made and the warning still appears.
 */
package es.cyvelio.android.alergia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppBase {
	@Test
	public void permisosFundidoAvisoYSiLlevanAMain() {
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		String[] pedidos = shadowOf(start).getLastRequestedPermission().requestedPermissions;
		// Every permission in Start.PERMISSIONS must be asked for in one request. The reply then
		// grants four results in that order.
		assertEquals(Start.PERMISSIONS.length, pedidos.length);
		start.onRequestPermissionsResult(0, pedidos, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
				PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		// No dialog yet right after the grants: the warning only appears once the main looper has
		// run two seconds of delayed work.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(start.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(aviso.isShowing());
		assertEquals(start.getText(R.string.mensaje_aviso), shadowOf(aviso).getMessage());
		aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the positive button's handler run, which starts main and finishes Start,
		// before both are checked.
		shadowOf(start.getMainLooper()).idle();
		assertEquals(main.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void conElPermisoYaConcedidoNoPideYMuestraElAviso() {
		// Granting GET_ACCOUNTS alone beforehand is enough for Start to skip the request entirely.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		assertNull(shadowOf(start).getLastRequestedPermission());
		shadowOf(start.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
