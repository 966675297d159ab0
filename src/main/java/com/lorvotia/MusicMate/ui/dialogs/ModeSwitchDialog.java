package com.lorvotia.MusicMate.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.util.Constants;
import com.lorvotia.MusicMate.util.SPUtil;

/**
 * The hidden mode switch of the About page: picks the player the songs open in, stored as
 * PLAY_BACK_CHOOSE (0 the new player with background play, 1 the classic player).
 */
public class ModeSwitchDialog extends BaseDialog {

    public ModeSwitchDialog(Activity activity) {
        super(activity, R.style.NoBackGroundDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioGroup group = findViewById(R.id.rg_mode);
        int mode = (Integer) SPUtil.getData(context, Constants.PLAY_BACK_CHOOSE, -1);
        if (mode == 0) {
            group.check(R.id.rb_new_player);
        } else if (mode == 1) {
            group.check(R.id.rb_old_player);
        }
        group.setOnCheckedChangeListener((g, checkedId) ->
                SPUtil.saveData(context, Constants.PLAY_BACK_CHOOSE, checkedId == R.id.rb_new_player ? 0 : 1));
        findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public int provideLayoutId() {
        return R.layout.dialog_mode_switch;
    }
}
