/*
 * Groups CCTexture objects under TextureCacheData keys, with an Array list of textures for each
 * key. The map is static, so every instance shares it. Lookup, removal and load checks scan all
 * keys and match on textureSegId and textureType instead of relying on the map's own key equality.
 * invalidate only sets a flag, and the next reloadAllTextures reloads every cached texture once
 * and clears it. Removal disposes textures before dropping their entries.
 */
package com.dalretec.gbd.graphics.texture;

import com.dalretec.gbd.utils.Array;
import com.dalretec.gbd.utils.CCDisposable;
import com.dalretec.gbd.utils.ObjectMap;

/**
 * 纹理缓存管理器
 */
public class CCTextureCache implements CCDisposable {
	/**
	 * Shared across instances, while the isDirty flag below belongs to each instance.
	 */
	private static final ObjectMap cache = new ObjectMap();

	private boolean isDirty = false;

	/** 标记当前缓存的纹理失效，由 reloadAllTextures 重新加载。*/
	public void invalidate() {
		isDirty = true;
	}

	/** 纹理失效后重新加载所有缓存的纹理*/
	public void reloadAllTextures() {
		if (isDirty) {

			for (TextureCacheData cacheData : (Iterable<TextureCacheData>) cache.keys()) {
				// 取纹理 全部.
				Array datas = (Array) cache.get(cacheData);
				if (datas != null) {
					for (int i = 0; i < datas.size; i++) {
						CCTexture texture = (CCTexture) datas.get(i);
						texture.reload();
					}
				}
			}

			// The flag is cleared only after every list has been reloaded, so a second call does
			// nothing until invalidate runs again.
			isDirty = false;

		}
	}

	public void addTexture(TextureCacheData cacheData, CCTexture texture) {
		// The texture is appended to the list matched by segment id and type, and a new list is
		// created when none matches. The list is then put under cacheData.
		Array datas = getList(cacheData);
		if (datas == null) {
			datas = new Array();
		}
		datas.add(texture);
		cache.put(cacheData, datas);
	}

	/** 按纹理段ID和纹理类型查找对应的纹理列表.*/
	protected final Array getList(TextureCacheData cacheData) {
		for (TextureCacheData cache_key : (Iterable<TextureCacheData>) cache.keys()) {
			if (cache_key.textureSegId == cacheData.textureSegId
					&& cache_key.textureType == cacheData.textureType) {
				return (Array) cache.get(cache_key);
			}
		}
		return null;
	}

	/** 删除数据*/
	public void removeTexture(TextureCacheData cacheData) {
		for (TextureCacheData cache_key : (Iterable<TextureCacheData>) cache.keys()) {
			if (cache_key.textureSegId == cacheData.textureSegId
					&& cache_key.textureType == cacheData.textureType) {
				// 取纹理 全部.
				Array datas = (Array) cache.get(cache_key);
				if (datas != null) {
					for (int i = 0; i < datas.size; i++) {
						CCTexture texture = (CCTexture) datas.get(i);
						texture.dispose();
					}
				}
				cache.remove(cache_key);
			}
		}
	}

	/** 删除所有纹理数据*/
	@SuppressWarnings("unchecked")
	public void remveAllTexture() {
		for (TextureCacheData cacheData : (Iterable<TextureCacheData>) cache.keys()) {
			// 取纹理 全部.
			Array datas = (Array) cache.get(cacheData);
			if (datas != null) {
				for (int i = 0; i < datas.size; i++) {
					CCTexture texture = (CCTexture) datas.get(i);
					texture.dispose();
				}
			}
			cache.remove(cacheData);
		}
		// Clearing after the loop leaves the map empty even for entries the loop skipped.
		cache.clear();
	}

	/** 判断该纹理是否已加载*/
	public boolean checkIsLoad(TextureCacheData cacheData) {
		for (TextureCacheData cache_key : (Iterable<TextureCacheData>) cache.keys()) {
			if (cache_key.textureSegId == cacheData.textureSegId
					&& cache_key.textureType == cacheData.textureType) {
				// Gives true only when a matching key holds a non-null list.
				return cache.get(cache_key) != null ? true : false;
			}
		}
		return false;
	}

	/** 这里只返回了第一个 纹理。*/
	public CCTexture getTexture(TextureCacheData cacheData) {
		for (TextureCacheData cache_key : (Iterable<TextureCacheData>) cache.keys()) {
			if (cache_key.textureSegId == cacheData.textureSegId
					&& cache_key.textureType == cacheData.textureType) {
				Array datas = (Array) cache.get(cache_key);
				if (datas != null) {
					// Only index 0 of the matched list is returned, even when several textures
					// share the key.
					return (CCTexture) datas.get(0);
				}
			}
		}
		return null;
	}

	public void dispose() {
		remveAllTexture();
		isDirty = false;
	}

}
