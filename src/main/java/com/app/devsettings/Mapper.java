package com.app.devsettings;

/** Turns one model into another. */
public interface Mapper<F, T> {
    T map(F from);
}
