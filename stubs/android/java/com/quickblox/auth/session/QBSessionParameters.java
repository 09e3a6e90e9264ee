// Stand-in for the QuickBlox SDK: the signed-in user's session data; not the real SDK.
package com.quickblox.auth.session;

public class QBSessionParameters {

    private final Integer userId;
    private final String userLogin;
    private final String userEmail;
    private final String userPassword;

    public QBSessionParameters(Integer userId, String userLogin, String userEmail, String userPassword) {
        this.userId = userId;
        this.userLogin = userLogin;
        this.userEmail = userEmail;
        this.userPassword = userPassword;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserPassword() {
        return userPassword;
    }
}
