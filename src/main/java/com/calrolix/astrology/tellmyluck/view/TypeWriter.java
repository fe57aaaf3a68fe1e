/*
 * A text view that types text out over time. startTyping stores the full text and a constant part,
 * resets the index to zero, clears the display, and queues mCharacterAdder on its own handler 80
 * ms later. The adder is built with this view as its argument, and the public getters and setters
 * expose the index, text, constant text, handler and delay. cancel() removes the queued adder and
 * leaves on screen whatever text is already shown.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public final class TypeWriter extends AppCompatTextView {

    /**
     * Both constructors fix this at 80 ms.
     */
    private final long mDelay;
    private final Handler mHandler;
    private final Runnable mCharacterAdder;
    private int mIndex;
    private CharSequence mText;
    private CharSequence mConstantText;

    public TypeWriter(Context context) {
        super(context);
        this.mDelay = 80L;
        this.mHandler = new Handler();
        this.mCharacterAdder = new TypeWriterCharacterAdder(this);
    }

    public TypeWriter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mDelay = 80L;
        this.mHandler = new Handler();
        this.mCharacterAdder = new TypeWriterCharacterAdder(this);
    }

    public final void cancel() {
        try {
            this.mHandler.removeCallbacks(this.mCharacterAdder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startTyping(CharSequence text, CharSequence constantText) {
        this.mConstantText = constantText;
        this.mText = text;
        this.mIndex = 0;
        this.setText("");
        // Removing before posting drops any adder still queued from an earlier call, so restarting
        // begins again at index 0 after one fresh 80 ms delay.
        this.mHandler.removeCallbacks(this.mCharacterAdder);
        this.mHandler.postDelayed(this.mCharacterAdder, this.mDelay);
    }

    public final Runnable getCharacterAdder() {
        return this.mCharacterAdder;
    }

    public final CharSequence getConstantText() {
        return this.mConstantText;
    }

    public final long getMDelay() {
        return this.mDelay;
    }

    public final Handler getMHandler() {
        return this.mHandler;
    }

    public final int getMIndex() {
        return this.mIndex;
    }

    public final CharSequence getMText() {
        return this.mText;
    }

    public final void setConstantText(CharSequence constantText) {
        this.mConstantText = constantText;
    }

    public final void setMIndex(int index) {
        this.mIndex = index;
    }

    public final void setMText(CharSequence text) {
        this.mText = text;
    }
}
