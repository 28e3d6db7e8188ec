/*
 * A compound view that inflates the nivelpolen layout into itself and keeps references to its
 * icon, box and two text views. setNivel switches all three level views together, from the level
 * number to the matching image, box background and label. setCiudad only changes the city label.
 * The constructor starts with level -1 and an empty city, which shows the not-available look.
 */
package es.cyvelio.android.alergia.UI;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.cyvelio.android.alergia.R;

public class NivelView extends RelativeLayout {

	public RelativeLayout caja;
	public TextView texto_nivel, nombre_ciudad;
	
	public View view;
	public ImageView imgViewIcono;

	public NivelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		Resources resources = getContext().getResources();

        resources.getDimensionPixelSize(R.dimen.tam_icono_nivel);

		// With this view as the root, the layout is attached to it, so the lookups below find the
		// inflated children.
		view = inflate(getContext(), R.layout.nivelpolen, this);
		imgViewIcono = view.findViewById(R.id.IconoNivel);
		caja = view.findViewById(R.id.caja);
		texto_nivel = view.findViewById(R.id.texto_nivel);
		nombre_ciudad = view.findViewById(R.id.nombre_ciudad);
		
		// Must come after the findViewById calls, because setNivel writes to those fields.
		setNivel(-1);
		setCiudad("");
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		imgViewIcono.getMeasuredHeight();
		imgViewIcono.getMeasuredWidth();
	}
	
    public void setCiudad(String nombre) {
        nombre_ciudad.setText(nombre);
    }

	/**
	 * For example, 2 selects pral_alto, caja_alergia_alto and nivel_alto. Any value other than 0,
	 * 1 or 2, such as -1 or 3, falls to the not-available set.
	 */
	public void setNivel(int nivel) {
		switch (nivel) {
		case 0:
			imgViewIcono.setImageResource(R.drawable.pral_bajo);
			caja.setBackgroundResource(R.drawable.caja_alergia_bajo);
	        texto_nivel.setText(R.string.nivel_bajo);			
			break;
		case 1:
			imgViewIcono.setImageResource(R.drawable.pral_medio);
			caja.setBackgroundResource(R.drawable.caja_alergia_medio);
	        texto_nivel.setText(R.string.nivel_medio);
			break;
		case 2:
			imgViewIcono.setImageResource(R.drawable.pral_alto);
			caja.setBackgroundResource(R.drawable.caja_alergia_alto);
	        texto_nivel.setText(R.string.nivel_alto);
			break;
		default:
			imgViewIcono.setImageResource(R.drawable.pral_nulo);   
			caja.setBackgroundResource(R.drawable.caja_alergia_nulo);
	        texto_nivel.setText(R.string.nivel_na);
			break;
		}

	}
}
