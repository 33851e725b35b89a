package com.gardevik.appproduct.model;

/**
 * Posted by the splash once it has started the home screen.
 */
public class GotoMainPageEvent {
}
