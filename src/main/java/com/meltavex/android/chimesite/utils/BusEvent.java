package com.meltavex.android.chimesite.utils;

/**
 * Marker for events posted on {@link RxBus}.
 */
public interface BusEvent {}
