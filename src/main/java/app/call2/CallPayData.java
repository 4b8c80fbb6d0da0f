/*
 * Holds a caller's coin balance and rate as two mutable public fields; a rate of -1 marks it as
 * not yet known. Equality and hashing use both fields, so two instances with the same numbers are
 * equal.
 */
package app.call2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CallPayData {
  public int coins;
  public int rate;

  public CallPayData() {
    this.coins = 0;
    // -1 is the "unknown rate" marker; CallPayViewModel only loads a rate while the value is
    // negative.
    this.rate = -1;
  }

  // Bit 1 of mask selects the default coins (0), bit 2 the default rate (-1).
  public CallPayData(int coins, int rate, int mask) {
    // With mask 3, as CallPayViewModel uses with (0, 0, 3), both arguments are ignored and the
    // result is coins 0, rate -1.
    int initialCoins = (mask & 1) != 0 ? 0 : coins;
    int initialRate = (mask & 2) != 0 ? -1 : rate;
    this.coins = initialCoins;
    this.rate = initialRate;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this != other) {
      if (other instanceof CallPayData) {
        CallPayData data = (CallPayData)other;
        if (this.coins == data.coins && this.rate == data.rate) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    // Combines the same two fields as equals, so equal objects hash alike: coins 2, rate 5 gives
    // 67.
    return this.coins * 31 + this.rate;
  }

  @Override
  @NotNull
  public String toString() {
    return "CallPayData(coins=" + this.coins + ", rate=" + this.rate + ')';
  }
}
