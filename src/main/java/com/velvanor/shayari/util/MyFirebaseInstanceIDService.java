/*
 * Empty subclass of the Firebase instance ID service, so only the base behaviour runs.
 */
package com.velvanor.shayari.util;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

}
