// Stand-in for Firebase (com.google.firebase.FirebaseApp from firebase-common). The app ships no
// google-services configuration (no google_app_id), so initializeApp finds no options and returns null,
// as the real one does in that case.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        Log.i("FirebaseApp", "Default FirebaseApp failed to initialize because no default options were found.");
        return null;
    }
}
