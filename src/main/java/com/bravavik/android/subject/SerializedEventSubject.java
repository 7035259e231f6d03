/*
 * Wraps a source subject so that its Observer methods can be called from many threads while the
 * source sees one call at a time. A thread that finds emitting false claims it under the lock and
 * calls the source directly. Threads that find emitting true store their notification in a
 * NotificationLite queue instead. The claiming thread drains that queue before it releases
 * emitting. The done flag makes a terminal event final, subscribers go straight to the source, and
 * status queries are delegated to it.
 */
package com.bravavik.android.subject;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;

import io.reactivex.annotations.Nullable;
import io.reactivex.internal.util.NotificationLite;

public final class SerializedEventSubject<T> extends EventSubject<T> implements AppendOnlyLinkedArrayList.NonThrowingPredicate<Object> {

    public final EventSubject<T> source;

    /**
     * This flag is read and written only while holding this object's lock. It marks that some
     * thread is currently calling into source.
     */
    public boolean emitting;
    /**
     * The queue is created lazily with 4 slots and is null whenever nothing is waiting.
     */
    public AppendOnlyLinkedArrayList<Object> queue;
    /**
     * The field is volatile so the fast checks outside the lock see a terminal event set by
     * another thread.
     */
    public volatile boolean done;

    public SerializedEventSubject(EventSubject<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> s) {
        source.subscribe(s);
    }

    @Override
    public void onSubscribe(Disposable s) {
        boolean alreadyDone;
        synchronized (this) {
            alreadyDone = done;
            if (!alreadyDone) {
                if (emitting) {
                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<Object>(4);
                        queue = q;
                    }
                    q.add(NotificationLite.disposable(s));
                    return;
                }
                emitting = true;
            }
        }

        if (alreadyDone) {
            // The subject is already terminated, so the new upstream Disposable is disposed at
            // once instead of being passed on.
            s.dispose();
        } else {
            source.onSubscribe(s);
            drain();
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        synchronized (this) {
            // The flag is checked again inside the lock because another thread may have set done
            // after the unlocked check.
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        // The value is delivered outside the lock so that other threads can queue in the meantime.
        // drain then delivers whatever they added.
        source.onNext(t);

        drain();
    }

    @Override
    public void onError(Throwable t) {
        // A second error is routed to RxJavaPlugins and is never dropped silently.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                done = true;
                if (emitting) {
                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<Object>(4);
                        queue = q;
                    }
                    // setFirst puts the error in the queue's first slot, so the drain meets it
                    // first. Since test returns true for a terminal notification, the forEachWhile
                    // pass stops there.
                    q.setFirst(NotificationLite.error(t));
                    return;
                }
                reportError = false;
                emitting = true;
            }
        }

        if (reportError) {
            RxJavaPlugins.onError(t);
            return;
        }

        // No drain follows this call. emitting was false, so the queue was already null, and with
        // done set every later call returns early or disposes.
        source.onError(t);

    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                // Unlike an error, completion is appended, so values queued earlier are delivered
                // before it.
                q.add(NotificationLite.complete());
                return;
            }
            emitting = true;
        }
        source.onComplete();
    }

    // Delivers the notifications queued while another thread was emitting.
    public void drain() {
        // Each pass takes the whole queue under the lock and replays it outside the lock. emitting
        // is cleared in the same locked step that finds the queue empty, so no queued item is left
        // without a thread to deliver it.
        for (;;) {
            AppendOnlyLinkedArrayList<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            q.forEachWhile(this);
        }
    }

    @Override
    public boolean test(Object o) {
        // This delivers one stored notification to source and returns true on a terminal one,
        // which ends forEachWhile.
        return NotificationLite.acceptFull(o, source);
    }

    @Override
    public boolean hasSubscribers() {
        return source.hasSubscribers();
    }

    @Override
    public boolean hasComplete() {
        return source.hasComplete();
    }

    @Override
    public boolean hasError() {
        return source.hasError();
    }

    @Override
    @Nullable
    public Throwable getThrowable() {
        return source.getThrowable();
    }
}
