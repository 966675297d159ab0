package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.ui.fragment.DownloadChangeFragment;
import com.lorvotia.MusicMate.ui.fragment.DownloadPodcastsFragment;

import de.greenrobot.event.EventBus;

/**
 * The downloads in two tabs: songs and videos (page 0) and podcasts (page 1). GO_PAGE picks the
 * tab; GO_DEVICE opens the first one and rebuilds it from the files in the download folder.
 */
public class MyDownloadActivity extends BaseActivity {
    private boolean scanDevice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_download;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar(getString(R.string.my_download_title));
        scanDevice = getIntent().getBooleanExtra("GO_DEVICE", false);
        findViewById(R.id.tv_tab_downloads).setOnClickListener(v -> showPage(0));
        findViewById(R.id.tv_tab_podcasts).setOnClickListener(v -> showPage(1));
        showPage(scanDevice ? 0 : getIntent().getIntExtra("GO_PAGE", 0));
    }

    private void showPage(int page) {
        findViewById(R.id.tv_tab_downloads).setSelected(page != 1);
        findViewById(R.id.tv_tab_podcasts).setSelected(page == 1);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,
                page == 1 ? DownloadPodcastsFragment.newInstance() : DownloadChangeFragment.newInstance()).commitNow();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The list is resumed by now, so it takes the rescan request.
        if (scanDevice) {
            scanDevice = false;
            requestWriteStorage(code -> EventBus.getDefault().post("onDownLoadListScanStart"));
        }
    }
}
