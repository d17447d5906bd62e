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

/**
 * A CheckBoxPreference drawn as two buttons, off and on, whose backgrounds, icons and label
 * colours follow the checked state.
 */
public class ImgTogglePreference extends CheckBoxPreference {
    private int offLabelRes;
    private int onLabelRes;
    private int offIconCheckedRes;
    private int onIconCheckedRes;
    private int onIconUncheckedRes;
    private int offIconUncheckedRes;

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
    private int uncheckedTextColor;

    public static void refreshState(ImgTogglePreference preference) {
        preference.applyCheckedState();
    }

    public ImgTogglePreference(Context context) {
        this(context, null);
    }

    public ImgTogglePreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attributes are read by fixed index 0 to 11 in the order of
        // R.styleable.ImgTogglePreference. Icons and labels fall back to the platform stars and
        // yes/no. The backgrounds have no fallback and stay null when unset.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ImgTogglePreference);
        offIconUncheckedRes = obtainStyledAttributes.getResourceId(0, android.R.drawable.star_on);
        offIconCheckedRes = obtainStyledAttributes.getResourceId(1, android.R.drawable.star_off);
        offLabelRes = obtainStyledAttributes.getResourceId(2, android.R.string.no);
        onIconCheckedRes = obtainStyledAttributes.getResourceId(3, android.R.drawable.star_on);
        onIconUncheckedRes = obtainStyledAttributes.getResourceId(4, android.R.drawable.star_off);
        onLabelRes = obtainStyledAttributes.getResourceId(5, android.R.string.yes);
        offBgUnchecked = obtainStyledAttributes.getDrawable(6);
        offBgChecked = obtainStyledAttributes.getDrawable(7);
        onBgChecked = obtainStyledAttributes.getDrawable(8);
        onBgUnchecked = obtainStyledAttributes.getDrawable(9);
        uncheckedTextColor = obtainStyledAttributes.getColor(10, context.getResources().getColor(R.color.DeepGreyBlue));
        checkedTextColor = obtainStyledAttributes.getColor(11, context.getResources().getColor(R.color.Azure));
        obtainStyledAttributes.recycle();
    }

    /**
     * The default style argument is ignored.
     */
    public ImgTogglePreference(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet);
    }

    protected void onBindView(View view) {
        super.onBindView(view);
        view.findViewById(R.id.preference_img_toggle_container).setVisibility(View.VISIBLE);
        // The platform checkbox widget is hidden so that only the two buttons show.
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
        // The views must be bound before applyCheckedState runs. Calling refreshState before the
        // first bind would reach null views.
        applyCheckedState();
    }

    private void applyCheckedState() {
        boolean checked = this.isChecked();
        Drawable offBackground = checked ? offBgChecked : offBgUnchecked;
        Drawable onBackground = checked ? onBgChecked : onBgUnchecked;
        offButton.setBackgroundDrawable(offBackground);
        onButton.setBackgroundDrawable(onBackground);
        offIcon.setImageResource(checked ? offIconCheckedRes : offIconUncheckedRes);
        onIcon.setImageResource(checked ? onIconCheckedRes : onIconUncheckedRes);
        offLabel.setTextColor(checked ? checkedTextColor : uncheckedTextColor);
        // The label colours are inverted between the two buttons. When checked, the off label gets
        // checkedTextColor and the on label gets uncheckedTextColor; when unchecked, it is the
        // other way round.
        onLabel.setTextColor(checked ? uncheckedTextColor : checkedTextColor);
    }
}
