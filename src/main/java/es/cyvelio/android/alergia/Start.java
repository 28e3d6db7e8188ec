/*
 * Runs the launch screen. onCreate connects a ReferrerClient that reports back to this activity,
 * and prepares an alert dialog builder. onStart builds a fade-in animation for the icon. On API
 * levels above 22, when GET_ACCOUNTS is not granted, it requests PERMISSIONS with request code 0,
 * and the fade starts only in onRequestPermissionsResult; otherwise the fade starts at once.
 * StartAnimationListener receives this activity, so what follows the fade is driven from that
 * listener.
 */
package es.cyvelio.android.alergia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import animations.StartAnimationListener;

import com.google.firebase.analytics.FirebaseAnalytics;

import listeners.DialogClickListener;

import referrer.ReferrerClient;
import referrer.ReferrerDetails;
import referrer.ReferrerStateListener;

import java.util.Arrays;

public class Start extends Activity implements ReferrerStateListener {
    public NivelesPolen_Global                app;
    /**
     * Requested together in onStart, after each entry has been checked to be non-null and
     * non-empty.
     */
    public static final String[]      PERMISSIONS = {
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.VIBRATE
    };
    public ImageView                  iconView;
    public AnimationSet               fadeSet;
    public ReferrerClient             referrerClient;
    public AlertDialog.Builder alertBuilder;

    /**
     * Only an argument of 0 reads the referrer details; any other value goes straight to the
     * teardown, which runs in every case.
     */
    public final void disconnectReferrer(int i) {
        if(i == 0) {
            try {
                // getDetails can throw RemoteException; it is caught and printed, so the unbinding
                // below still happens.
                ReferrerDetails details = this.referrerClient.getDetails();
                String s = details.bundle.getString("install_referrer");
                long l = details.bundle.getLong("install_begin_timestamp_seconds");
                details.bundle.getLong("referrer_click_timestamp_seconds");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // The client state is set to 3 before the service is released, whatever the argument was.
        this.referrerClient.state = 3;
        if(this.referrerClient.connection != null) {
            Log.d("InstallReferrer", "Unbinding from service.");
            this.referrerClient.context.unbindService(this.referrerClient.connection);
            // Cleared after unbinding so that a later call skips unbindService instead of
            // unbinding the same connection twice.
            this.referrerClient.connection = null;
        }
        this.referrerClient.service = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        app = (NivelesPolen_Global) this.getApplication();

        this.referrerClient = new ReferrerClient(this);
        // The activity is passed as the ReferrerStateListener, so connection results come back to
        // this object.
        this.referrerClient.startConnection(this);

        this.alertBuilder = new AlertDialog.Builder(this);

        this.alertBuilder.setMessage(R.string.mensaje_aviso);
        this.alertBuilder.setTitle(R.string.titulo_aviso);
        // The positive button's listener is built with the code 3 and this activity; the builder
        // is kept in a field and no dialog is shown here.
        DialogClickListener yesListener = new DialogClickListener(3, this);
        this.alertBuilder.setPositiveButton(android.R.string.yes, yesListener);
    }
    @Override
    public final void onStart() {
        super.onStart();
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        // With false, each added animation keeps its own interpolator instead of sharing one from
        // the set.
        this.fadeSet = new AnimationSet(false);
        this.fadeSet.addAnimation(fadeIn);

        // Keeps the end state of the fade after it finishes, so the icon does not snap back to its
        // starting look.
        this.fadeSet.setFillAfter(true);

        this.iconView = (ImageView)  this.findViewById(R.id.icono);
        // The listener is attached before any of the three startAnimation calls, so its callbacks
        // fire however the animation is started.
        this.fadeSet.setAnimationListener(new StartAnimationListener(this));

        //secuencia de inicio
        if (Build.VERSION.SDK_INT > 22) {
            boolean hasPermissions = true;
            // Only GET_ACCOUNTS decides between requesting permissions and animating straight
            // away.
            if(checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                hasPermissions = false;
            }
            //si no, pedir permisos
            if (!hasPermissions) {
                checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                //Comprobación de todos los permisos
                String[] perms = Start.PERMISSIONS;

                // Throws IllegalArgumentException on the first null or empty entry, before any
                // request is made.
                for(int i = 0; i < perms.length; ++i) {
                    String permission = perms[i];
                    if(TextUtils.isEmpty(permission)) {
                        throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(perms) + " must not contain null or empty values");
                    }
                }

                // Always true inside this branch; requestPermissions itself needs API 23.
                if(Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(perms, 0);
                }
            } else {
                iconView.startAnimation(fadeSet);
            }
        } else {
            iconView.startAnimation(fadeSet);
        }
        // onStart runs on the main thread, so this policy lets any disk or network operation run
        // there without StrictMode flagging it.
        android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
        android.os.StrictMode.setThreadPolicy(policy);
    }

    /**
     * The animation starts whatever the results and request code are, so refused permissions do
     * not stop the launch sequence.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        iconView.startAnimation(fadeSet);
    }
}
