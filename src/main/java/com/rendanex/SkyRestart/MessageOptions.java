/*
 * Holds title and action-bar timing values as static ints, filled from the shared flat-file config
 * by reloadOptions. They read as zero until it first runs.
 */
package com.rendanex.SkyRestart;

import com.rendanex.SkyCore.util.file.FlatFile;

public class MessageOptions {

    public static int ACTION_BAR_PERSIST, TITLE_FADE_IN, TITLE_PERSIST, TITLE_FADE_OUT;

    /**
     * Overwrites all four values at once, so a reload takes effect on the next title that is sent.
     */
    public static void reloadOptions() {
        FlatFile cfg = FlatFile.getInstance();

        ACTION_BAR_PERSIST = cfg.getInt("messages.options.action-bar.persist-time");

        TITLE_FADE_IN = cfg.getInt("messages.options.title.fade-in");
        TITLE_PERSIST = cfg.getInt("messages.options.title.persist-time");
        TITLE_FADE_OUT = cfg.getInt("messages.options.title.fade-out");

    }
}
