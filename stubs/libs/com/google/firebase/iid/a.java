// Stand-in for Firebase's instance id (it needs Google's services and servers, which no machine
// here has), written from the app's calls: the result that carries the push token.
package com.google.firebase.iid;

public final class a {
    private final String token;

    a(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
