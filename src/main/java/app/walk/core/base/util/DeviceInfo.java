package app.walk.core.base.util;

import com.lorveno.walk.app.App;

import app.util.DeviceUtil;

public class DeviceInfo {

    /** This install's device id, the one the backend requests carry. */
    public static String getId() {
        return DeviceUtil.getDeviceId(App.getInstance());
    }
}
