/*
 * Keeps a static table of per-channel feature flags and a current channel name, which init
 * replaces with the app's manifest metadata value. getCurrentItem then looks up the flags for that
 * name, so init must run first, or else the "local" entry is used.
 */
package d.u.channel;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.util.StringUtil;

import java.util.HashMap;

public class ChannelConfig {

    /**
     * Stays "local" unless init reads a non-empty channel name.
     */
    public static String currentChannel = "local";
    /**
     * Filled once in the static block; the field is public and the map mutable, so entries can be
     * changed or added at runtime.
     */
    public static HashMap<String, ChannelItem> channelItems = new HashMap<>();

    static {
        channelItems.clear();
        channelItems.clear();
        channelItems.clear();

        String CHANNEL_LOCAL     = "local";
        String CHANNEL_TOUTIAO   = "toutiao";
        String CHANNEL_YINGYONGB = "yingyongbao";
        String CHANNEL_VIVO      = "vivo";

        // Among the six entries, only local, toutiao, drink and walk enable the lock screen, and
        // only drink and walk set sendPromoteReceipt.
        channelItems.put(CHANNEL_LOCAL, new ChannelItem(true, false, "","", false, false));
        channelItems.put(CHANNEL_TOUTIAO, new ChannelItem(true, false, "","", false, false));
        channelItems.put(CHANNEL_YINGYONGB, new ChannelItem(false, false, "","", false, false));
        channelItems.put(CHANNEL_VIVO, new ChannelItem(false, false, "","", false, false));

        channelItems.put("drink", new ChannelItem(true, false, "","", false, true));
        channelItems.put("walk", new ChannelItem(true, false, "","", false, true));
    }

    public static class ChannelItem {
        /**
         * The argument constructor never assigns enabled, so it stays true for every entry in the
         * table.
         */
        public boolean enabled = true;
        public boolean lockScreenEnabled = true;
        public boolean dmpActionEnabled = false;
        public String dmpActionSetId = "";
        public String dmpActionSecret = "";
        public boolean sendPromoteReceipt = false;

        public ChannelItem() {

        }

        public ChannelItem(boolean lockEnabled, boolean dmpActionEnabled, String setId, String secret, boolean enableUpdate, boolean sendPromoteReceipt) {
            this.lockScreenEnabled = lockEnabled;            //控制锁屏功能渠道化的变量
            this.dmpActionEnabled = dmpActionEnabled;
            this.dmpActionSetId = setId;
            this.dmpActionSecret = secret;
            this.sendPromoteReceipt = sendPromoteReceipt;
        }

        @Override
        public String toString() {
            return "ENABLE_LOCK_SCREEN is:\n" + lockScreenEnabled +
                    "\n ENABLE_DMP_ACTION is " + dmpActionEnabled +
                    "\n TENCENT_DMP_ACTION_SETID is " + dmpActionSetId +
                    "\n TENCENT_DMP_ACTION_SECRET is " + dmpActionSecret +
                    "\n SEND_PROMOTE_RECEIPT is " + sendPromoteReceipt;
        }
    }

    public static void init(Application application) {
        Log.e("ChannelCfg", "init...");
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A missing metaData bundle throws here and is caught below, leaving the previous
            // channel name.
            String channel = appInfo.metaData.getString("MY_APP_CHANNEL_NAME");
            // An empty or absent value keeps the current name instead of clearing it.
            if (!StringUtil.isEmpty(channel)) {
                currentChannel = channel;
                Log.e("ChannelCfg", "current channel is " + channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ChannelItem getCurrentItem() {
        // Returns null for a channel name with no table entry, for example a manifest value that
        // is not one of the six keys.
        ChannelItem item =  channelItems.get(currentChannel);
        Log.e("ChannelCfg", "find current channel item " + item);
        return item;
    }
}
