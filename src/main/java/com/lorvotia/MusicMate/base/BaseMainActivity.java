package com.lorvotia.MusicMate.base;

/**
 * Base of the screens that host other pages (the main screen and the general sub-screens). It
 * keeps the same contract as BaseActivity.
 */
public abstract class BaseMainActivity extends BaseActivity {
}
