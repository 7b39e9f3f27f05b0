/*
 * Contract for a game mode: init once per setup, Run each frame.
 */
package com.game.JewelsStar2.Game;

public interface CCMode_OBJ {
    void init();

    void Run();
}
