/*
 * Player listener for the intro music. At end of media it stops the music and starts
 * MainMenu.playIntro, ignoring any exception.
 */
package ralbebex.sdk;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

final class PlayerEndListener2 implements PlayerListener {
	PlayerEndListener2(IntroScreen2 screen) {
	}

	public final void playerUpdate(Player player, String event, Object obj) {
		if (event == PlayerListener.END_OF_MEDIA) {
			try {
				MainMenu.stopMusic();
				MainMenu.playIntro();
			} catch (Exception e) {
			}
		}
	}
}
