// Stand-in for com.facebook.CallbackManager of the Facebook Android SDK.
package com.facebook;

public interface CallbackManager {
}
