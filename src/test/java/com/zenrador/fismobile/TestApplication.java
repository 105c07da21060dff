package com.zenrador.fismobile;

import com.zenrador.util.HttpRequests;

/**
 * The app under test (robolectric.properties). Robolectric ends the application after each test
 * but keeps the class loader, and with it the app's static HTTP client; FisApplication.onTerminate
 * shuts that client down, which a device never does while the process lives.
 */
public class TestApplication extends FisApplication {
    /**
     * Skips super.onTerminate so the shared HTTP client stays open for the next test.
     */
    @Override
    public void onTerminate() {
        stopTimer();
        HttpRequests.clearCookies();
    }
}
