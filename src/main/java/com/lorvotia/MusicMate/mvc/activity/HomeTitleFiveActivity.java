package com.lorvotia.MusicMate.mvc.activity;

/**
 * The fifth "see all" level (AppUiHelper.toFiveSeeAllLevelActivity): a section's paged two-column
 * grid, as HomeTitleTwoActivity shows it, from the PageDataBean JSON under KeyIntent.
 */
public class HomeTitleFiveActivity extends HomeTitleTwoActivity {
}
