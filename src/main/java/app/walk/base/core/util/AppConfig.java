package app.walk.base.core.util;

public class AppConfig {

    /** The application id, the package name the backend knows the app by. */
    public static String getAppId() {
        return "com.drinkwater.diary.earn.money";
    }
}
