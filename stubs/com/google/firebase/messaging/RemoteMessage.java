// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, on Google Maven
// only, not served here). The decompiled code names the same class `messaging.RemoteMessage`; that
// stand-in carries the members and this, the real name, extends it, so one object serves both. The
// push host (a test or the device shell) builds it from a Bundle as the push service does.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage extends messaging.RemoteMessage {
    public RemoteMessage(Bundle bundle) {
        super(bundle);
    }
}
