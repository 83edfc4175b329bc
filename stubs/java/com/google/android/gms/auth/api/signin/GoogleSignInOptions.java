// Stand-in for Google Sign-In's GoogleSignInOptions, written for this project: the scopes a
// sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {
    /**
     * This stub's default asks for no scopes, while Google Sign-In's games default already
     * requests a games scope.
     */
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(new LinkedHashSet<>());

    private final Set<Scope> m_scopes;

    private GoogleSignInOptions(Set<Scope> scopes) {
        m_scopes = scopes;
    }

    public Scope[] getScopeArray() {
        return m_scopes.toArray(new Scope[0]);
    }

    public static final class Builder {
        private final Set<Scope> m_scopes;

        public Builder(GoogleSignInOptions options) {
            m_scopes = new LinkedHashSet<>(options.m_scopes);
        }

        public Builder requestScopes(Scope... scopes) {
            m_scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new LinkedHashSet<>(m_scopes));
        }
    }
}
