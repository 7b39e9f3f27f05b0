/*
 * Fixed-capacity buffer of object indices: init allocates and empties it, clear rewinds the count
 * but keeps stored values, and writes beyond capacity are silently dropped.
 */
package com.dalretec.gbd.graphics.tile;

public class CCIsoMapObjectIndexData {
    public int mCurWriteCount;
    public int mObjectIndexTotal;
    public int mObjectIndex[];
    
    public void init(int size){
        mObjectIndex = new int[size];
        mObjectIndexTotal = size;
        mCurWriteCount = 0;
    }
    
    public void clear(){
        mCurWriteCount = 0;
    }
    
    public void writeObjectIndex(int index){
        if(mCurWriteCount <  mObjectIndexTotal){
            mObjectIndex[mCurWriteCount] = index;
            mCurWriteCount += 1;
        }
    }
}
