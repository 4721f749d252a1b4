package com.galnolix;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The device-admin component that PolicyManager activates to block uninstalling the app.
 */
public class AdminReceiver extends DeviceAdminReceiver {

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        return "Turning off uninstall protection lets anyone uninstall this app.";
    }
}
