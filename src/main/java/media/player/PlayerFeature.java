/*
 * Empty interface with no methods; it only marks implementing types.
 */
package media.player;

public interface PlayerFeature {
}
