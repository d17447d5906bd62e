/*
 * Draws a checkbox preference as two side-by-side buttons, "off" and "on". Their backgrounds,
 * icons and label colors follow the checked state. The constructor reads all resources from styled
 * attributes. onBindView finds the row's views, hides the stock checkbox, wires the two click
 * listeners, sets the labels and applies the current state. The listeners and refreshState reapply
 * that state through applyCheckedState. That method uses view fields that are set only in
 * onBindView, so it must not run before the first bind.
 */
package de.meldalio.as.roamingmanager.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.meldalio.as.roamingmanager.R;

import unnamed.ImgTogglePreferenceOffListener;
import unnamed.ImgTogglePreferenceOnListener;

public class ImgTogglePreference extends CheckBoxPreference {
    private int offLabelRes;
    private int onLabelRes;
    private int offIconCheckedRes;
    private int onIconCheckedRes;
    private int onIconUncheckedRes;
    private int offIconUncheckedRes;

    /**
     * Null until onBindView runs, and replaced on every bind, because each bind can supply a new
     * row view.
     */
    private ImageView offIcon;
    private ImageView onIcon;
    private TextView offLabel;
    private TextView onLabel;

    private View onButton;
    private View offButton;
    private Drawable offBgUnchecked;
    private Drawable offBgChecked;
    private Drawable onBgChecked;
    private Drawable onBgUnchecked;
    private int checkedTextColor;
    /**
     * Default colors: DeepGreyBlue for unchecked text and Azure for checked text.
     */
    private int uncheckedTextColor;

    /**
     * Static entry point for the click listeners; it needs a bound view.
     */
    public static void refreshState(ImgTogglePreference preference) {
        preference.applyCheckedState();
    }

    public ImgTogglePreference(Context context) {
        this(context, null);
    }

    public ImgTogglePreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attributes are read by their index in R.styleable.ImgTogglePreference. Icons and labels
        // fall back to the platform stars and yes/no. The backgrounds have no fallback and stay
        // null when unset.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.ImgTogglePreference);
        // With no attributes set, unchecked shows star_on on the off button and star_off on the on
        // button; checked reverses both.
        offIconUncheckedRes = attributes.getResourceId(R.styleable.ImgTogglePreference_offIconUnchecked, android.R.drawable.star_on);
        offIconCheckedRes = attributes.getResourceId(R.styleable.ImgTogglePreference_offIconChecked, android.R.drawable.star_off);
        offLabelRes = attributes.getResourceId(R.styleable.ImgTogglePreference_offLabel, android.R.string.no);
        onIconCheckedRes = attributes.getResourceId(R.styleable.ImgTogglePreference_onIconChecked, android.R.drawable.star_on);
        onIconUncheckedRes = attributes.getResourceId(R.styleable.ImgTogglePreference_onIconUnchecked, android.R.drawable.star_off);
        onLabelRes = attributes.getResourceId(R.styleable.ImgTogglePreference_onLabel, android.R.string.yes);
        offBgUnchecked = attributes.getDrawable(R.styleable.ImgTogglePreference_offBackgroundUnchecked);
        offBgChecked = attributes.getDrawable(R.styleable.ImgTogglePreference_offBackgroundChecked);
        onBgChecked = attributes.getDrawable(R.styleable.ImgTogglePreference_onBackgroundChecked);
        onBgUnchecked = attributes.getDrawable(R.styleable.ImgTogglePreference_onBackgroundUnchecked);
        uncheckedTextColor = attributes.getColor(R.styleable.ImgTogglePreference_uncheckedTextColor, context.getResources().getColor(R.color.DeepGreyBlue));
        checkedTextColor = attributes.getColor(R.styleable.ImgTogglePreference_checkedTextColor, context.getResources().getColor(R.color.Azure));
        attributes.recycle();
    }

    /**
     * The defStyle argument is not passed on, so styling comes only from the attribute set.
     */
    public ImgTogglePreference(Context context, AttributeSet attributeSet, int defStyle) {
        this(context, attributeSet);
    }

    protected void onBindView(View view) {
        super.onBindView(view);
        // Shows the custom toggle container and hides the platform widget frame, which would
        // otherwise hold the stock checkbox.
        view.findViewById(R.id.preference_img_toggle_container).setVisibility(View.VISIBLE);
        view.findViewById(android.R.id.widget_frame).setVisibility(View.GONE);
        offButton = view.findViewById(R.id.toggle_button_off);
        offButton.setOnClickListener(new ImgTogglePreferenceOffListener(this));
        onButton = view.findViewById(R.id.toggle_button_on);
        onButton.setOnClickListener(new ImgTogglePreferenceOnListener(this));
        offIcon = view.findViewById(R.id.toggle_button_off_icon);
        onIcon = view.findViewById(R.id.toggle_button_on_icon);
        offLabel = view.findViewById(R.id.toggle_button_off_label);
        offLabel.setText(offLabelRes);
        onLabel = view.findViewById(R.id.toggle_button_on_label);
        onLabel.setText(onLabelRes);
        // Runs last, after every view field it reads is assigned.
        applyCheckedState();
    }

    private void applyCheckedState() {
        boolean checked = this.isChecked();
        // A background attribute left unset is null here, so setBackgroundDrawable clears that
        // button's background.
        Drawable offBackground = checked ? offBgChecked : offBgUnchecked;
        Drawable onBackground = checked ? onBgChecked : onBgUnchecked;
        offButton.setBackgroundDrawable(offBackground);
        onButton.setBackgroundDrawable(onBackground);
        offIcon.setImageResource(checked ? offIconCheckedRes : offIconUncheckedRes);
        onIcon.setImageResource(checked ? onIconCheckedRes : onIconUncheckedRes);
        // The two labels get opposite colors. With the defaults, checked gives an Azure off label
        // and a DeepGreyBlue on label; unchecked gives the reverse.
        offLabel.setTextColor(checked ? checkedTextColor : uncheckedTextColor);
        onLabel.setTextColor(checked ? uncheckedTextColor : checkedTextColor);
    }
}
