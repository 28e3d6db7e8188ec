/*
 * Gives activities short vibration feedback, starts activities with optional extras, and builds
 * slide animations. Each iniciaActivity overload first vibrates for 30 ms through the stored
 * context, then starts the target class from the context passed in, so both contexts must be
 * usable. The two animations are 300 ms accelerating horizontal moves measured in parent widths,
 * one entering from the right and one leaving to the left.
 */
package es.cyvelio.android.alergia.fx;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * @description
 * Clase Fx, para Vibra, animaciones y canvio de activities
 * 
 *
 */
public class Fx {
	private Context contexto;
	
	public Fx(Context context){
		contexto=context;
	}
	
	/**
	 * Vibra 30 miliesegunndos
	 */
	public void vibra(){
		Vibrator pulso = (Vibrator) contexto.getSystemService(Context.VIBRATOR_SERVICE);
		pulso.vibrate(30);
	}
	
	/**
	 * Vibra l tiempo indicado 
	 */
	public static void vibra(int tiempo,Context contexto){
		Vibrator pulso = (Vibrator) contexto.getSystemService(Context.VIBRATOR_SERVICE);
		pulso.vibrate(tiempo);
	}
	
	/**
	 * Crea Nueva activiti sin parametros
	 */
	public void iniciaActivity(Context context, Class clase){
		vibra();
		Intent intent = new Intent(context, clase);		
		context.startActivity(intent);
	}
	
	/**
	 * Crea Nueva activiti con 1 parametro
	 */
	public void iniciaActivity(Context context, Class clase, int comando){
		vibra();
		Intent intent = new Intent(context, clase);
		// The target activity must read this int under the same "comando" key; the two-parameter
		// overload also adds "id" as a String.
		intent.putExtra("comando", comando);
		context.startActivity(intent);
	}
	
	/**
	 * Crea Nueva activiti con 2 parametros
	 */
	public void iniciaActivity(Context context, Class clase, int comando, String id_elemento){
		vibra();
		Intent intent = new Intent(context, clase);
		intent.putExtra("comando", comando);
		intent.putExtra("id",id_elemento);
		context.startActivity(intent);
	}
	
	
	public Animation inFromRightAnimation() {
		// X runs from 1.0 to 0.0 parent widths, so the view starts just past the right edge and
		// ends in place.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,   1.0f, 
				Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_PARENT, 0.0f); inFromRight.setDuration(300);
				inFromRight.setInterpolator(new AccelerateInterpolator());
				return inFromRight;
	}
		 
				
	public Animation outToLeftAnimation() { 
		Animation outtoLeft = new TranslateAnimation( 
				Animation.RELATIVE_TO_PARENT,   0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT,   0.0f,
				Animation.RELATIVE_TO_PARENT,   0.0f);outtoLeft.setDuration(300);
				outtoLeft.setInterpolator(new AccelerateInterpolator());
				return outtoLeft;
	}
}
