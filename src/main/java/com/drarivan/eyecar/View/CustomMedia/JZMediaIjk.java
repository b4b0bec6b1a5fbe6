package com.drarivan.eyecar.View.CustomMedia;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/** The "ijk" engine of the player; ijkplayer can't be had here, so it plays with Jzvd's Android MediaPlayer engine. */
public class JZMediaIjk extends JZMediaSystem {
    /**
     * Takes the player it serves; all playback is JZMediaSystem's own.
     */
    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }
}
