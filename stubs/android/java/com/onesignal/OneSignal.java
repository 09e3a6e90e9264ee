// Stand-in for the OneSignal SDK: remembers what it is given, sends nothing; not the real SDK.
package com.onesignal;

public class OneSignal {

    private static volatile String email;

    public static void setEmail(String email) {
        OneSignal.email = email;
    }
}
