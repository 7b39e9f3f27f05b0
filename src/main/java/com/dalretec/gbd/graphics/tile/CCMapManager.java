/*
 * Keeps one CCIsoMap per layer, each paired with the CCRect at the same index that serves as its
 * culling window. After initMap allocates both arrays, begin runs once per frame to start every
 * map and recompute every window from the canvas offset and zoom of layer 0. Each writeSprite
 * overload records the layer in mMapLayerIndex, tests the sprite's box against that layer's
 * window, and forwards only sprites that overlap it. draw then hands each map its window, but only
 * when the requested depth equals the display depth.
 */
package com.dalretec.gbd.graphics.tile;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.camera.OrthographicCamera;
import com.dalretec.gbd.graphics.g2d.CCSprite;
import com.dalretec.gbd.graphics.g2d.CCSpriteBatch;
import com.dalretec.gbd.math.CCRect;
import com.dalretec.gbd.utils.CCDisposable;

public class CCMapManager implements CCDisposable {
    
    private CCIsoMap[] cIsoMap;
    private CCRect[] cRect;
    private int mMapDispDepth;
    private int mMapLayerIndex;
    
    /**
     * Allocates mapNum maps and windows; every other method indexes these arrays, so this must run
     * first, and layer indices must lie in 0..mapNum-1.
     */
    public void initMap(int mapNum, int maxMultiCount, int mapDispDepth){
        // 地图显示区域
        cRect = new CCRect[mapNum];
        for (int i = 0; i < mapNum; i++) {
            cRect[i] = new CCRect();
        }
        // 地图
        cIsoMap = new CCIsoMap[mapNum];
        for (int i = 0; i < mapNum; i++) {
            cIsoMap[i] = new CCIsoMap();
        }
        
        mMapDispDepth = mapDispDepth;
    }

    /**
     * Calling this before initMap throws NullPointerException, since both arrays are still null.
     */
    public void begin() {
        for (CCIsoMap map : cIsoMap) {
            map.begin();
        }
        int w = Gbd.graphics.getAppWidth(); 
        int h =  Gbd.graphics.getAppHeight();
        for(CCRect rect : cRect){
            // Drops the low 16 bits of the canvas offset before it is used as a pixel value.
            int mx = Gbd.canvas.getMapX(0) >> 16;
            int my = Gbd.canvas.getMapY(0) >> 16;
            float z = Gbd.canvas.getCurCamera(0).zoom;
            // The window grows by (z - 1) times half the screen on each side. Example: w 800, z
            // 1.5, mx 100 gives left -100 - 200 = -300 and right -100 + 800 + 200 = 900; at zoom 1
            // it is exactly the screen. X uses -mx while y uses +my.
            rect.left =  (int)(-mx - (z - 1.0f) *(w >> 1)); 
            rect.right =  (int)(-mx + w + (z - 1.0f) *(w >> 1));
            rect.top =  (int)(my - (z - 1.0f) *(h >> 1));
            rect.bottom =  (int)(my + h + (z - 1.0f) *(h >> 1));
        }
    }
        
    public final void setDispDepth(int depth){
        mMapDispDepth = depth;
    }
    
    public final void draw(OrthographicCamera camera, CCSpriteBatch batch, int depth){
        // Any other depth draws nothing; map a is given window cRect[a].
        if (mMapDispDepth == depth) {
            int a = 0;
            for (CCIsoMap map : cIsoMap) {
                map.draw(batch, camera, cRect[a]);
                a++;
            }
        }
    }
    
    public final void closeMap(int mapId){

    }
    
    /**
     * Sets up one layer's map; it needs the arrays from initMap(mapNum, ...) first.
     */
    public void initMap(int mapIndex, int mapSrcId, int cols, int rows, int cellwidth, int cellheight, int attr, int[] attrData) {
        cIsoMap[mapIndex].initMap(mapSrcId, cols, rows, cellwidth, cellheight, attr, attrData);
    }
    
    public final CCIsoMapData[][] getMapData(int index){
        return cIsoMap[index].getMapData();
    }
    
    public final boolean isInDispWindow(int bottom, int right, int left, int top){
        // Reads the layer left by the last writeSprite call, so a direct call checks against
        // whatever layer was written most recently.
        CCRect rect = cRect[mMapLayerIndex];
        return left >= rect.left && right <= rect.right && top >= rect.top && bottom <= rect.bottom; 
    }
    
    //判断精灵是否在更新矩形区域内，如果在则写入
    private final boolean canbeWrite(int spriteId, float mapposX, float mapposY){
        // Negative ids and ids with no sprite on the canvas are rejected.
        if (spriteId < 0) return false;
        CCSprite sprite = Gbd.canvas.getSprite(spriteId);
        if (sprite == null) return false;
        
        int y = (int) (mapposY - sprite.getOriginY());
        int y1 = (int) (sprite.getHeight() - sprite.getOriginY() + mapposY);
        // Edges are passed crosswise, so the containment test acts as an overlap test: accepted
        // when the right edge >= rect.left, left edge <= rect.right, bottom >= rect.top and top <=
        // rect.bottom. Example: a 32x32 sprite with origin (16,32) at (100,200) spans x 84..116
        // and y 168..200.
        return isInDispWindow(y, (int) (mapposX - sprite.getOriginX()), (int) (sprite.getWidth() - sprite.getOriginX() + mapposX), y1);
    }
    
    public final void writeSprite(int sprId, float posx, float posy, int z, int layerIndex){
        // Must be set before canbeWrite, since isInDispWindow reads it to pick the window; the
        // other overloads follow the same order.
        mMapLayerIndex = layerIndex;
        if(canbeWrite(sprId, posx, posy)){
            cIsoMap[mMapLayerIndex].writeSprite(sprId, posx, posy, z);
        }
    }

    public final void writeSprite(int sprId, float posx, float posy, int z, float xscale, float yscale, float rotation, float alpha, float red, float green, float blue, boolean reflectionx, boolean reflectiony, int layerIndex) {
        mMapLayerIndex = layerIndex;
        if(canbeWrite(sprId, posx, posy)){
            cIsoMap[mMapLayerIndex].writeSprite(sprId, posx, posy, z, xscale, yscale, rotation, alpha, red, green, blue, reflectionx, reflectiony);
        }
    }

    public final void writeSprite(int sprId, float posx, float posy, int z,int colorId ,int animIndex, float xscale, float yscale, float rotation, float alpha, float red, float green, float blue, boolean reflectionx, boolean reflectiony, int layerIndex) {
        mMapLayerIndex = layerIndex;
        if(canbeWrite(sprId, posx, posy)){
            cIsoMap[mMapLayerIndex].writeSprite(sprId, posx, posy, z,colorId ,animIndex, xscale, yscale, rotation, alpha, red, green, blue, reflectionx, reflectiony);
        }
    }

    public final void writeSprite(int sprId, float posx, float posy, int z, float xscale, float yscale, float rotation, float alpha, float red, float green, float blue, float blue2, float rotationx, float rotationy, float z2, boolean reflectionx, boolean reflectiony, int layerIndex) {
        mMapLayerIndex = layerIndex;
        if(canbeWrite(sprId, posx, posy)){
            cIsoMap[mMapLayerIndex].writeSprite(sprId, posx, posy, z, xscale, yscale, rotation, alpha, red, green, blue, blue2, rotationx, rotationy, z2, reflectionx, reflectiony);
        }
    }

    public final void writeSprite(int sprId, float posx, float posy, int z,int colorId ,int animIndex, float xscale, float yscale, float rotation, int alpha, float red, float green, float blue,float blue2, float rotationx, float rotationy, float z2, boolean reflectionx, boolean reflectiony, int layerIndex) {
        mMapLayerIndex = layerIndex;
        if(canbeWrite(sprId, posx, posy)){
            cIsoMap[mMapLayerIndex].writeSprite(sprId, posx, posy, z,colorId ,animIndex, xscale, yscale, rotation, alpha, red, green, blue,blue2, rotationx, rotationy, z2, reflectionx, reflectiony);
        }
    }
    /**
     * From here on each method forwards to the map of the given layer without checks; an
     * out-of-range index throws ArrayIndexOutOfBoundsException.
     */
    public final void updateMapCoord(int mapLayorId, int x, int y){
        cIsoMap[mapLayorId].setMapCoord(x, y);
    }
    
    public final int getMapX(int nLayer){
        return cIsoMap[nLayer].getMapX();
    }
    
    public final int getMapY(int nLayer){
        return cIsoMap[nLayer].getMapY();
    }
    
    public final void setTerrainVisible(int mapLayorId, boolean canbevisible){
        cIsoMap[mapLayorId].setTerrainVisible(canbevisible);
    }
    
    public final int getMapWidth(int nLayer){
        return cIsoMap[nLayer].getMapWidth();
    }
    
    public final int getMapHeight(int nLayer){
        return cIsoMap[nLayer].getMapHeight();
    }
    
    public final int getAttr(int mapLayorId, int x, int y) {
        return cIsoMap[mapLayorId].getAttr(x, y);
    }
    
    public final void updateAttr(int mapLayorId, int x, int y, int attr){
        cIsoMap[mapLayorId].updateAttr(x, y, attr);
    }
    
    public final void setAttr(int nLayer, int x, int y, int attr){
        cIsoMap[nLayer].setAttr(x, y, attr);
    }
    
    public final void updateTerrain(int mapLayorId, int x, int y, int terrain){
        cIsoMap[mapLayorId].updateTerrain(x, y, terrain);
    }
    
    public final void setTerrain(int mapLayorId, int x, int y, int terrain){
        cIsoMap[mapLayorId].setTerrain(x, y, terrain);
    }
    
    public int[] getCellAndRow(int nLayer, int mapX, int mapY) {
        return cIsoMap[nLayer].getCellAndRow(mapX, mapY);
    }
    
    @Override
    public void dispose() {
    }
}
