/*
 * Kinds of payment that a PayEvent can report.
 */
package app.event;

public enum PayType {
    Vip,
    Coin;
    
    private PayType() {
    }
}
