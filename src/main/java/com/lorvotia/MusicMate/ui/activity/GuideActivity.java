package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.util.Constants;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.UIHelper;

/**
 * A guide of a few pages, one after the other ("Next", then "Start" on the last). enter_type 0 is
 * the first-run guide: it marks itself seen (App.mACache SHOW_MAIN_GUIDE) and goes on to the main
 * screen when done or left; enter_type 1 is the noise page's guide, which just closes.
 */
public class GuideActivity extends BaseActivity {

    public static final int TYPE_FIRST_RUN = 0;
    public static final int TYPE_NOISE = 1;

    private int enterType;
    private String[] titles;
    private String[] texts;
    private int page;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterType = getIntent().getIntExtra("enter_type", TYPE_FIRST_RUN);
        boolean noise = enterType == TYPE_NOISE;
        titles = getResources().getStringArray(noise ? R.array.guide_noise_titles : R.array.guide_titles);
        texts = getResources().getStringArray(noise ? R.array.guide_noise_texts : R.array.guide_texts);
        if (enterType == TYPE_FIRST_RUN) {
            App.mACache.put(Constants.SHOW_MAIN_GUIDE, true);
        }
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            PointEvent.youngtunes_new_install_guide(enterType, page + 1, 1);
            if (page + 1 < titles.length) {
                page++;
                showPage();
            } else {
                done();
            }
        });
        showPage();
    }

    private void showPage() {
        ((TextView) findViewById(R.id.tv_guide_title)).setText(titles[page]);
        ((TextView) findViewById(R.id.tv_guide_text)).setText(texts[page]);
        ((TextView) findViewById(R.id.tv_guide_page)).setText((page + 1) + "/" + titles.length);
        ((Button) findViewById(R.id.btn_next)).setText(page + 1 < titles.length ? R.string.guide_next : R.string.guide_start);
    }

    @Override
    public void onBackPressed() {
        done();
    }

    private void done() {
        if (enterType == TYPE_FIRST_RUN) {
            UIHelper.goMainActivity(this);
        } else {
            finish();
        }
    }
}
