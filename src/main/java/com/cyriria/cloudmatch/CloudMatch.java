/*
 * Caches remote key-value configuration for an Android app in a local database. init records the
 * channel, alias, package name and version, then, only in the main process, downloads the whole
 * config list when the stored "all_item_synced_at" stamp is missing, unparsable or at least 15
 * minutes old. Lookups read rows through DBHelper and return the cached value at once, starting a
 * single-key refresh when that row's update time is stale; the listener form refreshes first and
 * then reads the cache. Every request sends the SDK level, brand, version code, channel and
 * package taken from the fields init sets.
 */
package com.cyriria.cloudmatch;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.cyriria.cloudmatch.bean.database.ConfigItem;
import com.cyriria.cloudmatch.bean.database.ConfigMeta;
import com.cyriria.cloudmatch.bean.rest.CloudBean;
import com.cyriria.cloudmatch.bean.rest.CloudListBean;
import com.cyriria.cloudmatch.network.CloudHttpManager;
import com.cyriria.cloudmatch.store.DB;
import com.cyriria.cloudmatch.store.DbManager;
import com.cyriria.cloudmatch.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudMatch {
    public static final String TAG = "CloudMatch";

    /**
     * Freshness window in milliseconds: 15 * 60 * 1000 = 900000, or 15 minutes. It applies both to
     * the whole-list stamp and to each row's update time.
     */
    public static final long CLOUD_CACHE_TIME = 15 * 60 * 1000;

    public Context appCtx = null;
    public String aliasName;
    public String channelName;

    public static CloudMatch instance = null;

    /**
     * Creates the shared instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static CloudMatch get() {
        if (instance == null) {
            synchronized (CloudMatch.class) {
                if (instance == null) {
                    instance = new CloudMatch();
                }
            }
        }

        return instance;
    }

    public static class URL {
        public static final String HOST_URL = "https://config.example";

        /**
         * Builds the whole-list endpoint. For example, appName "demo" gives HOST_URL +
         * "/v1/app/demo".
         */
        public static String buildForAll(String appName) {
            String url = "/v1/app/%1$s";

            url = HOST_URL + String.format(url, appName);

            return url;
        }

        public static String buildForNameSpace(String appName, String nameSpace) {
            String url = "/v1/ns/%1$s/%2$s";

            url = HOST_URL + String.format(url, appName, nameSpace);

            return url;
        }

        /**
         * Builds the single-key endpoint that syncConfig uses. For example, ("demo", "default",
         * "flag") gives HOST_URL + "/v1/kv/demo/default/flag".
         */
        public static String buildForNameSpace(String appName, String nameSpace, String key) {
            String url = "/v1/kv/%1$s/%2$s/%3$s";

            url = HOST_URL + String.format(url, appName, nameSpace, key);

            return url;
        }
    }

    public static class StoreKeys {
        /**
         * Appends "_time" to the namespace, so "home" becomes "home_time".
         */
        public static String buildTimeKey(String nameSpace) {
            String key = "%1$s_time";

            key = String.format(key, nameSpace);

            return key;
        }

        public static String buildValueKey(String nameSpace) {
            String key = "%1$s_key";

            key = String.format(key, nameSpace);

            return key;
        }

        /**
         * Joins the package and app name. For example, ("com.x", "demo") gives
         * "com.x_cloud_match_cache_demo".
         */
        public static String storeFileName(String pkg, String appName) {
            String key = "%1$s_cloud_match_cache_%2$s";

            key = String.format(key, pkg, appName);

            return key;
        }
    }

    /**
     * Sends a GET with device and app identity. versionCode is 0 if init's package lookup failed,
     * and channelName and packageName are null until init has run.
     */
    private void request(String url, CloudHttpManager.HttpManagerCallback callback) {
        HashMap<String, String> params = new HashMap<>();

        params.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));

        params.put("b", Build.BRAND);

        params.put("v", String.valueOf(versionCode));

        params.put("c", channelName);

        params.put("p", packageName);

        CloudHttpManager.get().get(url, params, callback);
    }

    public String packageName;
    public int versionCode;
    public String versionName;

    /**
     * Stores the caller's channel and alias, then reads version data from the package manager. If
     * the package lookup throws, versionCode stays 0 and versionName stays null, but the sync
     * check still runs.
     */
    public void init(Context ctx, String chn, String alias) {
        channelName = chn;
        aliasName = alias;

        appCtx = ctx;

        try {
            packageName = ctx.getPackageName();
            versionCode = ctx.getPackageManager()
                    .getPackageInfo(packageName, 0).versionCode;
            versionName = ctx.getPackageManager()
                    .getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        syncAllConfigOnMainProcess();
    }

    private void syncAllConfigOnMainProcess() {
        // The whole-list sync runs only in the main process, so other processes of the app do not
        // each trigger a download.
        if (Utils.isMainProcess(appCtx)) {
            syncAllConfigIfNeeded();
        }
    }

    /**
     * Decides whether the whole list is stale. A parse failure leaves latestSynced at 0, which
     * always passes the check. For example, a stamp of 1000000 with the clock at 1900000 gives
     * 1000000 + 900000 <= 1900000, so a sync runs.
     */
    private void syncAllConfigIfNeeded() {
        ConfigMeta meta = DBHelper.queryMeta(appCtx, "all_item_synced_at");
        long latestSynced = 0;

        if (meta == null || meta.getValue() == null || "".equals(meta.getValue())) {
            syncAllConfig();

            return;
        }

        try {
            latestSynced = Long.parseLong(meta.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (System.currentTimeMillis() >= latestSynced + CLOUD_CACHE_TIME) {
            syncAllConfig();
        }
    }

    /**
     * Mirrors the server list locally. It collects every local "namespace/key" pair, upserts each
     * server item and drops its pair, then deletes the pairs that remain. Only a response with
     * success set to true changes anything. On failure the stamp stays old, so the next init
     * retries.
     */
    private void syncAllConfig() {
        String url = URL.buildForAll(aliasName);

        request(url, new CloudHttpManager.HttpManagerCallback<CloudListBean>() {
            @Override
            public void onFailure(Exception e) {
                Log.e("CM-WALK-HTTP", String.valueOf(e.getMessage()));
            }

            @Override
            public void onSuccess(CloudListBean response) {
                if (response != null && response.success) {
                    List<CloudListBean.DataBean> dataBeans = response.data;

                    if (dataBeans == null) {
                        dataBeans = new ArrayList<>();
                    }

                    List<String> removeConfigItems = new ArrayList<>();

                    // queryAll returns null on a database error, and the loop condition guards
                    // against that.
                    List<ConfigItem> configItems = DBHelper.queryAll(appCtx);

                    for (int i = 0; configItems != null && i < configItems.size(); i++) {
                        ConfigItem item = configItems.get(i);

                        removeConfigItems.add(item.getNameSpace() + "/" + item.getKey());
                    }

                    for (int i = 0; i < dataBeans.size(); i++) {
                        CloudListBean.DataBean bean = dataBeans.get(i);

                        DBHelper.updateConfig(appCtx, bean.ns, bean.k, bean.v);

                        // List.remove(Object) drops only the first equal pair; the table is read
                        // as holding at most one row per namespace and key.
                        removeConfigItems.remove(bean.ns + "/" + bean.k);
                    }

                    for (int i = 0; i < removeConfigItems.size(); i++) {
                        String[] keys = removeConfigItems.get(i).split("/");

                        // A namespace or key that contains "/" splits into more than two parts, so
                        // that row is left in place.
                        if (keys != null && keys.length == 2) {
                            DBHelper.removeConfig(appCtx, keys[0], keys[1]);
                        }
                    }

                    // The stamp is written only after every upsert and delete, so an interrupted
                    // sync is repeated.
                    long latestAt = System.currentTimeMillis();

                    DBHelper.updateMeta(appCtx, "all_item_synced_at", latestAt + "");
                }
            }
        });
    }

    public void getCloudConfig(String key, String defaultValue, OnCloudConfigRetrievedListener callback) {
        getCloudConfig("default", key, defaultValue, callback);
    }

    public String getCloudConfig(String key, String defaultValue) {
        return getCloudConfig("default", key, defaultValue);
    }

    /**
     * Returns defaultValue for a null or empty namespace or key, or when no row exists; a missing
     * row is not fetched here. A stale row still returns its old value, and the refresh it starts
     * is seen only by later calls.
     */
    public String getCloudConfig(String nameSpace, String key, String defaultValue) {
        if (key == null || "".equals(key) || nameSpace == null || "".equals(nameSpace)) {
            return defaultValue;
        }

        ConfigItem item = DBHelper.queryConfig(appCtx, nameSpace, key);

        if (item == null) {
            return defaultValue;
        }

        long latestSynced = item.getUpdateTs();

        if (System.currentTimeMillis() >= latestSynced + CLOUD_CACHE_TIME) {
            syncConfig(nameSpace, key, defaultValue, null);
        }

        return item.getValue();
    }

    /**
     * Refreshes first, then re-reads through the synchronous lookup. After a failed refresh a
     * stale row is still stale, so the re-read starts one more refresh with no listener.
     */
    public void getCloudConfig(String nameSpace, String key, String defaultValue, OnCloudConfigRetrievedListener callback) {
        syncConfig(nameSpace, key, defaultValue, ()->{
            if (callback != null) {
                callback.onConfigRetrieved(getCloudConfig(nameSpace, key, defaultValue));
            }
        });
    }

    /**
     * A successful response with null data deletes the local row. Otherwise the value is upserted
     * with a new timestamp. The listener runs on failure and on a successful response; a response
     * with success false changes nothing and does not call it.
     */
    private void syncConfig(String nameSpace, String key, String defaultValue, OnSyncConfigDoneListener callback) {
        String url = URL.buildForNameSpace(aliasName, nameSpace, key);

        request(url, new CloudHttpManager.HttpManagerCallback<CloudBean>() {
            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onSyncDone();
                }
            }

            @Override
            public void onSuccess(CloudBean response) {
                if (response != null && response.success) {
                    if (response.data == null) {
                        DBHelper.removeConfig(appCtx, nameSpace, key);

                        if (callback != null) {
                            callback.onSyncDone();
                        }

                        return;
                    }

                    DBHelper.updateConfig(appCtx, nameSpace, key, response.data.v);

                    if (callback != null) {
                        callback.onSyncDone();
                    }
                }
            }
        });
    }

    public interface OnSyncConfigDoneListener {
        void onSyncDone();
    }

    public interface OnCloudConfigRetrievedListener {
        void onConfigRetrieved(String config);
    }

    /**
     * CloudCallBack 云控返回数据类
     */
    public interface CloudCallBack {
        void ValueBack(String value);
    }

    /**
     * Each method opens the database through DB.get with one shared config and catches every
     * exception. Callers therefore see null results or a silent no-op, never a throw.
     */
    public static class DBHelper {
        /**
         * Uses database file "cloud_conf.db" at schema version 1.
         */
        public static DbManager.DaoConfig myStoredDaoConfig = new DbManager.DaoConfig()
                .setDbName("cloud_conf.db")
                .setDbVersion(1)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });

        public static void updateConfig(Context ctx, ConfigItem item) {
            try {
                DB db = DB.get(ctx, myStoredDaoConfig);

                db.saveOrUpdate(item);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "updateConfig exception:" + e);
            }
        }

        public static void removeConfig(Context ctx, ConfigItem item) {
            if (item == null) {
                return;
            }

            try {
                DB db = DB.get(ctx, myStoredDaoConfig);

                db.delete(item);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "removeConfig exception:" + e);
            }
        }

        /**
         * Returns every config row, or null on error, which is different from an empty list.
         */
        public static List<ConfigItem> queryAll(Context ctx) {
            List<ConfigItem> result = null;

            try {
                DB db = DB.get(ctx, myStoredDaoConfig);

                result = db.selector(ConfigItem.class)
                        .findAll();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "queryAll exception:" + e);
                result = null;
            }

            return result;
        }

        /**
         * Returns the first meta row with the given key, or null when there is none or on error.
         * Callers treat null as never synced.
         */
        public static ConfigMeta queryMeta(Context ctx, String metaKey) {
            ConfigMeta result = null;

            try {
                DB db = DB.get(ctx, myStoredDaoConfig);

                result = db.selector(ConfigMeta.class).where("key", "=", metaKey)
                        .findFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Returns the first row that matches both namespace and key, or null.
         */
        public static ConfigItem queryConfig(Context ctx, String nameSpace, String key) {
            ConfigItem result = null;

            try {
                DB db = DB.get(ctx, myStoredDaoConfig);

                result = db.selector(ConfigItem.class).where("name_space", "=", nameSpace)
                        .and("key", "=", key).findFirst();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "queryConfig exception:" + e);
            }

            return result;
        }

        /**
         * Looks up the row before deleting it, so a missing row becomes a no-op through the null
         * check in the overload.
         */
        public static void removeConfig(Context ctx, String nameSpace, String key) {
            ConfigItem item = queryConfig(ctx, nameSpace, key);

            removeConfig(ctx, item);
        }

        /**
         * Upserts by reading first, so the queried row object is saved back instead of a new one
         * when it exists. It always refreshes updateTs, and that time drives the staleness check
         * in getCloudConfig.
         */
        public static void updateConfig(Context ctx, String nameSpace, String key, String value) {
            ConfigItem item = queryConfig(ctx, nameSpace, key);

            if (item == null) {
                item = new ConfigItem();
            }

            item.setNameSpace(nameSpace);
            item.setKey(key);
            item.setValue(value);
            item.setUpdateTs(System.currentTimeMillis());

            updateConfig(ctx, item);
        }

        /**
         * Read-then-save upsert for meta rows, built the same way as updateConfig.
         */
        public static void updateMeta(Context ctx, String metaKey, String metaValue) {
            ConfigMeta meta = queryMeta(ctx, metaKey);

            if (meta == null) {
                meta = new ConfigMeta();
            }

            meta.setKey(metaKey);
            meta.setValue(metaValue);

            try {
                DB db = DB.get(ctx, myStoredDaoConfig);

                db.saveOrUpdate(meta);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "updateConfig exception:" + e);
            }
        }
    }
}
