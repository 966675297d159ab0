/*
 * Loads the download groups through DownloadFragPresenter into an ExpandDownAdapter in edit-all
 * mode, and deletes the files the user checks. The presenter reports back through the
 * IDownloadFragView methods: the group list refills parent, and expandAll opens each group. To
 * delete, each checked file is matched to the presenter's download entries by path, and every
 * match goes to deleteAbsEntity.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.bean.DVideoParentBean;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.mvp.presenters.DownloadFragPresenter;
import com.lorvotia.MusicMate.mvp.views.IDownloadFragView;
import com.lorvotia.MusicMate.ui.adapter.ExpandDownAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits the downloads: the grouped list with check boxes (a group's box checks all of it), and
 * a button that deletes the checked files with their rows.
 */
public class LocalYtbEditActivity extends BaseActivity implements IDownloadFragView {
    /**
     * Passed to the adapter at creation; onLoadDataSuccess refills it in place and then notifies
     * the adapter.
     */
    private final List<DVideoParentBean> parent = new ArrayList<>();
    private DownloadFragPresenter presenter;
    private ExpandDownAdapter adapter;
    private ExpandableListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_ytb_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar(getString(R.string.editall));
        listView = findViewById(R.id.expand_listview);
        adapter = new ExpandDownAdapter(this, parent);
        adapter.setEditAll(true);
        listView.setAdapter(adapter);
        presenter = new DownloadFragPresenter(this, this);
        findViewById(R.id.tv_delete).setOnClickListener(v -> deleteChosen());
        presenter.loadDowningDatas(true);
    }

    private void deleteChosen() {
        for (File file : adapter.getChoosedFiles()) {
            // Loops over a copy so the scan does not depend on whether deleteAbsEntity changes
            // downVideoBeanList. A path equal to several entries' addresses deletes every one of
            // them; a file with no match is skipped.
            for (DownVideoBean bean : new ArrayList<>(presenter.downVideoBeanList)) {
                if (file.getPath().equals(bean.getAddress())) {
                    presenter.deleteAbsEntity(bean);
                }
            }
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onLoadDatainfo(List<DownVideoBean> videos, List<DownVideoBean> audios, List<DownVideoBean> podcasts) {
    }

    @Override
    public void onLoadDataSuccess(List<DVideoParentBean> groups) {
        parent.clear();
        parent.addAll(groups);
        // Checks made on the old list are cleared so they do not carry over to the new groups.
        adapter.clearChoose();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void expandAll() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter created in onCreate is detached before super.onDestroy runs.
        presenter.detachView();
        super.onDestroy();
    }
}
