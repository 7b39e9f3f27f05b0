/*
 * Draws sprite 1 at (240, 728) on depth 4, multiplying its colour channels by zero when tinted is
 * set.
 */
package com.game.JewelsStar2.Function;

import com.dalretec.gbd.Gbd;

public class CCAd {

    public static boolean tinted;

    public static void Ad() {
        if (tinted) {
            Gbd.canvas.writeSprite(1, 240, 728, 4, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
        } else {
            Gbd.canvas.writeSprite(1, 240, 728, 4);
        }
    }
}
