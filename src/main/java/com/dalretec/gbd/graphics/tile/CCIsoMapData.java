package com.dalretec.gbd.graphics.tile;

/** One cell of an iso map: its attribute and its terrain, the sprite id drawn there (-1: none). */
public class CCIsoMapData {
    public int mAttr;
    /**
     * initMap sets this to mapSrcId for every cell.
     */
    public int mTerrain;
}
