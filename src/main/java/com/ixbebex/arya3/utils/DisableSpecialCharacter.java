/*
 * Restricts a text field to letters, digits and spaces, and caps its length.
 */
package com.ixbebex.arya3.utils;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

/** Keeps free-text fields (remarks, comments) to letters, digits and spaces, within a length. */
public class DisableSpecialCharacter {

    public static void disableSpecialCharacter(EditText editText, Context context, int maxLength) {
        InputFilter lettersAndDigits = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetterOrDigit(c) || c == ' ') {
                    kept.append(c);
                }
            }
            // Null accepts the typed text unchanged. Otherwise the kept characters replace it, so
            // pasting "a-b c" inserts "ab c".
            return kept.length() == end - start ? null : kept;
        };
        // Filters run in array order, so the length cap counts only the characters that were kept.
        editText.setFilters(new InputFilter[]{lettersAndDigits, new InputFilter.LengthFilter(maxLength)});
    }
}
