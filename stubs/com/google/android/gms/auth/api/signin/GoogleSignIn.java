// Stand-in for Google Sign-In. As with Google Play services, the chosen account comes back in the
// sign-in result Intent, here as the extra EXTRA_ACCOUNT; no account there means the sign-in
// failed or was cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        return new Task<>(account, account == null ? new Exception("Sign-in failed or was cancelled") : null);
    }
}
