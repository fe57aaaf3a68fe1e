/*
 * One step of a typing animation: each run shows the TypeWriter's constant text followed by the
 * next longer prefix of mText, then reposts this same instance on the TypeWriter's handler after
 * mDelay. All progress lives in the TypeWriter's mIndex, so the runnable itself holds no counter.
 */
package com.calrolix.astrology.tellmyluck.view;

public final class TypeWriterCharacterAdder implements Runnable {

    private final TypeWriter typeWriter;

    TypeWriterCharacterAdder(TypeWriter typeWriter) {
        this.typeWriter = typeWriter;
    }

    @Override
    public void run() {
        CharSequence text = this.typeWriter.getMText();
        CharSequence typedPart;
        if (text != null) {
            int index = this.typeWriter.getMIndex();
            this.typeWriter.setMIndex(index + 1);
            // Shows the first index characters, then advances. For "abc" the prefixes are "", "a",
            // "ab", "abc".
            typedPart = text.subSequence(0, index);
        } else {
            typedPart = null;
        }
        this.typeWriter.setText(this.typeWriter.getConstantText() + "" + typedPart);
        // Once the whole text has been shown, mIndex is length + 1, so no further post is made.
        int nextIndex = this.typeWriter.getMIndex();
        CharSequence currentText = this.typeWriter.getMText();
        int length = 0;
        if (currentText != null) {
            length = currentText.length();
        }

        // keep adding characters until the whole text is shown
        if (nextIndex <= length) {
            // For a three-character text, runs with mIndex 0 to 3 repost, and the run that shows
            // "abc" leaves mIndex at 4, so it stops.
            this.typeWriter.getMHandler().postDelayed(this, this.typeWriter.getMDelay());
        }

    }
}
