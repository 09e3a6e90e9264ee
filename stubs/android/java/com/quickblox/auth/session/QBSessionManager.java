// Stand-in for the QuickBlox SDK: holds the session of the last successful sign-in, in memory
// for the life of the process; not the real SDK.
package com.quickblox.auth.session;

public class QBSessionManager {

    private static final QBSessionManager instance = new QBSessionManager();
    private volatile QBSessionParameters sessionParameters;

    public static QBSessionManager getInstance() {
        return instance;
    }

    /**
     * Null until a sign-in succeeds.
     */
    public QBSessionParameters getSessionParameters() {
        return sessionParameters;
    }

    /**
     * Set by QBUsers.signIn.
     */
    public void setSessionParameters(QBSessionParameters sessionParameters) {
        this.sessionParameters = sessionParameters;
    }

    /**
     * Ends the session (for tests that start signed out).
     */
    public void deleteSessionParameters() {
        sessionParameters = null;
    }
}
