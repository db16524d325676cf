// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served): the result of FirebaseUser.getIdToken.
package com.google.firebase.auth;

/**
 * Holds only the token; Firebase's GetTokenResult also gives the claims and timestamps, such as
 * getExpirationTimestamp, which this stub lacks.
 */
public class GetTokenResult {
    private final String token;

    public GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
