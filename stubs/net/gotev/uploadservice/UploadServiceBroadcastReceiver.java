/* Stand-in for net.gotev uploadservice, which no registry here serves: the types the app names; nothing in the app starts an upload. */
package net.gotev.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class UploadServiceBroadcastReceiver extends BroadcastReceiver implements UploadStatusDelegate {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
