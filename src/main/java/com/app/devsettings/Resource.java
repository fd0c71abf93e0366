package com.app.devsettings;

/** Wraps one value posted to a LiveData stream, so equal values still arrive as new posts. */
public final class Resource<T> {
    public final T data;

    public Resource(T data) {
        this.data = data;
    }
}
