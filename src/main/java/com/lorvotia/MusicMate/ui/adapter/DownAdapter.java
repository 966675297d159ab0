/*
 * Stores a context and separate audio and video file lists supplied by the caller, and declares
 * one view holder type for each. As written it reports zero items, so RecyclerView never asks it
 * to create or bind a holder.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.List;

public class DownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<File> audios;
    private List<File> videos;

    public DownAdapter(Context context, List<File> audios, List<File> videos) {
        this.context = context;
        this.audios = audios;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Both holders only wrap the item view and look up no child views.
     */
    public static class ViewHolderAudio extends RecyclerView.ViewHolder {

        public ViewHolderAudio(View itemView) {
            super(itemView);
        }
    }

    public static class ViewHolderVideo extends RecyclerView.ViewHolder {

        public ViewHolderVideo(View itemView) {
            super(itemView);
        }
    }
}
