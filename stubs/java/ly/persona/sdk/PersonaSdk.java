// Stand-in for Persona.ly's PersonaSdk: an offer-wall ad service that keeps its init values and opens nothing.
package ly.persona.sdk;

import android.app.Application;
import android.util.Log;

public class PersonaSdk {
    private static Application application;
    private static String appHash;
    private static String userId;

    public static void init(Application application, String appHash, String userId) {
        PersonaSdk.application = application;
        PersonaSdk.appHash = appHash;
        PersonaSdk.userId = userId;
    }

    public static void showOffers() {
        Log.i("PersonaSdk", "Persona offer wall is not available; nothing opened");
    }
}
