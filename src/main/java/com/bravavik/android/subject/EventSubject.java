package com.bravavik.android.subject;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

public abstract class EventSubject<T> extends Observable<T>
        implements Observer<T> {


    // Wraps this subject so that its observer methods may be called from several threads.
    @NonNull
    public final EventSubject<T> serialized() {
        // Wrapping an already serialized subject again would add a second lock layer. Returning
        // this keeps repeated calls idempotent.
        if (this instanceof SerializedEventSubject) {
            return this;
        }
        return new SerializedEventSubject<T>(this);
    }


    public abstract boolean hasSubscribers();


    public abstract boolean hasComplete();

    public abstract boolean hasError();

    @Nullable
    public abstract Throwable getThrowable();
}
