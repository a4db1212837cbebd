/*
 * Navigation callbacks that each screen entry in this package receives and then passes to its
 * screen or wraps in an action.
 */
package ru.evtatia.sdk.auth.router.auth;

import ru.evtatia.sdk.auth.api.AuthProcess;
import ru.evtatia.sdk.auth.api.registrationV2.domain.RegistrationProcess;
import ru.evtatia.sdk.auth.router.AppRoute;

public interface AuthActions {
    void onBack();
    void authenticate(AuthProcess process, AppRoute currentRoute);
    void register(RegistrationProcess process, AppRoute currentRoute);
    void onSupport();
    void onConfirmationHelp();

}
