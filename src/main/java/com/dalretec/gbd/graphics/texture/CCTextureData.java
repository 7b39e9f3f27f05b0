package com.dalretec.gbd.graphics.texture;

import com.dalretec.gbd.graphics.CCPicture;

/** Where a texture's pixels come from, and their size and format. */
public interface CCTextureData {
	public enum TextureDataType {
		Picture
	}

	public CCPicture getPicture();

	/** Whether the texture disposes the picture once uploaded. */
	public boolean disposePicture();

	public int getWidth();

	public int getHeight();

	public void setWidth(int width);

	public void setHeight(int height);

	public int getOriginWidth();

	public int getOriginHeight();

	public void setOriginWidth(int width);

	public void setOriginHeight(int height);

	public CCPicture.Format getFormat();

	public boolean useMipMaps();

	public boolean isManaged();

	/**
	 * Always Picture, the only type the enum has.
	 */
	public TextureDataType getType();

	public void uploadCompressedData();

	/**
	 * Hands the picture over; the caller disposes it.
	 */
	public CCPicture consumePicture();
}
