package com.lorvotia.MusicMate.ui.widget;

/**
 * Text changes of a ClearEditText, with the same calls as a TextWatcher.
 */
public interface ITextChangeListener {
    void beforeTextChanged(CharSequence s, int start, int count, int after);

    void onTextChanged(CharSequence s, int start, int before, int count);

    void afterTextChanged(android.text.Editable s);
}
