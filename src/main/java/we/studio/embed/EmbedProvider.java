/*
 * Starts the SDK from the provider's onCreate, which Android runs at process start before
 * Application.onCreate, so the host app needs no init call of its own. The query, type, insert,
 * delete and update methods return null or zero.
 */
package we.studio.embed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import ad.analytics.EmbedLog;

// Serves no data; only used to initialize the SDK when the application starts.
public class EmbedProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        try {
            // A null context throws NullPointerException here, and the catch logs it so that a
            // failed start does not crash the app.
            EmbedSDK.getInstance().init(getContext().getApplicationContext());
        } catch (NullPointerException e) {
            EmbedLog.logError("EmbedSDK init failed!", e);
        }
        return false;
    }



    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
