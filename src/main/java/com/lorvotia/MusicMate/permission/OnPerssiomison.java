package com.lorvotia.MusicMate.permission;

/**
 * Called once the permission that a screen asked for is granted.
 */
public interface OnPerssiomison {
    void onSucceed(int requestCode);
}
