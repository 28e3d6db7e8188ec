/*
 * Shows the about screen with the app's version name under the title, read from the package
 * manager; the back handler vibrates briefly and closes the activity.
 */
package es.cyvelio.android.alergia;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import es.cyvelio.android.alergia.fx.Fx;

/**
 * Acerca de: texto de la app y su version
 */
public class About extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package info is not found, the title shows the version label
			// followed by an empty version.
			version = "";
		}
		((TextView) findViewById(R.id.titulo)).setText(getString(R.string.version) + " " + version);
	}

	public void volver(View view) {
		Fx.vibra(30, this);
		finish();
	}
}
