package com.valvitro.newssummedup.callback;

/**
 * Implemented by callers that need the server's status and message once registration finishes.
 */
public interface RegistrationListener {

    void onRegistrationResult(String result, String errorMessage);
}
