// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth; its firebase-auth is not served): the custom
// sign-in method picker layout.
package com.firebase.ui.auth;

public final class AuthMethodPickerLayout {
    private AuthMethodPickerLayout() {
    }

    public static final class Builder {
        /**
         * Every id is dropped here; FirebaseUI's builder keeps them to wire its custom picker.
         */
        public Builder(int mainLayout) {
        }

        public Builder setPhoneButtonId(int id) {
            return this;
        }

        public Builder setGoogleButtonId(int id) {
            return this;
        }

        public Builder setFacebookButtonId(int id) {
            return this;
        }

        public Builder setTosAndPrivacyPolicyId(int id) {
            return this;
        }

        public AuthMethodPickerLayout build() {
            return new AuthMethodPickerLayout();
        }
    }
}
