// Stand-in for the AMap location SDK (a device service that cannot run here): startLocation reports
// one result to the listener on the main thread. That is the fix a test set with setNextLocation
// (used once); otherwise a failure with errorCode 12 and its reason, as no location service exists.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static AMapLocation nextLocation;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    /** Test hook: the fix the next startLocation reports. */
    public static synchronized void setNextLocation(AMapLocation location) {
        nextLocation = location;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        AMapLocation result;
        synchronized (AMapLocationClient.class) {
            result = nextLocation != null ? nextLocation
                    : new AMapLocation(12, "no location service on this device", null, null, null);
            nextLocation = null;
        }
        started = true;
        // Reports one result even when onceLocation is false, unlike the AMap SDK, which keeps
        // reporting at its interval.
        main.post(() -> {
            if (started && listener != null) listener.onLocationChanged(result);
            if (option.isOnceLocation()) started = false;
        });
    }

    public void stopLocation() {
        started = false;
    }

    /** Stops locating and lets go of the listener. */
    public void onDestroy() {
        started = false;
        listener = null;
    }
}
