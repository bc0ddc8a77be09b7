package app.ixbenia.video;

import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;
import com.squareup.picasso.Picasso;

import j.f.a.b.f2;
import j.f.a.b.h1;
import j.f.a.b.h2;
import j.f.a.b.i2;
import j.f.a.b.j2;
import j.f.a.b.k2;
import j.f.a.b.l3.w0;
import j.f.a.b.m3.b;
import j.f.a.b.r3.y;
import j.f.a.b.w1;
import j.f.a.b.x1;
import j.f.a.b.y2;
import j.f.a.b.z2;
import ixbenia.model.IxbeNiaVideoItem;

import java.util.List;

public class VideoPlayerListener implements i2.e {

    public final VideoViewHolder videoHolder;
    public final IxbeNiaVideoItem gameUnit;

    public VideoPlayerListener(VideoViewHolder videoHolder, IxbeNiaVideoItem gameUnit) {
        this.videoHolder = videoHolder;
        this.gameUnit = gameUnit;
    }

    /**
     * Only this callback does work. State 4 brings the thumbnail back over the stopped video and
     * clears playing, so a later state 3 can set it again. State 3 sets playing once and never
     * clears it.
     */
    @Override
    public void s(int playbackState) {
        // 4: playback ended, 3: ready
        if (playbackState == 4) {
            VideoViewHolder holder = videoHolder;
            holder.thumbnail.setVisibility(View.VISIBLE);
            // The thumbnail is loaded again from gameUnit.thumbnailUrl every time playback reaches
            // state 4.
            Picasso.get().load(gameUnit.thumbnailUrl).into(holder.thumbnail);
            holder.playing = false;

        } else if (playbackState == 3) {
            VideoViewHolder holder = videoHolder;
            if (!holder.playing) {
                holder.playing = true;
            }
        }
    }

    @Override
    @Deprecated
    public void F(w0 groups, j.f.a.b.n3.o_2 selections) {
        j2.r(this, groups, selections);
    }

    @Override
    public void H(int first, int second) {
        k2.v(this, first, second);
    }

    @Override
    public void I(h2 value) {
        k2.l(this, value);
    }

    @Override
    public void J(@Nullable f2 value) {
        k2.p(this, value);
    }

    @Override
    @Deprecated
    public void K(int value) {
        j2.l(this, value);
    }

    @Override
    public void M(boolean flag) {
        k2.f(this, flag);
    }

    @Override
    public void O(f2 value) {
        k2.o(this, value);
    }

    @Override
    public void Q(float value) {
        k2.z(this, value);
    }

    @Override
    public void R(i2 player, i2.d events) {
        k2.e(this, player, events);
    }

    @Override
    @Deprecated
    public void T(boolean flag, int value) {
        j2.k(this, flag, value);
    }

    @Override
    public void W(@Nullable w1 value, int code) {
        k2.h(this, value, code);
    }

    @Override
    public void a(Metadata metadata) {
        k2.j(this, metadata);
    }

    @Override
    public void b() {
        k2.r(this);
    }

    @Override
    public void b0(boolean flag, int value) {
        k2.k(this, flag, value);
    }

    @Override
    public void c(boolean flag) {
        k2.u(this, flag);
    }

    @Override
    public void d(List<b> list) {
        k2.b(this, list);
    }

    @Override
    public void e(y value) {
        k2.y(this, value);
    }

    @Override
    @Deprecated
    public void f() {
        j2.o(this);
    }

    @Override
    public void g(i2.f_2 first, i2.f_2 second, int value) {
        k2.q(this, first, second, value);
    }

    @Override
    public void h(int value) {
        k2.n(this, value);
    }

    @Override
    @Deprecated
    public void i(boolean flag) {
        j2.d(this, flag);
    }

    @Override
    public void j0(boolean flag) {
        k2.g(this, flag);
    }

    @Override
    public void n(z2 value) {
        k2.x(this, value);
    }

    @Override
    public void onRepeatModeChanged(int value) {
        k2.s(this, value);
    }

    @Override
    public void p(i2.b value) {
        k2.a(this, value);
    }

    @Override
    public void q(y2 value, int code) {
        k2.w(this, value, code);
    }

    @Override
    public void t(h1 value) {
        k2.c(this, value);
    }

    @Override
    public void u(x1 value) {
        k2.i(this, value);
    }

    @Override
    public void x(boolean flag) {
        k2.t(this, flag);
    }

    @Override
    public void y(int value, boolean flag) {
        k2.d(this, value, flag);
    }
}
