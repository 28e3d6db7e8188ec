package animations;

import android.view.animation.Animation;

import es.cyvelio.android.alergia.Start;

/** Al terminar el fundido del icono muestra el aviso de Start */
public class StartAnimationListener implements Animation.AnimationListener {
	private final Start start;

	public StartAnimationListener(Start start) {
		this.start = start;
	}

	public void onAnimationStart(Animation animation) {
	}

	/**
	 * The Start dialog shows only once the fade ends, so alertBuilder must be set before the
	 * animation starts.
	 */
	public void onAnimationEnd(Animation animation) {
		start.alertBuilder.show();
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
