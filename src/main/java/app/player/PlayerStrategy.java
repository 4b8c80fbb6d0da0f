/*
 * Chooses and builds the MediaPlayer2 implementation from playerType and stores the outcome back
 * in that field, so later calls build the same kind. APP6 and APP8 both build ExoMediaPlayer with
 * the type passed in. APP5 loads a player class by reflection. Any other value becomes
 * PLAYER_TYPE_EXOV2 with a SystemMediaPlayer.
 */
package app.player;

import android.content.Context;

import app.datasource.ExoMediaPlayer;
import app.player2.SystemMediaPlayer;
import common.text.StringUtils;

import java.lang.reflect.Constructor;

public class PlayerStrategy
{
	public interface Callback
	{
	}

	public static final int PLAYER_TYPE_EXOV2	= 1001;
	public static final int PLAYER_TYPE_APP5	= 1003;
	public static final int PLAYER_TYPE_APP6	= 1004;
	public static final int PLAYER_TYPE_APP8	= 1008;

	// matches no known type, so the first call falls back to PLAYER_TYPE_EXOV2
	public int playerType = 1000;
	
	public Context context;
	public Callback callback;

	public PlayerStrategy(Context context, Callback callback)
	{
		// Keeps the application context rather than the caller's context; a null context throws
		// here.
		this.context = context.getApplicationContext();
		this.callback = callback;
	}

	public MediaPlayer2 createPlayer(boolean enabledLoopControl, boolean isLive)
	{
		StringUtils.appendAndLog(StringUtils.newBuilder("getMediaPlayer mPlayerType="), playerType, "QT_MediaPlayerStrategy");

		if (playerType == PLAYER_TYPE_APP5)
		{
			playerType = PLAYER_TYPE_APP5;

			MediaPlayer2 mpCorap = null;
			{
				try
				{
					// Any failure is caught as Throwable and leaves mpCorap null. This covers a
					// missing class, a missing (Context, boolean) constructor, a failing
					// constructor or a failed cast to MediaPlayer2.
					Class clz = Class.forName("com.google.android.exoplayer.ext.apollo.ApolloMediaPlayer");
					Constructor constructor = clz.getConstructor(Context.class, boolean.class);
					mpCorap = (MediaPlayer2) constructor.newInstance(context, enabledLoopControl);
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
			if (mpCorap == null)
			{
				// Downgrades playerType, so later calls skip the reflective attempt and build
				// SystemMediaPlayer directly.
				playerType = PLAYER_TYPE_EXOV2;
				return new SystemMediaPlayer(context, isLive);
			}
			return mpCorap;

		}
		else if (playerType == PLAYER_TYPE_APP6)
		{
			playerType = PLAYER_TYPE_APP6;
			return new ExoMediaPlayer(context, playerType, isLive);
		}
		else if (playerType == PLAYER_TYPE_APP8)
		{
			playerType = PLAYER_TYPE_APP8;
			return new ExoMediaPlayer(context, playerType, isLive);
		}
		else
		{
			playerType = PLAYER_TYPE_EXOV2;
			return new SystemMediaPlayer(context, isLive);
		}
	}
}
