// Stand-in for the Facebook SDK's callback for a login, written for this project.
package com.facebook;

public interface k_2<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
