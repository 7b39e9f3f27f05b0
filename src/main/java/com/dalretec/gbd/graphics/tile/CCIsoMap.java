package com.dalretec.gbd.graphics.tile;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.camera.OrthographicCamera;
import com.dalretec.gbd.graphics.g2d.CCSprite;
import com.dalretec.gbd.graphics.g2d.CCSpriteBatch;
import com.dalretec.gbd.math.CCRect;

/**
 * An isometric map of cols x rows diamond cells, each cellWidth x cellHeight, plus the sprites
 * written onto it this frame. Map coordinates are pixels, top-down, with the top corner of cell
 * (0,0) at (rows * cellWidth / 2, 0); cell (col,row) has its centre at
 * ((col - row + rows) * cellWidth / 2, (col + row + 1) * cellHeight / 2).
 */
public class CCIsoMap {
    /** Most sprites one map takes in a frame; later writes are dropped. */
    public static final int MAX_SPRITES = 256;

    /**
     * One written sprite. The objects are reused every frame, so writeSprite sets every field.
     */
    private static class SpriteData {
        int id, z;
        float x, y, scaleX, scaleY, rotation, alpha, red, green, blue;
        boolean flipX, flipY;
    }

    private CCIsoMapData[][] mMapData = new CCIsoMapData[0][0];
    private int mCols, mRows, mCellWidth, mCellHeight;
    private int mMapX, mMapY;
    private boolean mTerrainVisible = true;
    /**
     * Fixed pool; slot n holds the nth write of the frame.
     */
    private final SpriteData[] mSprites = new SpriteData[MAX_SPRITES];
    /** This frame's sprites: indices into mSprites, in write order until draw sorts them by z. */
    private final CCIsoMapObjectIndexData mSpriteIndex = new CCIsoMapObjectIndexData();

    public CCIsoMap() {
        for (int i = 0; i < MAX_SPRITES; i++)
            mSprites[i] = new SpriteData();
        // The index list holds at most one entry per pool slot.
        mSpriteIndex.init(MAX_SPRITES);
    }

    /**
     * Builds the cells; every cell's terrain is sprite mapSrcId and its attribute attrData[row *
     * cols + col], or attr for all cells when attrData is null.
     */
    public void initMap(int mapSrcId, int cols, int rows, int cellWidth, int cellHeight, int attr, int[] attrData) {
        mCols = cols;
        mRows = rows;
        mCellWidth = cellWidth;
        mCellHeight = cellHeight;
        mMapData = new CCIsoMapData[rows][cols];
        for (int row = 0; row < rows; row++)
            for (int col = 0; col < cols; col++) {
                CCIsoMapData cell = new CCIsoMapData();
                cell.mTerrain = mapSrcId;
                // attrData is row-major; e.g. with 10 cols, cell (3,2) is at index 23.
                cell.mAttr = attrData == null ? attr : attrData[row * cols + col];
                mMapData[row][col] = cell;
            }
    }

    /** The cells, indexed [row][col]. */
    public CCIsoMapData[][] getMapData() {
        return mMapData;
    }

    /** Starts a frame: forgets the sprites written in the last one. */
    public void begin() {
        mSpriteIndex.clear();
    }

    /**
     * Draws the cells overlapping the view rectangle (map coordinates), then this frame's sprites
     * by rising z. The view's top-left corner is drawn at the screen's.
     */
    public void draw(CCSpriteBatch batch, OrthographicCamera camera, CCRect rect) {
        int w = Gbd.graphics.getAppWidth();
        int h = Gbd.graphics.getAppHeight();
        // Map point drawn at screen (0,0): the rectangle's centre lands on the screen's centre;
        // e.g. a rect spanning 100..900 on an 800-wide screen gives 100.
        float viewX = (rect.left + rect.right) / 2f - w / 2f;
        float viewY = (rect.top + rect.bottom) / 2f - h / 2f;
        if (mTerrainVisible) {
            batch.setColor(1, 1, 1, 1);
            for (int row = 0; row < mRows; row++)
                for (int col = 0; col < mCols; col++) {
                    // Centre of cell (col,row); e.g. 64x32 cells and 10 rows put cell (0,0) at
                    // (320, 16).
                    float cx = (col - row + mRows) * mCellWidth / 2f;
                    float cy = (col + row + 1) * mCellHeight / 2f;
                    // Skips cells whose bounding box misses the view; a box that only touches an
                    // edge is skipped too.
                    if (cx + mCellWidth / 2f > rect.left && cx - mCellWidth / 2f < rect.right
                            && cy + mCellHeight / 2f > rect.top && cy - mCellHeight / 2f < rect.bottom)
                        drawSprite(batch, mMapData[row][col].mTerrain, cx - viewX, cy - viewY, h, 1, 1, 0, false,
                                false);
                }
        }

        int[] index = mSpriteIndex.mObjectIndex;
        int count = mSpriteIndex.mCurWriteCount;
        // Insertion sort by z. It is stable, so sprites with equal z keep their write order.
        for (int i = 1; i < count; i++) {
            int k = index[i];
            int j = i;
            for (; j > 0 && mSprites[index[j - 1]].z > mSprites[k].z; j--)
                index[j] = index[j - 1];
            index[j] = k;
        }
        for (int i = 0; i < count; i++) {
            SpriteData s = mSprites[index[i]];
            batch.setColor(s.red, s.green, s.blue, s.alpha);
            drawSprite(batch, s.id, s.x - viewX, s.y - viewY, h, s.scaleX, s.scaleY, s.rotation, s.flipX, s.flipY);
        }
    }

    /** Draws sprite id with its origin at screen point (x, y), top-down, like the canvas does. */
    private static void drawSprite(CCSpriteBatch batch, int id, float x, float y, int screenHeight, float scaleX,
            float scaleY, float rotation, boolean flipX, boolean flipY) {
        CCSprite sprite = Gbd.canvas.getSprite(id);
        if (sprite == null)
            return;
        float w = sprite.getWidth();
        float h = sprite.getHeight();
        // A flip mirrors the origin within the frame, so the sprite flips about its own origin.
        float cx = flipX ? w - sprite.getOriginX() : sprite.getOriginX();
        float cy = flipY ? h - sprite.getOriginY() : sprite.getOriginY();
        // Turns top-down y into the batch's y-up; e.g. screen 480, y 100, cy 10, h 40 puts the
        // bottom edge at 350.
        batch.draw(sprite.getTexture(), x - cx, screenHeight - (y - cy + h), cx, h - cy, w, h, scaleX, scaleY,
                rotation, (int) sprite.getSrcX(), (int) sprite.getSrcY(), (int) w, (int) h, flipX, flipY);
    }

    public void writeSprite(int sprId, float x, float y, int z) {
        writeSprite(sprId, x, y, z, 1, 1, 0, 1, 1, 1, 1, false, false);
    }

    /** Puts sprite sprId at map point (x, y) for this frame; z orders the sprites, lowest first. */
    public void writeSprite(int sprId, float x, float y, int z, float scaleX, float scaleY, float rotation, float alpha,
            float red, float green, float blue, boolean flipX, boolean flipY) {
        // The next free slot equals the number of sprites written this frame.
        int n = mSpriteIndex.mCurWriteCount;
        if (n >= MAX_SPRITES)
            return;
        SpriteData s = mSprites[n];
        s.id = sprId;
        s.x = x;
        s.y = y;
        s.z = z;
        s.scaleX = scaleX;
        s.scaleY = scaleY;
        s.rotation = rotation;
        s.alpha = alpha;
        s.red = red;
        s.green = green;
        s.blue = blue;
        s.flipX = flipX;
        s.flipY = flipY;
        mSpriteIndex.writeObjectIndex(n);
    }

    /** colorId and animIndex are not used by the map. */
    public void writeSprite(int sprId, float x, float y, int z, int colorId, int animIndex, float scaleX, float scaleY,
            float rotation, float alpha, float red, float green, float blue, boolean flipX, boolean flipY) {
        writeSprite(sprId, x, y, z, scaleX, scaleY, rotation, alpha, red, green, blue, flipX, flipY);
    }

    /** blue2, rotationX, rotationY and z2 are not used by the map. */
    public void writeSprite(int sprId, float x, float y, int z, float scaleX, float scaleY, float rotation, float alpha,
            float red, float green, float blue, float blue2, float rotationX, float rotationY, float z2, boolean flipX,
            boolean flipY) {
        writeSprite(sprId, x, y, z, scaleX, scaleY, rotation, alpha, red, green, blue, flipX, flipY);
    }

    public void writeSprite(int sprId, float x, float y, int z, int colorId, int animIndex, float scaleX, float scaleY,
            float rotation, float alpha, float red, float green, float blue, float blue2, float rotationX,
            float rotationY, float z2, boolean flipX, boolean flipY) {
        writeSprite(sprId, x, y, z, scaleX, scaleY, rotation, alpha, red, green, blue, flipX, flipY);
    }

    /** The map's scroll position, 16.16 fixed point as CCMapManager.begin reads it. */
    public void setMapCoord(int x, int y) {
        mMapX = x;
        mMapY = y;
    }

    public int getMapX() {
        return mMapX;
    }

    public int getMapY() {
        return mMapY;
    }

    public void setTerrainVisible(boolean visible) {
        mTerrainVisible = visible;
    }

    /** Width of the whole map in pixels. */
    public int getMapWidth() {
        // Bounding width of the diamond; e.g. 10 cols and 10 rows of 64-pixel cells give 640.
        return (mCols + mRows) * mCellWidth / 2;
    }

    /** Height of the whole map in pixels. */
    public int getMapHeight() {
        return (mCols + mRows) * mCellHeight / 2;
    }

    /**
     * Indexed [row][col]; numbers out of range throw ArrayIndexOutOfBoundsException.
     */
    public int getAttr(int col, int row) {
        return mMapData[row][col].mAttr;
    }

    public void updateAttr(int col, int row, int attr) {
        setAttr(col, row, attr);
    }

    public void setAttr(int col, int row, int attr) {
        mMapData[row][col].mAttr = attr;
    }

    public void updateTerrain(int col, int row, int terrain) {
        setTerrain(col, row, terrain);
    }

    public void setTerrain(int col, int row, int terrain) {
        mMapData[row][col].mTerrain = terrain;
    }

    /** The cell {col, row} holding map point (x, y); outside the map the numbers are out of range. */
    public int[] getCellAndRow(int x, int y) {
        // Inverts the centre formula, where v + u = col + 0.5 and v - u = row + 0.5. E.g. 10 rows
        // of 64x32 cells: (320, 16) gives u 0, v 0.5, so cell (0,0).
        float u = (x - mRows * mCellWidth / 2f) / mCellWidth;
        float v = (float) y / mCellHeight;
        return new int[] { (int) Math.floor(v + u), (int) Math.floor(v - u) };
    }
}
