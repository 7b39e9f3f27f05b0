package com.game.JewelsStar2.Game;

public class CCExec_Magic$CCMagic {

    public boolean active;
    public int targetType;   //  Assigned colour to clear
    public int timer;   //  Countdown until the next strike
    public int step;

    public CCExec_Magic$CCMagic() {
        Init();
    }

    public void Init() {
        targetType = -1;
        timer = 0;
        step = 1;
        active = false;
    }
}
