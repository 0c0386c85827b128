/*
 * Dialog preference that edits an integer between a minimum and a maximum with a seek bar. The
 * seek bar works on offsets from the minimum, so its range is max - min and every read adds min
 * back. A large text shows the value with a suffix, and a label below switches to special texts at
 * the minimum, the maximum and the default. The value is loaded from storage when the dialog view
 * is built and written back only on a confirmed close.
 */
package dk.lantevik.views;

import android.content.Context;
import android.content.res.Resources;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import dk.lantevik.garralin.R;

public class SeekBarPreference extends DialogPreference implements
        SeekBar.OnSeekBarChangeListener {
    private static final String namespace = "http://schemas.android.com/apk/res/android";
    private int currentValue = 0;
    private final String unitSuffix;
    private final int defaultValue;

    private int minValue;
    private int maxValue;

    private TextView valueView;

    private final Context context;

    private SeekBar seekBar;

    private TextView labelView;
    private final String normalLabel;
    private final String minLabel;
    private final String maxLabel;
    private final String defaultLabel;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // normalLabel and unitSuffix both come from the android:text attribute, falling back to an
        // empty string. min and max are read without a namespace and default to 0 and 100.
        normalLabel = getTextAttribute(attrs, namespace, "");
        unitSuffix = getTextAttribute(attrs, namespace, "");
        defaultValue = attrs.getAttributeIntValue(namespace, "defaultValue", 0);
        minValue = attrs.getAttributeIntValue(null, "min", 0);
        maxValue = attrs.getAttributeIntValue(null, "max", 100);

        final Resources resources = context.getResources();
        minLabel = resources.getString(R.string.acceleration_seekbar_suffix_min);
        maxLabel = resources.getString(R.string.acceleration_seekbar_suffix_max);
        defaultLabel = resources.getString(R.string.acceleration_seekbar_suffix_default);
    }

    private static String getTextAttribute(AttributeSet attrs, String namespace,
            String defaultValue) {
        String attributeValue = attrs.getAttributeValue(namespace, "text");
        return attributeValue != null ? attributeValue : defaultValue;
    }

    @Override
    protected View onCreateDialogView() {
        final LinearLayout.LayoutParams params;
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(6, 6, 6, 6);

        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER_HORIZONTAL);
        valueView.setTextSize(32);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(valueView, params);

        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER_HORIZONTAL);
        labelView.setText(normalLabel);
        layout.addView(labelView);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The persisted value is read before the seek bar range is set. With min 10, max 50 and a
        // value of 30, the bar gets max 40 and progress 20.
        if (shouldPersist())
            currentValue = getPersistedInt(defaultValue);

        seekBar.setMax(maxValue - minValue);
        seekBar.setProgress(currentValue - minValue);
        // Called directly because setProgress does not notify the listener when the progress is
        // already at that value, such as 0 on a new bar.
        updateLabels(currentValue);

        return layout;
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        // Each time the dialog is shown, the bar is reset from currentValue.
        seekBar.setMax(maxValue - minValue);
        seekBar.setProgress(currentValue - minValue);
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        super.onSetInitialValue(restore, defaultValue);
        if (restore) {
            // When restoring, the stored int is used if this preference persists, and 0 otherwise.
            // When not restoring, the framework's default must be an Integer for the cast to
            // succeed.
            currentValue = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
        } else {
            currentValue = (Integer) defaultValue;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        // Also fires for the setProgress calls made while building the dialog. The value is
        // persisted only when the dialog is confirmed and the listener accepts it.
        updateLabels(minValue + progress);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Progress is turned back into a value, e.g. min 10 plus progress 20 gives 30.
        final int value = minValue + seekBar.getProgress();
        if (positiveResult && callChangeListener(new Integer(value)) && shouldPersist())
            persistInt(value);
    }

    private void updateLabels(int value) {
        String label;
        // The checks run in order, so a default equal to min or max shows the min or max label.
        // The value text is the number plus unitSuffix, e.g. 30 with suffix "%" gives "30%".
        if (value == minValue) {
            label = minLabel;
        } else if (value == maxValue) {
            label = maxLabel;
        } else if (value == this.defaultValue) {
            label = this.defaultLabel;
        } else {
            label = normalLabel;
        }

        labelView.setText(label);
        valueView.setText(value + unitSuffix);
    }

    public void onStartTrackingTouch(SeekBar seek) {
    }

    public void onStopTrackingTouch(SeekBar seek) {
    }

}
