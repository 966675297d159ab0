/*
 * Shows File objects as rows with the file name, a formatted size and a thumbnail made from the
 * file's path. A tap on ll_root passes the position and the file to the listener given to
 * setListener. The thumbnail is made inside convert each time a row is bound.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.lorvotia.MusicMate.util.FileUtils;

import java.io.File;
import java.util.List;

public class LocalAdapter extends BaseAdapter<File> {


    public LocalAdapter(Context context, List<File> datas) {
        super(context, R.layout.layout_local, datas);
    }

    @Override
    public void convert(ViewHolder holder, final File file, final int position) {
        holder.setText(R.id.tv_name, file.getName() + "");
        holder.setText(R.id.tv_size, FileUtils.getFormatSize(file.length()) + "");
        //根据文件路径获取缩略图
        Bitmap bitmap = getVidioBitmap(file.getAbsolutePath(), 100, 100, MediaStore.Images.Thumbnails.MICRO_KIND);
        ImageView iv_short = (ImageView) holder.getView(R.id.iv_short);
        if (bitmap != null) {
            iv_short.setImageBitmap(bitmap);
        } else {
            iv_short.setImageResource(R.mipmap.ic_launcher);
        }
        holder.setOnclickListener(R.id.ll_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, file, v);
                }
            }
        });
    }

    /**
     * Stays null until setListener is called, and while it is null, row taps do nothing.
     */
    private OnItemClickListener<File> listener;

    public void setListener(OnItemClickListener<File> listener) {
        this.listener = listener;
    }

    /**
     * 描述:获取视频的缩略图方法
     *
     * @param imagePath 视频的路径
     * @param width     缩略图的宽
     * @param height    缩略图的高
     * @param kind      缩略图的种类，主要有两种：MICRO_KIND和MINI_KIND,前者是microthumbnail的缩写，意为微型缩略图；后者是minithumbnail的缩写，意为迷你缩略图
     * @return 缩略图，获取失败时为null
     */
    public Bitmap getVidioBitmap(String imagePath, int width, int height, int kind) {
        // createVideoThumbnail gives null when no frame can be made from the path, and
        // extractThumbnail then also returns null. Otherwise extractThumbnail scales and
        // center-crops the frame to width by height, and OPTIONS_RECYCLE_INPUT recycles the
        // full-size frame so only the small copy is kept.
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(imagePath, kind);

        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;

    }

}
