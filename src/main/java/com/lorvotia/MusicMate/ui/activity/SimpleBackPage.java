package com.lorvotia.MusicMate.ui.activity;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.ui.fragment.AboutFragment;
import com.lorvotia.MusicMate.ui.fragment.FaqFragment;
import com.lorvotia.MusicMate.ui.fragment.FeedbackFragment;
import com.lorvotia.MusicMate.ui.fragment.PlayListFavoriteFragment;
import com.lorvotia.MusicMate.ui.fragment.PlayListNewFragment;
import com.lorvotia.MusicMate.ui.fragment.SettingFragment;

/**
 * The pages SimplePageActivity can show: each has the number sent as BUNDLE_KEY_PAGE, the title
 * used when the caller gives none, and the fragment class (0 for the privacy page, a web view).
 */
public enum SimpleBackPage {
    PLAYLIST(1, R.string.app_name_bold, PlayListFavoriteFragment.class),
    TAGDETAIL(2, R.string.app_name_bold, PlayListNewFragment.class),
    SETTING(3, R.string.action_settings, SettingFragment.class),
    ABOUT(4, R.string.page_about, AboutFragment.class),
    FEEDBACK(5, R.string.page_feedback, FeedbackFragment.class),
    FAQ(6, R.string.page_faq, FaqFragment.class),
    POLICY(7, R.string.page_policy, null);

    private final int value;
    private final int title;
    private final Class<?> clz;

    SimpleBackPage(int value, int title, Class<?> clz) {
        this.value = value;
        this.title = title;
        this.clz = clz;
    }

    public int getValue() {
        return value;
    }

    public int getTitle() {
        return title;
    }

    public Class<?> getClz() {
        return clz;
    }

    /** The page with this number, or null. */
    public static SimpleBackPage getPageByValue(int value) {
        for (SimpleBackPage page : values()) {
            if (page.value == value) {
                return page;
            }
        }
        return null;
    }
}
