package referrer;

import android.os.Bundle;

/** Stand-in de los datos del referrer de instalacion: bundle guarda los datos */
public class ReferrerDetails {
	public Bundle bundle;

	public ReferrerDetails(Bundle bundle) {
		this.bundle = bundle;
	}
}
