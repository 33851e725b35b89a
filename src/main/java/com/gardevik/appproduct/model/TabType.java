package com.gardevik.appproduct.model;

/**
 * The home screen's tabs.
 */
public enum TabType {
    HOME, MSG, ME
}
