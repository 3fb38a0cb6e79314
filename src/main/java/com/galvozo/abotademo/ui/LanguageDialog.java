/*
 * Shows a single-choice dialog of the supported languages with the stored language code
 * preselected; picking one saves its code to AppConfig, closes the dialog and then calls
 * LanguageManager.apply on the same context.
 */
package com.galvozo.abotademo.ui;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.galvozo.abotademo.R;
import com.galvozo.abotademo.config.AppConfig;
import com.galvozo.abotademo.config.LanguageManager;

/** Language picker dialog; applies the chosen language immediately. */
public final class LanguageDialog {

    private LanguageDialog() {}

    public static void show(Context context) {
        AppConfig config = AppConfig.get(context);
        String[] codes = {"", "zh", "en"}; // "" = follow system
        String[] labels = {context.getString(R.string.language_system), "中文", "English"};

        String current = config.getLanguage();
        // Starts at the first entry, so a stored code that matches none of the listed codes
        // preselects the system option.
        int checked = 0;
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(current)) {
                checked = i;
                break;
            }
        }

        new AlertDialog.Builder(context)
                .setTitle(R.string.language_title)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    // codes and labels are parallel arrays indexed by the same which, so they must
                    // keep the same length and order.
                    config.setLanguage(codes[which]);
                    dialog.dismiss();
                    LanguageManager.apply(context);
                })
                .setNegativeButton(R.string.settings_cancel, null)
                .show();
    }
}
