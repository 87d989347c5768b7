/* Stand-in for Google Play services sign-in (com.google.android.gms), which no registry serves: a plain
 * sign-in that lets the app run. Nobody is signed in; a sign-in result Intent carrying the extras
 * "email" (and optionally "serverAuthCode") signs that account in, any other result is a cancel. */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, new ArrayList<Scope>());

    private final String accountName;
    private final List<Scope> scopes;

    private GoogleSignInOptions(String accountName, List<Scope> scopes) {
        this.accountName = accountName;
        this.scopes = scopes;
    }

    String getAccountName() {
        return accountName;
    }

    public static class Builder {
        private String accountName;
        private final List<Scope> scopes;

        public Builder(GoogleSignInOptions options) {
            accountName = options.accountName;
            scopes = new ArrayList<>(options.scopes);
        }

        public Builder setAccountName(String name) {
            accountName = name;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope);
            scopes.addAll(Arrays.asList(more));
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        /**
         * Ignores serverClientId, unlike Play services, which then returns a server auth code on
         * sign-in.
         */
        public Builder requestServerAuthCode(String serverClientId) {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(accountName, scopes);
        }
    }
}
