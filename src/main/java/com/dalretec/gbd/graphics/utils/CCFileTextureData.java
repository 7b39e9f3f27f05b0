/*
 * Texture data backed by a picture file, which is loaded lazily on the first getPicture call
 * unless a picture was passed to the constructor. Width, height and a null format are filled from
 * that picture, while an explicitly passed format is kept. consumePicture hands out the held
 * picture and clears the reference, so a later getPicture reads the file again. The plain and
 * origin size accessors share the same two fields.
 */
package com.dalretec.gbd.graphics.utils;

import com.dalretec.gbd.files.FileHandle;
import com.dalretec.gbd.graphics.CCPicture;
import com.dalretec.gbd.graphics.texture.CCTextureData;
import com.dalretec.gbd.graphics.texture.CCTextureData.TextureDataType;
import com.dalretec.gbd.utils.CCGbdRuntimeException;

/**
 * 文件纹理数据
 */
public class CCFileTextureData implements CCTextureData {
    /**
     * Stays 0 until a picture is supplied or loaded; getOriginWidth and setOriginWidth also use
     * this field.
     */
    int width = 0;
    int height = 0;
    final FileHandle file;
    CCPicture picture;
    CCPicture.Format format;
    boolean useMipMaps;

    public CCFileTextureData(FileHandle file, CCPicture picture, CCPicture.Format format, boolean useMipMaps) {
        this.file = file;
        this.picture = picture;
        this.format = format;
        this.useMipMaps = useMipMaps;

        // With a null picture, width and height stay 0 and format stays as passed, possibly null,
        // until getPicture loads the file.
        if (this.picture != null) {
            this.width = this.picture.getWidth();
            this.height = this.picture.getHeight();
            if (format == null) {
                this.format = this.picture.getFormat();
            }
        }
    }

    /**
     * 图片
     */
    @Override
    public CCPicture getPicture() {
        if (this.picture != null) {
            return this.picture;
        }

        // Loading overwrites width and height, discarding any values written through the setters.
        this.picture = new CCPicture(file);

        this.width = this.picture.getWidth();
        this.height = this.picture.getHeight();

        // Only a null format is taken from the picture, so a format given to the constructor wins.
        if (this.format == null) {
            this.format = this.picture.getFormat();
        }

        return this.picture;
    }

    /**
     * 处理图片
     */
    @Override
    public boolean disposePicture() {
        // Reports true without releasing anything here.
        return true;
    }

    /**
     * 宽度
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * 高度
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * 宽度
     */
    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 高度
     */
    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 宽度
     */
    @Override
    public int getOriginWidth() {
        // Returns the same field as getWidth, so origin and current width never differ.
        return width;
    }

    /**
     * 高度
     */
    @Override
    public int getOriginHeight() {
        return height;
    }

    /**
     * 宽度
     */
    @Override
    public void setOriginWidth(int width) {
        this.width = width;
    }

    /**
     * 高度
     */
    @Override
    public void setOriginHeight(int height) {
        this.height = height;
    }

    /**
     * 图形格式
     */
    @Override
    public CCPicture.Format getFormat() {
        return format;
    }

    /**
     * 渐远纹理
     */
    @Override
    public boolean useMipMaps() {
        return useMipMaps;
    }

    /**
     * 是否托管
     */
    @Override
    public boolean isManaged() {
        return true;
    }

    /**
     * 文件句柄
     */
    public FileHandle getFileHandle() {
        return file;
    }

    /**
     * 纹理类型
     */
    @Override
    public TextureDataType getType() {
        return TextureDataType.Picture;
    }

    /**
     * 上传
     */
    @Override
    public void uploadCompressedData() {
        // Always throws, regardless of state.
        throw new CCGbdRuntimeException("This TextureData implementation does not upload data itself");
    }

    /**
     * 图片
     */
    @Override
    public CCPicture consumePicture() {
        // Returns null if nothing was loaded yet; width, height and format keep their last values
        // after the reference is cleared.
        CCPicture data = this.picture;
        this.picture = null;
        return data;
    }
}
