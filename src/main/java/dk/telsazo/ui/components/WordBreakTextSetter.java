/*
 * Greedily rebuilds the text one line at a time to fit the view's current width, measuring each
 * candidate line with the view's paint and adding explicit newlines. A word too wide for a line of
 * its own is broken at a zero-width space with a hyphen, or left whole if it has none. The result
 * goes to setTextInternal with the original buffer type.
 */
package dk.telsazo.ui.components;

import android.text.TextPaint;
import android.widget.TextView;

/**
 * Re-wraps the text to the width of the view, breaking long words at zero-width spaces
 *
 */
final class WordBreakTextSetter implements Runnable {
    final WordBreakTextView view;
    final CharSequence text;
    final TextView.BufferType bufferType;

    WordBreakTextSetter(WordBreakTextView view, CharSequence text, TextView.BufferType bufferType) {
        this.view = view;
        this.text = text;
        this.bufferType = bufferType;
    }

    @Override
    public final void run() {
        // Null text counts as empty, and repeated spaces produce empty words.
        final String[] words = (text == null ? "" : text.toString()).split(" ");
        String processedText = "";
        String processedLine = "";

        final int width = view.getWidth();
        final TextPaint textPaint = view.getPaint();

        int i = 0;
        while (i < words.length) {
            String word = words[i];

            String prevProcessedLine = processedLine;
            processedLine = processedLine + (processedLine.length() > 0 ? " " : "")
                    + word;

            float lineWidth = textPaint.measureText(processedLine);
            if (lineWidth > width) {
                // An overflow on the first word of a line means that word alone is too wide.
                if (prevProcessedLine.length() <= 0) {
                    // Word is longer than line...
                    if (!word.contains("\u200b")) {
                        // Just let it happen no matter what we do
                        processedText = processedText + word + '\n';
                        processedLine = "";
                    } else {
                        // Break the word at the zero-width spaces
                        String[] wordParts = word.split("\u200b");
                        String line = prevProcessedLine + (prevProcessedLine.length() > 0 ? " " : "");

                        int j;
                        for (j = 0; j < wordParts.length; j++) {
                            String currentPart = wordParts[j];
                            line += currentPart;

                            // The hyphen is measured too, so the broken line still fits. Example:
                            // with parts a, b, c where "ab-" overflows, line becomes "a-\n" and
                            // then "bc" is appended.
                            if (textPaint.measureText(line + '-') > width) {
                                String partlessLine = line.substring(0, line.length() - currentPart.length());
                                line = partlessLine + "-\n";
                                break;
                            }
                        }

                        // Add the rest to next line
                        for (; j < wordParts.length; j++) {
                            line += wordParts[j];
                        }

                        processedLine = "";
                        processedText += line + " ";
                    }
                } else {
                    // The earlier words become a finished line, and the i-- below cancels the next
                    // i++ so the overflowing word starts a new line.
                    processedText = processedText + prevProcessedLine + "\n";
                    processedLine = "";

                    // This word needs to be considered again
                    i--;
                }
            }

            i++;
        }

        // Check if final line has been set yet
        if (!processedText.endsWith(processedLine)) {
            // An empty processedLine always matches endsWith, so nothing is appended.
            processedText += processedLine + " ";
        }

        view.setTextInternal(processedText, bufferType);
    }
}
