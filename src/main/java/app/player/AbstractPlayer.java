/*
 * Abstract player base that only forwards its Context to BasePlayer2's constructor.
 */
package app.player;

import android.content.Context;

import media.player.BasePlayer2;

public abstract class AbstractPlayer extends BasePlayer2
{
	public AbstractPlayer(Context context) {
		super(context);
	}	
}
