package com.bravavik.android.wiffR9xcX;

public final class EmptyParams {
}
