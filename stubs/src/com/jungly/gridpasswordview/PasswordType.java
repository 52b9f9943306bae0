package com.jungly.gridpasswordview;

import android.text.InputType;

/**
 * Replacement for GridPasswordView's password kinds; each carries the input type it gives the view.
 */
public enum PasswordType {
    NUMBER(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

    final int inputType;

    PasswordType(int inputType) {
        this.inputType = inputType;
    }
}
