// Stand-in for Google Sign-In's client: its Intent asks Google Play services for an account.
// Nothing here answers it; whoever plays that part sends the result back (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
