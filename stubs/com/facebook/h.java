// Stand-in for the two members of the Facebook SDK's shortened class com.facebook.h that
// GameServices.init calls; they do nothing here.
package com.facebook;

public class h {
    public static void a(boolean value) {
    }

    public static void c() {
    }
}
