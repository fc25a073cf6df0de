package com.valvitro.newssummedup.callback;

/**
 * Implemented by callers that need the id and token once registration finishes.
 */
public interface RegistrationListener {

    void onRegistered(String id, String token);
}
