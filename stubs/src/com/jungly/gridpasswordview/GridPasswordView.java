/*
 * Caps input at six characters through a length filter and starts in number mode; after every
 * edit, including clearPassword, the listener gets the whole text, plus onInputFinish whenever
 * exactly six characters remain.
 */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Replacement for GridPasswordView: a masked six-character password field. Its listener hears the
 * text after every change, and hears it once more when the sixth character is entered.
 */
public class GridPasswordView extends EditText {

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    private static final int LENGTH = 6;

    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
        setPasswordType(PasswordType.NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                String psw = s.toString();
                listener.onTextChanged(psw);
                if (psw.length() == LENGTH) {
                    listener.onInputFinish(psw);
                }
            }
        });
    }

    public void setPasswordType(PasswordType type) {
        setInputType(type.inputType);
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void clearPassword() {
        setText("");
    }
}
