package com.alderel.umplus.dao;

/**
 * The screen UniTrust.IDAuth opens for face authentication. The face recognition engine it would
 * drive is not part of this build, so it runs MainActivity's operation flow as it is: an
 * operation MainActivity has no branch for falls to its default.
 */
public class MainFaceAuthActivity extends MainActivity {
}
