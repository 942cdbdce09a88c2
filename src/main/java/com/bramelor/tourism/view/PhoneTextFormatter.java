/*
 * Attaches to an EditText as a TextWatcher, caps its length and re-inserts grouping spaces after
 * every edit, while getText returns the text with spaces removed. The first group is firstGroup
 * characters long, and each later group is four.
 */
package com.bramelor.tourism.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号输入格式化：按 3-4-4 用空格分组显示，取值时去掉空格
 */
public class PhoneTextFormatter implements TextWatcher {
    private static final int PHONE_LENGTH = 11;
    private final EditText editText;
    private final int firstGroup;
    private boolean formatting;

    /**
     * @param firstGroup 第一组的位数，之后每4位一组
     */
    public PhoneTextFormatter(EditText editText, int firstGroup) {
        this.editText = editText;
        this.firstGroup = firstGroup;
        // Allows one space between groups: with firstGroup 3, groups = 1 + (8 + 3) / 4 = 3, so the
        // length limit is 11 + 2 = 13 characters.
        int groups = 1 + (PHONE_LENGTH - firstGroup + 3) / 4;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PHONE_LENGTH + groups - 1)});
        editText.addTextChangedListener(this);
    }

    public String getText() {
        return editText.getText().toString().replace(" ", "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == firstGroup || (i > firstGroup && (i - firstGroup) % 4 == 0)) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(s.toString())) {
            // The flag stops the replace below from re-entering this method through the watcher;
            // the caret is then put at the end of the reformatted text.
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            editText.setSelection(s.length());
        }
    }
}
