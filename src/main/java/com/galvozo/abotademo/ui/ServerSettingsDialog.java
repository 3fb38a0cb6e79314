/*
 * Builds a vertical form in code with a hint and two single-line inputs prefilled from AppConfig,
 * and on Save writes the normalized URL and trimmed API key back before running the optional
 * callback. Cancel writes nothing.
 */
package com.galvozo.abotademo.ui;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvozo.abotademo.R;
import com.galvozo.abotademo.config.AppConfig;

/**
 * "Connection settings" dialog for editing the server base URL and the optional
 * API key.
 */
public final class ServerSettingsDialog {

    private ServerSettingsDialog() {}

    /**
     * @param onSaved run after the settings are saved; may be null.
     */
    public static void show(Context context, Runnable onSaved) {
        AppConfig config = AppConfig.get(context);

        // Converts 20dp to pixels by display density; at density 2.0 this gives 40px side padding
        // and 20px top padding.
        int pad = Math.round(20 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad / 2, pad, 0);

        TextView hint = new TextView(context);
        hint.setText(R.string.settings_hint);
        hint.setTextSize(13);
        hint.setPadding(0, 0, 0, pad / 2);
        box.addView(hint);

        EditText urlInput = new EditText(context);
        urlInput.setHint(R.string.settings_url_hint);
        // A text class with the URI variation gives the URL keyboard.
        urlInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        urlInput.setText(config.getBaseUrl());
        urlInput.setSingleLine(true);
        box.addView(urlInput);

        EditText apiKeyInput = new EditText(context);
        apiKeyInput.setHint(R.string.settings_api_key_hint);
        apiKeyInput.setInputType(InputType.TYPE_CLASS_TEXT);
        apiKeyInput.setText(config.getApiKey());
        apiKeyInput.setSingleLine(true);
        box.addView(apiKeyInput);

        new AlertDialog.Builder(context)
                .setTitle(R.string.settings_title)
                .setView(box)
                .setPositiveButton(R.string.settings_save, (d, w) -> {
                    // The callback runs only after both setters have been called, so onSaved sees
                    // the new URL and key.
                    config.setBaseUrl(normalize(urlInput.getText().toString()));
                    // The key is trimmed but otherwise saved as typed, so clearing the field saves
                    // an empty key.
                    config.setApiKey(apiKeyInput.getText().toString().trim());
                    if (onSaved != null) onSaved.run();
                })
                .setNegativeButton(R.string.settings_cancel, null)
                .show();
    }

    /** Trims whitespace, prepends http:// when no scheme is given and strips trailing
     *  slashes. */
    private static String normalize(String url) {
        // Null becomes empty, and blank input is returned as empty rather than turned into a bare
        // scheme.
        String trimmed = url == null ? "" : url.trim();
        if (trimmed.isEmpty()) return trimmed;
        if (!trimmed.startsWith("http://") && !trimmed.startsWith("https://")) {
            trimmed = "http://" + trimmed;
        }
        while (trimmed.endsWith("/")) trimmed = trimmed.substring(0, trimmed.length() - 1);
        return trimmed;
    }
}
