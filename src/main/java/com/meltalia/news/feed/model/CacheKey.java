/*
 * Mutable key/value pair whose equals and hashCode both cover the two strings null-safely, so
 * instances match only when each field is equal or both are null.
 */
package com.meltalia.news.feed.model;

public class CacheKey {
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    private String key;
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The getClass comparison means a subclass instance never equals a plain CacheKey.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CacheKey cacheKey = (CacheKey) o;

        if (key != null ? !key.equals(cacheKey.key) : cacheKey.key != null) return false;
        if (value != null ? !value.equals(cacheKey.value) : cacheKey.value != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Both fields are mutable, so changing either after the object goes into a hash-based
        // collection changes its hash and it can no longer be found there.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
