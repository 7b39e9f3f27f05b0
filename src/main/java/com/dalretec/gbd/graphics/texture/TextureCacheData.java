package com.dalretec.gbd.graphics.texture;

/** A key of the texture cache: type 0 = sprite segment, 1 = text slot; and the segment id. */
public class TextureCacheData {
	public int textureType;
	public int textureSegId;

	public TextureCacheData(int type, int segId) {
		textureType = type;
		textureSegId = segId;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TextureCacheData)) {
			return false;
		}
		TextureCacheData d = (TextureCacheData) o;
		return textureType == d.textureType && textureSegId == d.textureSegId;
	}

	@Override
	public int hashCode() {
		// Agrees with equals: keys with the same type and segment id hash alike.
		return 31 * textureType + textureSegId;
	}
}
