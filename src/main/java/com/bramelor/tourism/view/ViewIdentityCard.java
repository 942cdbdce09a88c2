/*
 * A compound view that inflates a name label, a name input and an identity-card input into itself
 * and exposes their values. The getters return trimmed input text, and the setters change the
 * label, the hint or the visibility of the parts.
 */
package com.bramelor.tourism.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.widget.MyLoginAnimEditText;

public class ViewIdentityCard extends LinearLayout {

    private TextView nameView;
    private MyLoginAnimEditText nameEdit, identityEdit;

    public ViewIdentityCard(Context context) {
        this(context, null);
    }

    public ViewIdentityCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewIdentityCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_identity_card, this);
        bindViews();
    }

    private void bindViews() {
        nameView = this.findViewById(R.id.name);
        nameEdit = this.findViewById(R.id.name_edit);
        identityEdit = this.findViewById(R.id.indentity_card);
    }

    /**
     * Returns null only when the layout has no name input; otherwise it returns the trimmed text,
     * which may be empty.
     */
    public String getName() {
        return nameEdit != null ? nameEdit.getText().toString().trim() : null;
    }

    public String getIdentity() {
        return identityEdit != null ? identityEdit.getText().toString().trim() : null;
    }

    /**
     * Sets the label text, not the name input.
     */
    public void setName(String name) {
        if (nameView != null) {
            nameView.setText(name);
        }
    }

    /**
     * Unlike the other setters, this does not check for a missing name input.
     */
    public void setHint(String hint) {
        nameEdit.setAnimHint(hint);
    }

    public void setIdentityCardGone() {
        if (identityEdit != null) {
            identityEdit.setVisibility(GONE);
        }
    }

    /**
     * Hides only the name input; the label stays visible.
     */
    public void hidenName() {
        if (nameEdit != null) {
            nameEdit.setVisibility(GONE);
        }
    }

    public MyLoginAnimEditText getNameEdit() {
        return nameEdit;
    }
}
