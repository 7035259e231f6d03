package com.bravavik.android.wiffmA5Bs;

public abstract class ServiceBase {


}
