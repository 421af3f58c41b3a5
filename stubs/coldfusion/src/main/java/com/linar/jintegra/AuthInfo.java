// Stand-in for the COM bridge's (com.linar.jintegra) AuthInfo: the credentials for a remote COM host.
package com.linar.jintegra;

public class AuthInfo {
    final String domain;
    final String user;
    final String password;

    public AuthInfo(String domain, String user, String password) {
        this.domain = domain;
        this.user = user;
        this.password = password;
    }
}
