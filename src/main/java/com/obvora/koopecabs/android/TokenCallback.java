package com.obvora.koopecabs.android;

import com.obvora.koopecabs.android.model.Token;

public abstract class TokenCallback {
    /**
     * A success implementation to notify the calling class that we got our {@link
     * Token} from Stripe.
     *
     * @param token The {@link Token} representing our card.
     */
    public abstract void onSuccess(Token token);

    /**
     * An error implementation to notify the calling class that we failed to create our {@link
     * Token}.
     *
     * @param error An {@link Exception} that states why our application failed.
     */
    public abstract void onError(Exception error);
}
