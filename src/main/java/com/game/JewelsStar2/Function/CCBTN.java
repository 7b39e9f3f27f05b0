/*
 * Draws touch buttons and tracks one shared press at a time. Each BTNFun variant is called per
 * button per frame. When an enabled button is touched, ExecBTN claims pressedButton, which locks
 * out every other button until BTNRun finishes the press animation and copies the id to
 * lastButton. BTNRun must also run each frame so the shared pulse and zoom scales keep advancing.
 */
package com.game.JewelsStar2.Function;

import com.dalretec.gbd.Gbd;

public class CCBTN {
    /**
     * Picks which animation BTNRun advances: 1 for the press-flash countdown, 2 for the zoom, -1
     * when idle after init.
     */
    public static int state;
    /**
     * Id of the button whose press or zoom animation most recently finished.
     */
    public static int lastButton;
    public static int pressedButton;
    /**
     * Counts down from 16 after a press; nonzero means the flash overlay may still be drawn.
     */
    public static int pressTimer;
    public static float zoomTime;
    /**
     * Shared by every BTNFun_Scale button so they pulse in step; it stays between 0.95 and 1.0.
     */
    public static float pulseScale;
    public static float scaleTime;
    public static float zoomScale;

    /**
     * Must run before buttons are used: static ints default to 0, so without it button 0 would
     * look pressed and ExecBTN would ignore every touch.
     */
    public static void InitBTN() {
        state = -1;
        pressedButton = -1;
        lastButton = -1;
        pressTimer = 0;
        pulseScale = 1.0F;
        scaleTime = 0.0F;
        zoomScale = 1.0F;
        zoomTime = 0.0F;
    }

    public static void BTNFun(int id, int normalFrame, int pressedFrame, int x, int y, int z, boolean enabled) {
        Gbd.canvas.writeSprite(normalFrame, x, y, z);
        // The pressed frame is drawn one depth above only while pressTimer % 8 is 5 to 7, so the
        // overlay blinks as the timer runs down from 16.
        if ((pressedButton == -1 || pressedButton == id) && pressTimer != 0 && pressTimer % 8 > 4) {
            Gbd.canvas.writeSprite(pressedFrame, x, y, z + 1);
        }
        // The hit test uses the normal frame's bounds, or the pressed frame's when normalFrame is
        // -1.
        if (enabled && CCPUB.CHKTouchDown(normalFrame != -1 ? normalFrame : pressedFrame, x, y)) {
            ExecBTN(id);
        }
    }

    /**
     * When enabled is false, the button is drawn with every colour channel multiplied by rgb,
     * so it looks dimmed and is not touchable.
     */
    public static void BTNFun_RGB(int id, int normalFrame, int pressedFrame, int x, int y, int z, boolean enabled, float rgb) {
        if (enabled) {
            Gbd.canvas.writeSprite(normalFrame, x, y, z);
        } else {
            Gbd.canvas.writeSprite(normalFrame, x, y, z, rgb, rgb, rgb, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
        }
        if ((pressedButton == -1 || pressedButton == id) && pressTimer != 0 && pressTimer % 8 > 4) {
            Gbd.canvas.writeSprite(pressedFrame, x, y, z + 1);
        }
        if (enabled && CCPUB.CHKTouchDown(normalFrame != -1 ? normalFrame : pressedFrame, x, y)) {
            ExecBTN(id);
        }
    }

    /**
     * Same as BTNFun but fires when the touch is released rather than pressed.
     */
    public static void BTNFun_Up(int id, int normalFrame, int pressedFrame, int x, int y, int z, boolean enabled) {
        Gbd.canvas.writeSprite(normalFrame, x, y, z);
        if ((pressedButton == -1 || pressedButton == id) && pressTimer != 0 && pressTimer % 8 > 4) {
            Gbd.canvas.writeSprite(pressedFrame, x, y, z + 1);
        }
        if (enabled && CCPUB.CHKTouchUp(normalFrame != -1 ? normalFrame : pressedFrame, x, y)) {
            ExecBTN(id);
        }
    }

    public static void BTNFun_Scale(int id, int normalFrame, int pressedFrame, int x, int y, int z, boolean enabled) {
        Gbd.canvas.writeSprite(normalFrame, x, y, z, 1.0F, 1.0F, 1.0F, 1.0F, pulseScale, pulseScale, 0.0F, false, false);
        if ((pressedButton == -1 || pressedButton == id) && pressTimer != 0 && pressTimer % 8 > 4) {
            Gbd.canvas.writeSprite(pressedFrame, x, y, z + 1);
        }
        if (enabled && CCPUB.CHKTouchDown(normalFrame != -1 ? normalFrame : pressedFrame, x, y)) {
            ExecBTN(id);
        }
    }

    /**
     * Only the currently pressed button is drawn at zoomScale; the others are drawn at normal
     * size.
     */
    public static void BTNFun_ZOOM(int id, int frame, int x, int y, int z, boolean enabled) {
        if (pressedButton == id) {
            Gbd.canvas.writeSprite(frame, x, y, z, 1.0F, 1.0F, 1.0F, 1.0F, zoomScale, zoomScale, 0.0F, false, false);
        } else {
            Gbd.canvas.writeSprite(frame, x, y, z);
        }
        if (enabled && CCPUB.CHKTouchUp(frame, x, y)) {
            ExecBTN(id);
        }
    }

    /**
     * First touch wins: while any press is active, further calls are dropped, including a second
     * button touched in the same frame. Queues sound 2 rather than playing it at once.
     */
    public static void ExecBTN(int id) {
        if (pressedButton == -1) {
            pressedButton = id;
            state = 1;
            pressTimer = 16;
            CCMedia.PlaySound(2);
        }
    }

    /**
     * The pulse advances every call, even when no button is pressed.
     */
    public static void BTNRun() {
        if (pressedButton != -1) {
            switch (state) {
                case 1:
                    updatePressTimer();
                    break;
                case 2:
                    updateZoom();
                    break;
            }
        }
        updatePulse();
    }

    private static void updatePressTimer() {
        if (pressTimer != 0) {
            // A time-scaled step can take the timer below zero, so it is clamped to 0 to stop the
            // flash and free the lock.
            pressTimer -= CCPUB.getDeltaTime_H(1);
            if (pressTimer <= 0) {
                pressTimer = 0;
                lastButton = pressedButton;
                pressedButton = -1;
            }
        }
    }

    private static void updatePulse() {
        scaleTime += CCPUB.getDeltaTime_H(0.0006F);
        // Example: scaleTime 0.025 gives |0.025 - 0.05| - 0.05 + 1 = 0.975.
        pulseScale = Math.abs(scaleTime % 0.1F - 0.05F) - 0.05F + 1.0F;
    }

    private static void updateZoom() {
        zoomTime += CCPUB.getDeltaTime_H(0.02F);
        // After 0.5 the zoom ends and the scale resets to 1, so the next zoom starts from rest.
        if (zoomTime >= 0.5F) {
            zoomTime = 0.0F;
            zoomScale = 1.0F;
            lastButton = pressedButton;
            pressedButton = -1;
        } else {
            // Rises from 1 to 1.25 at zoomTime 0.25, then falls back; e.g. zoomTime 0.1 gives 0.25
            // - 0.15 + 1 = 1.1.
            zoomScale = 0.25F - Math.abs(zoomTime % 0.5F - 0.25F) + 1.0F;
        }
    }
}
