package com.dalretec.gbd.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A hash map whose keys() is a snapshot, so a loop over it may remove keys as it goes.
 */
public class ObjectMap<K, V> {
	private final HashMap<K, V> map = new HashMap<K, V>();

	public V get(K key) {
		return map.get(key);
	}

	public V put(K key, V value) {
		return map.put(key, value);
	}

	public V remove(K key) {
		return map.remove(key);
	}

	public void clear() {
		map.clear();
	}

	public Iterable<K> keys() {
		// A copy of the keys, so removing from the map inside the loop cannot throw
		// ConcurrentModificationException.
		return new ArrayList<K>(map.keySet());
	}
}
