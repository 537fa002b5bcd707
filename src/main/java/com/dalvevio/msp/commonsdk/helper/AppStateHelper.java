package com.dalvevio.msp.commonsdk.helper;

/**
 * The app's start-up state: 1 once the launch screen has initialised the app. Screens opened
 * in a process that did not start through it (state still 0) restart the app.
 */
public class AppStateHelper {
    private static final AppStateHelper INSTANCE = new AppStateHelper();

    private volatile int state;

    public static AppStateHelper getInstance() {
        return INSTANCE;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getInitState() {
        return state;
    }
}
