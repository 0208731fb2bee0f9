package app.main.core.base.util;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.lorveno.walk.app.App;

public class BatteryUtil {

    /**
     * The battery charge from 0 to 1, read from the system's last battery broadcast; 0 while the
     * system has sent none.
     */
    public static float getBatteryLevel() {
        Intent battery = App.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0f;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale > 0 ? level / (float) scale : 0f;
    }
}
