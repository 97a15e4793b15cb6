/*
 * Empty subclass of the Firebase messaging service, so only the base behaviour runs.
 */
package com.velvanor.shayari.util;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

}
