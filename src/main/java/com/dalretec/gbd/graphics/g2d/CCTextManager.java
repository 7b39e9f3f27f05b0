/*
 * Manages a fixed table of text slots, each pairing a CCSprite (texture region, origin, size) with
 * a TextData record (visibility, 16.16 fixed-point position, color, scale, rotation, flips,
 * depth). initText must run first, since every other method indexes the two arrays it allocates. A
 * loadText variant builds a texture from a file or blank, registers it in the shared texture cache
 * under key mTextTotal*texSegmentId + textureId, and resets the slot. updateTexture writes pixels
 * into a loaded slot, the setters adjust slot state, and onDraw renders visible slots of one depth
 * through a sprite batch, turning top-down screen coordinates into bottom-up ones; closeText and
 * closeTextAll drop cache entries and empty slots.
 */
package com.dalretec.gbd.graphics.g2d;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.graphics.CCPicture;
import com.dalretec.gbd.graphics.CCPicture.Format;
import com.dalretec.gbd.graphics.texture.CCTexture;
import com.dalretec.gbd.graphics.texture.CCTextureCache;
import com.dalretec.gbd.graphics.texture.TextureCacheData;

public class CCTextManager
{
    /**
     * Indexed by slot id, parallel to mTextData; a slot's sprite holds the texture and origin that
     * the drawing code reads.
     */
    CCSprite mText[] = null;
    TextData mTextData[] = null;
    /**
     * Slot count, and also the multiplier in the cache key, so keys from different segments stay
     * apart while textureId is below it: with 8 slots, segment 2 slot 3 gives key 19 and segment 3
     * slot 3 gives 27.
     */
    public int mTextTotal = 0;
    
    /**テクスチャーキャッシュ**/
    private CCTextureCache mTextureCache = null;
    
    
    //--------------------------------------------------------------------------
    /**
     *[説明] 通常テキスト初期化
     *［引数］texNum テクスチャ種類
     *[戻値] なし
    **/
    //--------------------------------------------------------------------------
    public final void initText(int texNum)
    {
        // Replaces both arrays with fresh objects, one sprite and one data record per slot.
        mTextTotal = texNum;
        mText = new CCSprite[texNum];
        mTextData = new TextData[texNum];
        
        for(int i = 0; i < texNum; i++)
        {
            mText[i] = new CCSprite();
            mTextData[i] = new TextData(this);
        }
    }
    
    /**
     * Takes the engine-wide cache from Gbd.textureCache the first time only; later calls keep the
     * stored reference.
     */
    private final void initTextureCache()
    {
        if(mTextureCache == null)
        {
            mTextureCache = Gbd.textureCache;
        }
    }
    
    
    //----------------------------------------------------------------------------------------------
    /**
     * [説明] 指定プライオリティの通常テキスト描画
     * [引数] ccSpriteBatch 描画バッチ、pri プライオリティ
     * [戻値] なし
     */
    //----------------------------------------------------------------------------------------------
    public final void onDraw(CCSpriteBatch ccSpriteBatch, int pri)
    {
        // Canvas-wide text offsets are added to every slot drawn here, but onDrawActionText does
        // not use them.
        int offsetX = CCCanvas.mTextOffsetX;
        int offsetY = CCCanvas.mTextOffsetY;
        // The app height turns the top-down y kept in TextData into the bottom-up y that the batch
        // expects.
        int glHeight = Gbd.graphics.getAppHeight();
        float ox = 0;
        float oy = 0;
        
        // Slots are drawn in index order, so within one depth a higher slot index is drawn later.
        for(int i = 0; i < mTextTotal; i++)
        {
            if(mTextData[i].mIsVisible)
            {
                if(mTextData[i].mDepth == pri)
                {
                    // Only the low 16 bits of mTextId pick the sprite; loadText stores the slot
                    // index there, so normally this is i itself.
                    int textureId = mTextData[i].mTextId & 0xffff;
                    
                    // The origin is either the sprite's own, centered by loadText, or the assigned
                    // mOriginX; with flipX it is mirrored across the width, e.g. width 100 with
                    // assigned origin 30 gives ox 70.
                    if(mTextData[i].mFlipX == false)
                    {
                        if(mTextData[i].mIsAssignOrigin == false)
                        {
                            ox = mText[textureId].getOriginX();
                        }
                        else
                        {
                            ox = mTextData[i].mOriginX;
                        }
                    }
                    else
                    {
                        if(mTextData[i].mIsAssignOrigin == false)
                        {
                            ox = mText[textureId].getWidth()-mText[textureId].getOriginX();
                        }
                        else
                        {
                            ox = mText[textureId].getWidth()-mTextData[i].mOriginX;
                        }
                    }
                    
                    // Same choice for y: a flipped texture of height 40 with sprite origin 20
                    // keeps oy at 20, while an assigned origin 10 becomes 30.
                    if(mTextData[i].mFlipY == false)
                    {
                        if(mTextData[i].mIsAssignOrigin == false)
                        {
                            oy = mText[textureId].getOriginY();
                        }
                        else
                        {
                            oy = mTextData[i].mOriginY;
                        }
                    }
                    else
                    {
                        if(mTextData[i].mIsAssignOrigin == false)
                        {
                            oy = mText[textureId].getHeight()-mText[textureId].getOriginY();
                        }
                        else
                        {
                            oy = mText[textureId].getHeight()-mTextData[i].mOriginY;
                        }
                    }
                    
                    float texWidth = mText[textureId].getWidth();
                    float texHeight = mText[textureId].getHeight();
                    
                    // The color set here stays on the batch after the loop, so later draws on the
                    // same batch inherit the last slot's tint.
                    ccSpriteBatch.setColor(mTextData[i].mRed, mTextData[i].mGreen, mTextData[i].mBlue, mTextData[i].mAlpha);
                    // The stored point is where the origin lands: x = (mXVal>>16)+offsetX-ox, y =
                    // glHeight-(screenY+offsetY+texHeight-oy); with glHeight 480, screenY 100,
                    // offsetY 0, height 40 and oy 20, the bottom edge sits at 360. The >>16 drops
                    // the fraction of the fixed-point value.
                    ccSpriteBatch.draw(mText[textureId].getTexture(), ((mTextData[i].mXVal >> 16) + offsetX)-ox, glHeight - ((mTextData[i].mYVal >> 16) + offsetY + texHeight - oy), ox, oy, texWidth, texHeight, mTextData[i].mScaleX, mTextData[i].mScaleY, mTextData[i].mRotation, (int)mText[textureId].getSrcX(), (int)mText[textureId].getSrcY(), (int)texWidth, (int)texHeight, mTextData[i].mFlipX, mTextData[i].mFlipY);
                }
            }
        }
        
    }
    
    //アクションテキスト用
    public final void onDrawActionText(CCSpriteBatch ccSpriteBatch)
    {
        // Draws slot 0 only, regardless of depth, with no canvas offsets, no assigned origin and
        // no flip adjustment of the origin; mTextId is used without masking.
        float ox = 0;
        float oy = 0;
        
        if(mTextData[0].mIsVisible)
        {
            int textureId = mTextData[0].mTextId;
            
            float texWidth = mText[textureId].getWidth();
            float texHeight = mText[textureId].getHeight();
            
            ccSpriteBatch.setColor(mTextData[0].mRed, mTextData[0].mGreen, mTextData[0].mBlue, mTextData[0].mAlpha);
            ox = mText[textureId].getOriginX();
            oy = mText[textureId].getOriginY();
            ccSpriteBatch.draw(mText[textureId].getTexture(), (mTextData[0].mXVal >> 16)-ox, Gbd.graphics.getAppHeight()
                    - ((mTextData[0].mYVal >> 16) + mText[textureId].getHeight() - oy), ox, oy, texWidth, texHeight, mTextData[0].mScaleX, mTextData[0].mScaleY, mTextData[0].mRotation, (int)mText[textureId].getSrcX(),
                    (int)mText[textureId].getSrcY(), (int)texWidth, (int)texHeight, mTextData[0].mFlipX, mTextData[0].mFlipY);
        }
        
    }
    

    
    
    //----------------------------------------------------------------------
    /**
     *[説明] テキストテクスチャの構築
     *[引数] fileName 画像ファイル名、textureId : 管理テクスチャID texSegmentId : GLTexture ID
     *[戻値] なし
     **/
    //----------------------------------------------------------------------
    public final void loadText(String fileName, int textureId, int texSegmentId, int pri)
    {
        // Loads with no extra offset, so the texture's top-left lands at screen position (0,0).
        loadText(fileName, textureId, texSegmentId, pri, 0, 0);
    }
    public final void loadText(String fileName, int textureId, int texSegmentId, int pri, int xPos, int yPos)
    {
        // Releases whatever the slot held before and makes sure mTextureCache is set before it is
        // used below.
        closeText(textureId, texSegmentId);
        
        CCTexture tex = new CCTexture(CCCanvas.getBgFileFullName(fileName));
        
        // Builds the cache key; the first constructor argument is always 1 throughout this class.
        TextureCacheData textureData = new TextureCacheData(1, mTextTotal*texSegmentId + textureId);
        // If the key is already cached, the new texture is not added, yet the sprite below still
        // uses the newly created tex.
        if(!mTextureCache.checkIsLoad(textureData))
        {
            mTextureCache.addTexture(textureData, tex);
        }
        
        int texWidth = tex.getOriginWidth();
        int texHeight = tex.getOriginHeight();
        
        mText[textureId].setRegion(tex);
        mText[textureId].setSegmentId(textureId);
        // Integer truncation centers the origin: a width of 101 gives an origin x of 50.
        mText[textureId].setOrigin((int)(texWidth*0.5f), (int)(texHeight*0.5f));
        mText[textureId].setBounds(0, 0, texWidth, texHeight);
        mText[textureId].setRegion(0, 0, texWidth, texHeight);
        // Passes half the width twice and half the height twice, with zero for the last two
        // values.
        mText[textureId].setHitRangle(texWidth / 2, texWidth / 2, texHeight / 2, texHeight / 2, 0, 0);
        
        // init runs before the fields below are set, so every display setting from any earlier use
        // of the slot is replaced.
        mTextData[textureId].init();
        mTextData[textureId].mIsVisible = true;
        mTextData[textureId].mTextId = textureId;
        mTextData[textureId].mTextSegmentId = texSegmentId;
        // Adding half the width offsets the centered origin, so the top-left lands at xPos: width
        // 64 and xPos 10 store 42<<16, and onDraw draws at 42-32 = 10.
        mTextData[textureId].mXVal = ((int)(texWidth*0.5f) + xPos) << 16;
        mTextData[textureId].mYVal = ((int)(texHeight*0.5f) + yPos) << 16;
        mTextData[textureId].mTextWidth = texWidth;
        mTextData[textureId].mTextHeight = texHeight;
        mTextData[textureId].mDepth = pri;
        
    }
    
    //----------------------------------------------------------------------
    /**
     *[説明] 空のテキストテクスチャの構築
     *[引数] width, height テクスチャサイズ、format ピクセル形式
     *[戻値] なし
     **/
    //----------------------------------------------------------------------
    public final void loadText(final int width, final int height, final int textureId, final int texSegmentId, final int pri, final int offsetX, final int offsetY, final Format format)
    {
        // Same steps as the file loader, but the texture starts blank at the given size and format
        // and gets its pixels later through updateTexture.
        closeText(textureId, texSegmentId);
        
        CCTexture tex = new CCTexture(width, height, format);
        
        TextureCacheData textureData = new TextureCacheData(1, mTextTotal*texSegmentId + textureId);
        if(!mTextureCache.checkIsLoad(textureData))
        {
            mTextureCache.addTexture(textureData, tex);
        }
        
        int texWidth = tex.getOriginWidth();
        int texHeight = tex.getOriginHeight();
        
        mText[textureId].setRegion(tex);
        mText[textureId].setSegmentId(textureId);
        mText[textureId].setOrigin((int)(texWidth*0.5f), (int)(texHeight*0.5f));
        mText[textureId].setBounds(0, 0, texWidth, texHeight);
        mText[textureId].setRegion(0, 0, texWidth, texHeight);
        mText[textureId].setHitRangle(texWidth / 2, texWidth / 2, texHeight / 2, texHeight / 2, 0, 0);
        
        mTextData[textureId].init();
        mTextData[textureId].mIsVisible = true;
        mTextData[textureId].mTextId = textureId;
        mTextData[textureId].mTextSegmentId = texSegmentId;
        mTextData[textureId].mXVal = ((int)(texWidth*0.5f) + offsetX) << 16;
        mTextData[textureId].mYVal = ((int)(texHeight*0.5f) + offsetY) << 16;
        mTextData[textureId].mTextWidth = texWidth;
        mTextData[textureId].mTextHeight = texHeight;
        mTextData[textureId].mDepth = pri;
    }
    /**
     * Always uses slot 0 with an RGBA8888 texture and no position offset, matching
     * onDrawActionText, which only draws slot 0.
     */
    public final void loadTextForAction(final int width, final int height, final int pri, final int texSegmentId)
    {
        int textureId = 0;
        
        closeText(textureId, texSegmentId);
        
        CCTexture tex = new CCTexture(width, height, Format.RGBA8888);
        
        TextureCacheData textureData = new TextureCacheData(1, mTextTotal*texSegmentId + textureId);
        if(!mTextureCache.checkIsLoad(textureData))
        {
            mTextureCache.addTexture(textureData, tex);
        }
        
        int texWidth = tex.getOriginWidth();
        int texHeight = tex.getOriginHeight();
        
        mText[textureId].setRegion(tex);
        mText[textureId].setSegmentId(textureId);
        mText[textureId].setOrigin((int)(texWidth*0.5f), (int)(texHeight*0.5f));
        mText[textureId].setBounds(0, 0, texWidth, texHeight);
        mText[textureId].setRegion(0, 0, texWidth, texHeight);
        mText[textureId].setHitRangle(texWidth / 2, texWidth / 2, texHeight / 2, texHeight / 2, 0, 0);
        
        mTextData[textureId].init();
        mTextData[textureId].mIsVisible = true;
        mTextData[textureId].mTextId = textureId;
        mTextData[textureId].mTextSegmentId = texSegmentId;
        mTextData[textureId].mXVal = (int)(texWidth*0.5f) << 16;
        mTextData[textureId].mYVal = (int)(texHeight*0.5f) << 16;
        mTextData[textureId].mTextWidth = texWidth;
        mTextData[textureId].mTextHeight = texHeight;
        mTextData[textureId].mDepth = pri;
    }
    
    
    /**-----------------------------**/
    /**	テクスチャ転送				**/
    /**-----------------------------**/
    public final void updateTexture(int textureId, CCPicture image, int offsetX, int offsetY)
    {
        // A slot whose mTextId is -1 is skipped, so nothing is drawn into a texture that has not
        // been loaded.
        if(mTextData[textureId].mTextId != -1)
        {
            mText[textureId].texture.draw(image, offsetX, offsetY);
        }
    }
    /**
     * Same as the previous overload, but copies a region of the given width and height from the
     * picture.
     */
    public final void updateTexture(int textureId, CCPicture image, int offsetX, int offsetY, int width, int height)
    {
        if(mTextData[textureId].mTextId != -1)
        {
            mText[textureId].texture.draw(image, offsetX, offsetY, width, height);
        }
    }
    
    
    /**-----------------------------**/
    /**	テクスチャ破棄				**/
    /**-----------------------------**/
    public final void closeText(int textureId, int texSegmentId)
    {
        // Must come before the removal below, because this is the first point where the cache
        // reference can be set.
        initTextureCache();
        
        // Nothing happens for an empty slot, so a repeated close is harmless. The key is built
        // as loadText built it, from the stored mTextSegmentId; the texSegmentId argument is not used.
        if(mTextData[textureId].mTextId != -1)
        {
            TextureCacheData textureData = new TextureCacheData(1, mTextTotal*mTextData[textureId].mTextSegmentId + textureId);
            mTextureCache.removeTexture(textureData);
            
            // Resets the data record first; the sprite's segment id of -1 and visibility false
            // then mark the slot as closed.
            mTextData[textureId].init();
            mText[textureId].setSegmentId(-1);
            mTextData[textureId].mIsVisible = false;
        }
    }
    /**
     * The texSegmentId argument is not read; each loaded slot is removed under the segment stored
     * when it was loaded.
     */
    public final void closeTextAll(int texSegmentId)
    {
        initTextureCache();
        
        for(int i = 0; i < mTextTotal; i++)
        {
            if(mTextData[i].mTextId != -1)
            {
                TextureCacheData textureData = new TextureCacheData(1, mTextTotal*mTextData[i].mTextSegmentId + i);
                mTextureCache.removeTexture(textureData);
                
                mTextData[i].init();
                mText[i].setSegmentId(-1);
                mTextData[i].mIsVisible = false;
            }
        }
    }
    
    
    /**-----------------------------------------------------**/
    /**	CCTexture取得							**/
    /**-----------------------------------------------------**/
    public final CCTexture getTextTexture(int textureId)
    {
        // Returns null for a slot whose mTextId is -1, so callers must check before drawing into
        // it.
        if(mTextData[textureId].mTextId == -1)
        {
            return null;
        }
        
        return mText[textureId].texture;
    }
    
    
    /**-----------------------------------------------------**/
    /**	表示設定								**/
    /**-----------------------------------------------------**/
    public final void setTextVisible(int textureId, boolean visible)
    {
        // Only the flag changes; a hidden slot keeps its texture and cache entry until closeText.
        mTextData[textureId].mIsVisible = visible;
    }
    
    
    /**-----------------------------------------------------**/
    /**	表示設定取得							**/
    /**-----------------------------------------------------**/
    public final boolean getTextVisible(int textureId)
    {
        return mTextData[textureId].mIsVisible;
    }
    
    
    /**-----------------------------------------------------**/
    /**	XY座標設定								**/
    /**-----------------------------------------------------**/
    public final void setTextXVal(int textureId, int xPos)
    {
        // Stores a whole pixel value in 16.16 fixed point; there is no way to set a fraction here.
        mTextData[textureId].mXVal = xPos << 16;
    }
    public final int getTextXVal(int textureId)
    {
        // Returns the raw fixed-point value, not pixels: after setTextXVal(id, 25) this returns
        // 1638400, so callers shift right by 16.
        return mTextData[textureId].mXVal;
    }
    public final void setTextYVal(int textureId, int yPos)
    {
        mTextData[textureId].mYVal = yPos << 16;
    }
    public final int getTextYVal(int textureId)
    {
        return mTextData[textureId].mYVal;
    }
    
    /**-----------------------------------------------------**/
    /**	カラー設定								**/
    /**-----------------------------------------------------**/
    public final void setTextColor(int textureId, float r, float g, float b, float a)
    {
        mTextData[textureId].mRed = r;
        mTextData[textureId].mGreen = g;
        mTextData[textureId].mBlue = b;
        mTextData[textureId].mAlpha = a;
    }
    
    /**-----------------------------------------------------**/
    /**	スケール設定							**/
    /**-----------------------------------------------------**/
    public final void setTextScale(int textureId, float scaleX, float scaleY)
    {
        // Scale is passed straight to the batch, which applies it around the origin chosen in
        // onDraw.
        mTextData[textureId].mScaleX = scaleX;
        mTextData[textureId].mScaleY = scaleY;
    }
    public final float getTextScaleX(int textureId)
    {
        return mTextData[textureId].mScaleX;
    }
    public final float getTextScaleY(int textureId)
    {
        return mTextData[textureId].mScaleY;
    }
    
    
    /**-----------------------------------------------------**/
    /**	回転設定								**/
    /**-----------------------------------------------------**/
    public final void setTextRotation(int textureId, float rot)
    {
        // Rotation is handed to the batch unchanged and turns about the same origin as the scale.
        mTextData[textureId].mRotation = rot;
    }
    public final float getTextRotation(int textureId)
    {
        return mTextData[textureId].mRotation;
    }
    
    
    /**-----------------------------------------------------**/
    /**	反転設定								**/
    /**-----------------------------------------------------**/
    public final void setTextFlipX(int textureId, boolean isFlip){
        // Writes the same flag as setTextFlipH, so the two methods are interchangeable.
        mTextData[textureId].mFlipX = isFlip;
    }
    public final void setTextFlipY(int textureId, boolean isFlip){
        mTextData[textureId].mFlipY = isFlip;
    }
    
    
    /**-----------------------------------------------------**/
    /**	W,H取得							**/
    /**-----------------------------------------------------**/
    public final int getTextWidth(int textureId)
    {
        // Width stored at load time from the texture's original size, not scaled.
        return mTextData[textureId].mTextWidth;
    }
    public final int getTextHeight(int textureId)
    {
        return mTextData[textureId].mTextHeight;
    }
    
    
    /**-----------------------------------------------------**/
    /**	表示プライオリティ設定					**/
    /**-----------------------------------------------------**/
    public final void setTextDepth(int textureId, int depth)
    {
        // onDraw draws a slot only when this value equals the pri it is given, so a depth never
        // passed to onDraw hides the slot.
        mTextData[textureId].mDepth = depth;
    }
    public final int getTextTotal()
    {
    	return mTextTotal;
    }
    public final CCSprite getText(int textureId)
    {
        // Returns the live sprite, so changes made through it affect what onDraw draws.
        return mText[textureId];
    }
    
    
    /**-----------------------------------------------------**/
    /**	原点座標指定							**/
    /**-----------------------------------------------------**/
    public final void setTextAssignOrigin(int textureId, boolean isAssign){
    	// Only onDraw checks this flag; when it is false the sprite's centered origin is used and
    	// the values set below are ignored.
    	mTextData[textureId].mIsAssignOrigin = isAssign;
    }
    
    
    /**-----------------------------------------------------**/
    /**	原点設定								**/
    /**-----------------------------------------------------**/
    public final void setTextOriginX(int textureId, int ox){
    	// Measured in pixels from the texture's left edge; onDraw mirrors it when the slot is
    	// flipped horizontally.
    	mTextData[textureId].mOriginX = ox;
    }
    public final void setTextOriginY(int textureId, int oy){
    	mTextData[textureId].mOriginY = oy;
    }
    
    
    /**-----------------------------------------------------**/
    /**	X反転													**/
    /**-----------------------------------------------------**/
    public final void setTextFlipH(int textureId, boolean isFlip){
    	// Writes the same mFlipX flag as setTextFlipX.
    	mTextData[textureId].mFlipX = isFlip;
    }
    
    
    /**-----------------------------------------------------**/
    /**	Y反転													**/
    /**-----------------------------------------------------**/
    public final void setTextFlipV(int textureId, boolean isFlip){
    	// Writes the same mFlipY flag as setTextFlipY.
    	mTextData[textureId].mFlipY = isFlip;
    }
    
}
