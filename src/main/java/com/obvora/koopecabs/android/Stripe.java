/*
 * Checks the publishable key, then sends the card's number, expiry, CVC and currency to Stripe's
 * token endpoint with that key and wraps the returned id in a Token. createToken runs this on a
 * new thread for each call and posts the outcome to the main looper, so the callback may touch
 * views.
 */
package com.obvora.koopecabs.android;

import android.os.Handler;
import android.os.Looper;

import com.obvora.koopecabs.android.model.Card;
import com.obvora.koopecabs.android.model.Token;
import com.stripe.net.RequestOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks Stripe's API for a card token off the main thread and answers on the main thread. A key
 * that is not a publishable key ("pk_...") is refused before anything is sent.
 */
public class Stripe {

  public void createToken(final Card card, final String publishableKey, final TokenCallback callback) {
    final Handler main = new Handler(Looper.getMainLooper());
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          // Any exception here, the key check included, skips onSuccess and is posted to onError
          // instead.
          final Token token = requestToken(card, publishableKey);
          main.post(new Runnable() {
            @Override
            public void run() {
              callback.onSuccess(token);
            }
          });
        } catch (final Exception e) {
          main.post(new Runnable() {
            @Override
            public void run() {
              callback.onError(e);
            }
          });
        }
      }
    }).start();
  }

  private Token requestToken(Card card, String publishableKey) throws Exception {
    // Checked before any parameters are built, so a bad key fails with no network call;
    // CardPaymentTest expects this message for an otherwise valid card.
    if (publishableKey == null || !publishableKey.startsWith("pk_")) {
      throw new IllegalArgumentException("Invalid Publishable Key: a Stripe publishable key starts with pk_");
    }
    Map<String, Object> cardParams = new HashMap<>();
    cardParams.put("number", card.getNumber());
    cardParams.put("exp_month", card.getExpMonth());
    cardParams.put("exp_year", card.getExpYear());
    cardParams.put("cvc", card.getCvc());
    // Sent as null when setCurrency was never called.
    cardParams.put("currency", card.getCurrency());
    Map<String, Object> params = new HashMap<>();
    params.put("card", cardParams);
    RequestOptions options = RequestOptions.builder().setApiKey(publishableKey).build();
    return new Token(com.stripe.model.Token.create(params, options).getId());
  }
}
