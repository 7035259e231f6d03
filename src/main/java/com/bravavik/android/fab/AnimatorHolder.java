package com.bravavik.android.fab;

import android.animation.Animator;

import androidx.annotation.Nullable;

/** 动画师持有人 */
public class AnimatorHolder {

  /** 动画员 */
  @Nullable private Animator animator;

  /**
   * Sets the underlying animator that this holder should track. If an underlying animator are
   * already being tracked, they will be canceled upon calling this method.
   *
   * @param animator The underlying animator to track.
   */
  public void setAnimator(Animator animator) {
    // Cancelling first means at most one animator is tracked at a time. Passing null cancels the
    // old one and leaves nothing tracked.
    cancel();
    this.animator = animator;
  }

  /** Cancels the underlying animator, if there is one. */
  public void cancel() {
    if (animator != null) {
      animator.cancel();
    }
  }

  /** Clears the underlying animator that is currently set. This method does not cancel it. */
  public void clear() {
    // The animator keeps running, and a later cancel() can no longer reach it.
    animator = null;
  }
}
