package com.galnolix;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * The app's device-admin state. While the admin is active the app cannot be uninstalled.
 */
public class PolicyManager {
    private DevicePolicyManager devicePolicyManager;
    private ComponentName adminComponent;

    public PolicyManager(Context context) {
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(context, AdminReceiver.class);
    }

    public boolean isAdminActive() {
        return devicePolicyManager != null && devicePolicyManager.isAdminActive(adminComponent);
    }

    public ComponentName getAdminComponent() {
        return adminComponent;
    }

    public void disableAdmin() {
        if (devicePolicyManager != null) {
            devicePolicyManager.removeActiveAdmin(adminComponent);
        }
    }
}
