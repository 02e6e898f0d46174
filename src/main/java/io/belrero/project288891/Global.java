/*
 * Application class whose onCreate runs once per process. It sets the upload service namespace to
 * the app's package and, on Android 8.0 and later, registers a high-importance notification
 * channel.
 */
package io.belrero.project288891;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import net.gotev.uploadservice.UploadService;

public class Global extends MultiDexApplication {

    /**
     * Channel id that notifications must name in order to post on the channel created below.
     */
    public static final  String Channel1="Chanel 1";

    @Override
    public void onCreate() {
        super.onCreate();
        UploadService.NAMESPACE="io.belrero.project288891";

        // Notification channels exist only from API 26, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel1=new NotificationChannel(Channel1,"New Channel",NotificationManager.IMPORTANCE_HIGH);
            notificationChannel1.setDescription("Ice channel");

            NotificationManager notificationManager=getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel1);
        }
    }
}
