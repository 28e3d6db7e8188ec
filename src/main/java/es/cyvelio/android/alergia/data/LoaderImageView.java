/*
 * A RelativeLayout that downloads an image from a URL on a background thread while a
 * ProgressDialog shows, then scales the image and adds it as an ImageView child. setImageDrawable
 * starts the thread. The thread stores the bitmap in static fields and posts COMPLETE or FAILED to
 * imageLoadedHandler, which does the UI work on the thread that built the view. Because Bimagen
 * and mDrawable are static, all instances share the last downloaded image, and each download
 * recycles the previous bitmap.
 */
package es.cyvelio.android.alergia.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LoaderImageView extends RelativeLayout {
	
	private static Bitmap Bimagen;
	private Context mContext;
    private static BitmapDrawable mDrawable;
    private ImageView mImage;
    private static final int COMPLETE = 0;
    private static final int FAILED = 1;
    private ProgressDialog myProgressDialog;
    private int anchofinal,altofinal;
    
    public LoaderImageView(Context context, AttributeSet attrSet) {
        super(context,attrSet);
        // Reads an attribute named "image" with no namespace from the layout XML; when it is
        // absent, nothing is loaded.
        String zSrc = attrSet.getAttributeValue(null, "image");
        if (zSrc != null) {
            this.instantiate(context, zSrc);
        } else {
            this.instantiate(context, null);
        }
    }

    /**
     * ancho and alto are the target pixel size; they are stored before instantiate starts the
     * download, so the handler finds them when it scales.
     */
    public LoaderImageView(Context context, String aUrl, int ancho, int alto) {
        super(context);
        anchofinal=ancho;
        altofinal=alto;
        this.instantiate(context, aUrl);
    }

    private void instantiate(Context context, String aUrl) {
        mContext = context;

        if (aUrl != null) {
            this.setImageDrawable(aUrl);
        }
    }


    public void setImageDrawable(final String aUrl) {
        
        //Inicializar nuestro drawable y nuestro ImageView. 
    	mDrawable = null;        
        // A new ImageView is made on each call and kept GONE until a successful load adds it to
        // this layout.
        mImage = new ImageView(mContext);
        mImage.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        myProgressDialog = ProgressDialog.show(mContext, "Cargando", "Cargando...");
        mImage.setVisibility(View.GONE);
        
       // Descarga la imagen desde la URL en un Thread por separado.
        new Thread() {
            @Override
            public void run() {
                // MalformedURLException must be caught before IOException because it is a
                // subclass; both post FAILED so that the dialog closes.
                try {
                	mDrawable = new BitmapDrawable(getDrawableFromUrl(aUrl));
                    imageLoadedHandler.sendEmptyMessage(COMPLETE);
                } catch (MalformedURLException e) {
                    imageLoadedHandler.sendEmptyMessage(FAILED);
                } catch (IOException e) {
                    imageLoadedHandler.sendEmptyMessage(FAILED);
                }
            }
        }.start();
    }
    
   //Descargar imagen de URL.
    private static Bitmap getDrawableFromUrl(String imagen) throws IOException, MalformedURLException {
	if (Bimagen != null) {
		Bimagen.recycle();
		Bimagen=null;
	}
    	// The request carries a User-agent header; decodeStream reads the body and returns null if
    	// it cannot decode it.
    	HttpURLConnection con = (HttpURLConnection) new URL(imagen).openConnection();
	con.setRequestProperty("User-agent","Mozilla/4.0");
        con.connect();
	BufferedInputStream bis = new BufferedInputStream(con.getInputStream());
    	Bimagen = BitmapFactory.decodeStream(bis);
    	bis.close();
        return Bimagen;
    }
    
    /**
     * The Handler(Callback) constructor binds to the Looper of the constructing thread. As a field
     * initializer, it exists before any constructor body calls setImageDrawable, so the download
     * thread can post to it.
     */
    private final Handler imageLoadedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case COMPLETE: 

                        // A fixed 700 by 500 source region is scaled to anchofinal by altofinal:
                        // for 350 by 250 both factors are 0.5, giving a 350 by 250 bitmap. The
                        // decoded image must be at least 700 by 500, or createBitmap throws
                        // IllegalArgumentException.
                        int width = 700;
                        int height = 500;
                        int newWidth = anchofinal;
                        int newHeight = altofinal;

                        float scaleWidth = ((float) newWidth) / width;
                        float scaleHeight = ((float) newHeight) / height;

                        myProgressDialog.dismiss();

                        Matrix matrix = new Matrix();
                        matrix.postScale(scaleWidth, scaleHeight);

					if (mDrawable != null) {
                        Bitmap resizedBitmap = Bitmap.createBitmap(mDrawable.getBitmap(), 0, 0, width, height, matrix, true);

                        BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);

                        addView(mImage);
                        mImage.setImageDrawable(bmd);
                        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        mImage.setVisibility( View.VISIBLE);
                        Log.e("ein?","");
					}
                    // COMPLETE has no break, so it continues into this case and dismiss runs
                    // again; FAILED alone only closes the dialog.
                    case FAILED:
                        myProgressDialog.dismiss();
                    default:
                        break;
                }
                return true;
            }
    });
}
