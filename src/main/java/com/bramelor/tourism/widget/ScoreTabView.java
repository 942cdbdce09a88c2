/*
 * A clickable tab row showing a title and description, with an indicator view that is visible
 * while checked and invisible, but still taking space, while unchecked. Clicks go through
 * performClick to toggle, and toggle only ever turns the tab on. Owners therefore uncheck the
 * other tabs through setChecked(false). The listener fires only on real state changes.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;

public class ScoreTabView extends RelativeLayout implements Checkable{

    private TextView titleTv,descTv;
    private View checkView;
    private boolean checked;

    public ScoreTabView(Context context) {
        this(context, null);
    }

    public ScoreTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_score_tab,this,true);
        titleTv=(TextView)findViewById(R.id.titleTV);
        descTv=(TextView)findViewById(R.id.descTv);
        checkView=findViewById(R.id.checkView);
        setClickable(true);
    }

    /**
     * Sets the check state directly without notifying the listener, unlike setChecked.
     */
    public void setDatas(String title,String desc,boolean checked){
        titleTv.setText(title);
        descTv.setText(desc);
        this.checked=checked;
        updateCheckView();
    }

    private void updateCheckView(){
        checkView.setVisibility(checked?VISIBLE:INVISIBLE);
    }

    /**
     * Leaves the checked state and the indicator as they are.
     */
    public void setDatas(String title,String desc){
        titleTv.setText(title);
        descTv.setText(desc);
    }

    public ScoreTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_score_tab,this,true);
        titleTv=(TextView)findViewById(R.id.titleTV);
        descTv=(TextView)findViewById(R.id.descTv);
        checkView=findViewById(R.id.checkView);
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        // Repeated calls with the same value do nothing, so the listener is not told twice.
        if(checked!=this.checked){
            this.checked=checked;
            updateCheckView();
            if (checkedChangeListener!=null)checkedChangeListener.onCheckedChanged(this,checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // A tab that is already checked stays checked when clicked again.
        if(!isChecked()){
            setChecked(!checked);
        }
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means any OnClickListener already sees the new
        // checked state. The click sound is played here only when no click listener handled the
        // event.
        toggle();
        final boolean handled = super.performClick();
        if (!handled) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }

    private CheckedChangeListener checkedChangeListener;

    public void setOnCheckedChangeListener(CheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public interface CheckedChangeListener{
        void onCheckedChanged(ScoreTabView scoreTabView,boolean checked);
    }
}
