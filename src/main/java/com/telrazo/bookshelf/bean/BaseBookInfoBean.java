package com.telrazo.bookshelf.bean;

/**
 * The members of BookInfoBean (generated from the schema) beside its stored ones.
 */
public abstract class BaseBookInfoBean {
    /** The bookSourceType of an audio source. */
    public static final String AUDIO = "AUDIO";

    public abstract String getBookSourceType();

    public boolean isAudio() {
        return AUDIO.equals(getBookSourceType());
    }
}
