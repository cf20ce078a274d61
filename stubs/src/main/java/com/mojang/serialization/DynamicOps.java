// Stand-in (see README).
package com.mojang.serialization;

/**
 * A serialized form T, seen through plain values: String, Integer, List and Map with String keys.
 */
public interface DynamicOps<T> {
    T create(Object value);

    Object read(T input);
}
