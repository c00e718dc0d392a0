package com.obvora.koopecabs.android.model;

/**
 * The token Stripe answers for a card; its id stands for the card in a charge.
 */
public class Token {
  private final String id;

  public Token(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
