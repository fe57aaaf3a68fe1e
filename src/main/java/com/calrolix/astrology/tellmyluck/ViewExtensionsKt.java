package com.calrolix.astrology.tellmyluck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import d.d.b.i;
import d.k;

public final class ViewExtensionsKt {
    public static final View inflate2(ViewGroup $receiver, int layoutId) {
        i.b($receiver, "$receiver");
        // attachToRoot is false: the parent supplies the layout params, but the caller must add
        // the returned view itself.
        return LayoutInflater.from($receiver.getContext()).inflate(layoutId, $receiver, false);
    }

    /**
     * Returns null and shows nothing when the context is null.
     */
    public static final k showToast(Context $receiver, CharSequence charSequence, int duration) {
        i.b(charSequence, "text");
        k result = null;
        if ($receiver != null) {
            Toast.makeText($receiver, charSequence, duration).show();
            result = k.a;
        }
        return result;
    }

    public static k showToast$default(Context $receiver, CharSequence charSequence, int i, int i2, Object obj) {
        // Bit 2 of the mask marks an omitted duration, which then becomes 0, Toast.LENGTH_SHORT.
        if ((i2 & 2) != 0) {
            i = 0;
        }
        return ViewExtensionsKt.showToast($receiver, charSequence, i);
    }

    public static final void show2(View $receiver) {
        i.b($receiver, "$receiver");
        // 0 is View.VISIBLE.
        $receiver.setVisibility(0);
    }

    public static final void hide(View $receiver) {
        i.b($receiver, "$receiver");
        // 8 is View.GONE, so the hidden view also gives up its layout space.
        $receiver.setVisibility(8);
    }
}
