/*
 * Map backed by a list of Entry objects that is searched linearly, so lookups and puts cost O(n).
 * AbstractMap builds get, remove, containsKey and the rest on the entry set, whose iterator and
 * size come straight from the list. put is overridden to update an existing key in place, keeping
 * its position, or to append a new entry. The cached entry-set view is left out of serialization
 * and rebuilt lazily.
 */
package com.common.common.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ArrayMap is an implementation of Map that uses an ArrayList as its underling data storage.
 * It does NOT hash the values like a HashMap or TreeMap does.  That means lookup and insertion
 * take Order(n) time to complete rather than Order(1).  Entries keep their insertion order.
 */
public class ArrayMap<K, V> extends AbstractMap<K, V> implements Cloneable,Serializable
{
	private static final long serialVersionUID = 4638018125560214478L;

    private ArrayList<Entry> list = null;
    /**
     * Cached view over list; set to null around serialization and recreated by entrySet on demand.
     */
    private Set<Entry> entries = null;

    public ArrayMap() {
        list = new ArrayList<Entry>();
    }

    public ArrayMap(int capacity) {
        list = new ArrayList<Entry>(capacity);
    }
	
    public ArrayMap(Map map) {
		list = new ArrayList<Entry>();
        putAll(map);
	}
	

    /**
     * The view shares the list, so clear or iterator removal on it changes the map itself.
     */
    public Set entrySet() {
        if (entries == null) {
            entries = new AbstractSet<Entry>() {
                public void clear() {
                    list.clear();
                }

                public Iterator<Entry> iterator() {
                    return list.iterator();
                }

                public int size() {
                    return list.size();
                }
            };
        }
        return entries;
    }

    /**
     * Add an entry into the ArrayMap. If an entry already exists, it will be
     * overwritten.
     *
     */
    @Override public V put(K key, V object) {
        // If an entry with the same key exists, overwrite that entry.
    	V oldValue = null;
        int size = list.size();
        int i;
        Entry entry = null;

        // A null key is matched with == because equals cannot be called on null; at most one
        // null-key entry exists.
        if (key == null) {
            for (i = 0; i < size; i++) {
                entry = list.get(i);
                if (entry.getKey() == null) {
                    break;
                }
            }
        } else {
            for (i = 0; i < size; i++) {
                entry = list.get(i);
                if (key.equals(entry.getKey())) {
                    break;
                }
            }
        }
        // i < size means the loop stopped on a match; otherwise entry holds the last element and
        // is ignored. Putting a key already at index 1 replaces its value, returns the old one and
        // keeps index 1.
        if( i<size) {
        	oldValue = (V)entry.getValue();
            entry.setValue(object);
        } else {
	      	list.add(new Entry(key, object));
        }
        return oldValue;
    }

	@Override
	public Object clone() {
        // Builds a new list of new Entry objects through putAll; the keys and values themselves
        // are shared with this map.
        return new ArrayMap(this);
    }
    
	private void writeObject(ObjectOutputStream stream) throws IOException {
        // The anonymous AbstractSet view is not serializable, so it is set to null for
        // defaultWriteObject, and the finally block restores it even if writing fails.
        Set<Entry> entrySet = entries;
        try {
            entries = null;
            stream.defaultWriteObject();
        } finally {
            entries = entrySet;
        }
    }
    
	private void readObject(ObjectInputStream stream) throws IOException,
    ClassNotFoundException {
        // Starts without a view; entrySet rebuilds it on first use.
        entries = null;
        stream.defaultReadObject(); 
    }
    

    /**
     * Keys and values are held as Object; put casts values back to V.
     */
    static class Entry implements Map.Entry<Object, Object>,Serializable{
	private static final long serialVersionUID = -5102537653979829284L;

        protected Object key;
        protected Object value;

        public Entry(Object theKey, Object theValue) {
            key = theKey;
            value = theValue;
        }

        public Object getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }

        public Object setValue(Object object) {
            Object result = value;
            value = object;
            return result;
        }

        /**
         * equals and hashCode follow the Map.Entry contract, so an entry equals another map's
         * entry with the same key and value.
         */
        public boolean equals(Object object) {
            if (!(object instanceof Map.Entry)) {
                return false;
            }
            Map.Entry entry = (Map.Entry) object;
            return (key == null ? entry.getKey() == null : key
                    .equals(entry.getKey()))
                    && (value == null ? entry.getValue() == null : value
                    .equals(entry.getValue()));
        }

        public int hashCode() {
            return (key == null ? 0 : key.hashCode())
                    ^ (value == null ? 0 : value.hashCode());
        }

        public String toString() {
            return key + "=" + value;
        }
    }
}
