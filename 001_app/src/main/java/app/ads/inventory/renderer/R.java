package app.ads.inventory.renderer;

/**
 * The video renderer's drawables, one flat table over the program's resources.
 */
public final class R {
    public static final int o7video_renderer_btn_mute = com.bradedex.mao.application.R.drawable.o7video_renderer_btn_mute;
    public static final int o7video_renderer_btn_unmute = com.bradedex.mao.application.R.drawable.o7video_renderer_btn_unmute;
    public static final int o7video_renderer_btn_replay = com.bradedex.mao.application.R.drawable.o7video_renderer_btn_replay;
    public static final int o7video_renderer_counter_circle = com.bradedex.mao.application.R.drawable.o7video_renderer_counter_circle;
}
