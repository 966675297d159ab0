/*
 * Shows one module's playlists as a two-column grid of square covers, each with its name and play
 * count, bound from tmtList in list order. A tap on an entry with a non-empty id logs the tap with
 * the module's name and key and then opens that playlist's album; an entry without an id does
 * nothing. Each holder sizes its cover once, when the row is created.
 */
package com.lorvotia.MusicMate.mvc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.mvc.model.PageDataModuleBean;
import com.lorvotia.MusicMate.mvc.model.TiaomuTypeBean;
import com.lorvotia.MusicMate.util.DensityUtil;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.UIHelper;

import java.util.List;

/**
 * Two-column grid of the playlists of one module (HomeItemThreeActivity): cover, name and play
 * count; a tap on an entry with an id opens its album.
 */
public class HomeItemThreeAdapter extends RecyclerView.Adapter<HomeItemThreeAdapter.Holder> {
    private final Context context;
    /**
     * Kept as given, not copied, so a change to the caller's list shows only after the adapter is
     * notified.
     */
    private final List<TiaomuTypeBean> tmtList;
    /**
     * Read only inside the click handler, for the module's name and key in the logged event.
     */
    private final PageDataModuleBean module;

    public HomeItemThreeAdapter(Context context, List<TiaomuTypeBean> tmtList, PageDataModuleBean module) {
        this.context = context;
        this.tmtList = tmtList;
        this.module = module;
    }

    @Override
    public int getItemCount() {
        return tmtList.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_home_title_two, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final TiaomuTypeBean bean = tmtList.get(position);
        holder.tv_name.setText(bean.name);
        holder.tv_play_count.setText(bean.play_cnts);
        GlideUtil.setImage(context, holder.iv_discover, bean.cover);
        // Set again on every bind because holders are reused; bean is captured per bind, so a tap
        // acts on the entry shown now.
        holder.itemView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(bean.id)) {
                PointEvent.youngtunes_list_cl("", module.name, "2", "5", bean.id, module.module_key, bean.name);
                UIHelper.gotoAlbum(context, bean.name, bean.id, 0, bean.cover, 4);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView iv_discover;
        final TextView tv_name, tv_play_count;

        Holder(View itemView) {
            super(itemView);
            iv_discover = itemView.findViewById(R.id.iv_discover);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_play_count = itemView.findViewById(R.id.tv_play_count);
            // Two square covers per row, as in HomeTitleTwoAdapter: (screen width - 16dp) / 2.
            int side = (DevicesUtils.getScreenWidth(itemView.getContext()) - DensityUtil.Dp2Px(itemView.getContext(), 16)) / 2;
            // Example: a 1080 px wide screen at density 3 gives 16dp = 48 px, so side = (1080 -
            // 48) / 2 = 516 px; integer division drops an odd pixel. The params are set back so
            // the view takes the new size.
            ViewGroup.LayoutParams params = iv_discover.getLayoutParams();
            params.width = side;
            params.height = side;
            iv_discover.setLayoutParams(params);
        }
    }
}
