/*
 * Replays MainMenu's intro whenever a player reports end of media, which makes the intro track
 * loop.
 */
package ralbebex.sdk;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

final class PlayerEndListener implements PlayerListener {

    public final void playerUpdate(Player player, String event, Object obj) {
        if (event == PlayerListener.END_OF_MEDIA) {
            MainMenu.playIntro();
        }
    }
}
