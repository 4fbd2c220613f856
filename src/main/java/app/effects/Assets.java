package app.effects;

import android.content.res.Resources;

import com.jaltebex.sweetcookiesaga.CookieGameScreen;
import com.jaltebex.sweetcookiesaga.R;

/**
 * The message dialog: a close button (0), a button that opens the coin shop (1), the message and
 * that button's label. The message plate is drawn halfway between the two buttons.
 */
public class Assets {
    public final Burst[] buttons;
    public String message;
    public String buttonLabel;

    public Assets(Resources resources) {
        buttons = new Burst[2];
        for (int i = 0; i < 2; i++) {
            buttons[i] = new Burst();
        }
        // With boardScale 1: 240 * 1.25 - 20 = 280.
        buttons[0].x = CookieGameScreen.boardScale * 240 * 1.25f - 20;
        // With button 1 at y 40, the message plate sits halfway, at y -10.
        buttons[0].y = -60;
        buttons[1].y = 40;
        message = "Not enough coins";
        buttonLabel = resources.getString(R.string.title_coinshop);
    }
}
