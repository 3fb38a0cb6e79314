package com.galvozo.abotademo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvozo.abotademo.R;
import com.galvozo.abotademo.config.AppConfig;
import com.galvozo.abotademo.config.LanguageManager;
import com.galvozo.abotademo.databinding.ActivityFirmwarePickerBinding;
import com.galvozo.abotademo.databinding.ItemFirmwareModelBinding;
import com.galvozo.abotademo.model.FirmwareCategory;
import com.galvozo.abotademo.model.FirmwareModel;
import com.galvozo.abotademo.net.FirmwareRepository;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lets the user pick a firmware model, first by category and then by model, and
 * returns the chosen model (id, name, code, BT name, BLE flag, image URL) to the
 * caller as the activity result.
 */
public class FirmwarePickerActivity extends AppCompatActivity {

    public static final String EXTRA_MODEL_ID = "EXTRA_MODEL_ID";
    public static final String EXTRA_MODEL_NAME = "EXTRA_MODEL_NAME";
    /** The model's code: always carried back as part of the result, but only shown in
     *  the list when the debug menu has been unlocked
     *  (see {@link AppConfig#isDebugMenuUnlocked()}). */
    public static final String EXTRA_MODEL_CODE = "EXTRA_MODEL_CODE";
    public static final String EXTRA_BT_NAME = "EXTRA_BT_NAME";
    public static final String EXTRA_IS_BLE = "EXTRA_IS_BLE";
    /** The picked model's image URL. */
    public static final String EXTRA_MODEL_IMAGE = "EXTRA_MODEL_IMAGE";

    private ActivityFirmwarePickerBinding binding;
    private FirmwareRepository repository;
    private ModelAdapter adapter;

    private final List<FirmwareModel> models = new ArrayList<>();
    /**
     * -1 means no category has been picked yet. No category id is expected to be -1, so the first
     * load falls back to the first category.
     */
    private int selectedCategoryId = -1;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFirmwarePickerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.firmware_picker_title);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        repository = new FirmwareRepository(this);
        adapter = new ModelAdapter();
        binding.modelList.setLayoutManager(new LinearLayoutManager(this));
        binding.modelList.setAdapter(adapter);

        binding.statusRetry.setOnClickListener(v -> reload());
        binding.swipeRefresh.setOnRefreshListener(this::reload);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so changed connection settings take effect.
        reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        repository.shutdown();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void reload() {
        // Keep whatever category the user had selected across a reload —
        // `selectedCategoryId` outlives the list itself.
        loadCategories(selectedCategoryId);
    }

    private void loadCategories(int preferredCategoryId) {
        // While the swipe-to-refresh spinner is running, the status panel is left alone, so the
        // user never sees two loading indicators at once.
        if (!binding.swipeRefresh.isRefreshing()) {
            showStatus(getString(R.string.firmware_picker_loading), true, false);
        }
        repository.loadCategories(new FirmwareRepository.Callback<List<FirmwareCategory>>() {
            @Override
            public void onSuccess(List<FirmwareCategory> categories) {
                binding.swipeRefresh.setRefreshing(false);
                if (categories.isEmpty()) {
                    binding.categoryContainer.removeAllViews();
                    models.clear();
                    adapter.notifyDataSetChanged();
                    showStatus(getString(R.string.firmware_picker_empty), false, false);
                    return;
                }
                buildCategoryChips(categories);
                FirmwareCategory target = null;
                for (FirmwareCategory c : categories) {
                    if (c.id == preferredCategoryId) { target = c; break; }
                }
                // force=true re-fetches the models even when the id has not changed, because a
                // reload must refresh the list of the category that stays selected. If the stored
                // id has vanished from the server, the first category is used.
                selectCategory(target != null ? target : categories.get(0), true);
            }

            @Override
            public void onError(String message) {
                binding.swipeRefresh.setRefreshing(false);
                // Adds the server base URL to the error so a wrong connection setting shows up,
                // and offers a retry.
                showStatus(message + "\n\n"
                        + getString(R.string.firmware_picker_server_label, AppConfig.get(FirmwarePickerActivity.this).getBaseUrl()),
                        false, true);
            }
        });
    }

    private void buildCategoryChips(List<FirmwareCategory> categories) {
        binding.categoryContainer.removeAllViews();
        for (FirmwareCategory category : categories) {
            TextView chip = new TextView(this);
            chip.setText(category.name);
            chip.setTextSize(14);
            chip.setPadding(dp(16), dp(8), dp(16), dp(8));
            chip.setBackgroundResource(R.drawable.bg_category_chip);
            chip.setTextColor(getResources().getColorStateList(R.color.category_chip_text, getTheme()));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(dp(8));
            chip.setLayoutParams(params);
            chip.setOnClickListener(v -> selectCategory(category, false));
            // The category id is stored as a boxed Integer tag. selectCategory compares it with
            // Integer.valueOf, so the tag must stay an Integer and not some other number type.
            chip.setTag(category.id);
            binding.categoryContainer.addView(chip);
        }
    }

    private void selectCategory(FirmwareCategory category, boolean force) {
        // A tap on the chip that is already selected does nothing. Only forced calls from a reload
        // fetch again.
        if (selectedCategoryId == category.id && !force) return;
        selectedCategoryId = category.id;
        for (int i = 0; i < binding.categoryContainer.getChildCount(); i++) {
            View child = binding.categoryContainer.getChildAt(i);
            // Each chip's selected state is updated so that exactly the chip whose tag matches is
            // highlighted.
            child.setSelected(Integer.valueOf(category.id).equals(child.getTag()));
        }

        if (!binding.swipeRefresh.isRefreshing()) {
            showStatus(getString(R.string.firmware_picker_loading), true, false);
        }
        // A response for a category that is no longer selected is dropped, so a quick switch of
        // chips never fills the list with the models of the category tapped before.
        repository.loadModels(category.id, new FirmwareRepository.Callback<List<FirmwareModel>>() {
            @Override
            public void onSuccess(List<FirmwareModel> list) {
                if (category.id != selectedCategoryId) return;
                models.clear();
                models.addAll(list);
                adapter.notifyDataSetChanged();
                if (list.isEmpty()) {
                    showStatus(getString(R.string.firmware_picker_series_empty), false, false);
                } else {
                    showStatus(null, false, false);
                }
            }

            @Override
            public void onError(String message) {
                if (category.id != selectedCategoryId) return;
                // The list is emptied on error so that models from the previous category cannot be
                // picked under the new chip.
                models.clear();
                adapter.notifyDataSetChanged();
                showStatus(message, false, true);
            }
        });
    }

    /** Shows a centered spinner/message/retry panel, or hides it (and shows the list)
     *  when {@code message} is null. */
    private void showStatus(String message, boolean spinner, boolean retry) {
        if (message == null) {
            binding.statusPanel.setVisibility(View.GONE);
            binding.modelList.setVisibility(View.VISIBLE);
            return;
        }
        binding.statusPanel.setVisibility(View.VISIBLE);
        // While loading or showing a retry, the list is made INVISIBLE and not GONE, so the layout
        // keeps its space. A plain message, such as "no models", leaves the list visible.
        binding.modelList.setVisibility(spinner || retry ? View.INVISIBLE : View.VISIBLE);
        binding.statusText.setText(message);
        binding.statusProgress.setVisibility(spinner ? View.VISIBLE : View.GONE);
        binding.statusRetry.setVisibility(retry ? View.VISIBLE : View.GONE);
    }

    private void onModelChosen(FirmwareModel model) {
        Intent result = new Intent();
        result.putExtra(EXTRA_MODEL_ID, model.id);
        result.putExtra(EXTRA_MODEL_NAME, model.name);
        result.putExtra(EXTRA_MODEL_CODE, model.code);
        result.putExtra(EXTRA_BT_NAME, model.btName);
        // The BLE flag is stored as a boolean taken from isBle(). Callers read it with
        // getBooleanExtra.
        result.putExtra(EXTRA_IS_BLE, model.isBle());
        result.putExtra(EXTRA_MODEL_IMAGE, model.imageUrl);
        setResult(RESULT_OK, result);
        finish();
    }

    private int dp(int value) {
        // Converts dp to pixels and rounds to the nearest pixel. For example, 16dp at density 2.75
        // gives 44px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Shows {@code model}'s image large in a dialog. No-op when the model has no image. */
    private void showImagePreview(FirmwareModel model) {
        if (model.imageUrl == null || model.imageUrl.isEmpty()) return;
        ImageView preview = new ImageView(this);
        int pad = dp(8);
        preview.setPadding(pad, pad, pad, pad);
        preview.setAdjustViewBounds(true);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Image URLs may be relative, so they are resolved against the configured base URL before
        // loading.
        String url = AppConfig.get(this).absoluteUrl(model.imageUrl);
        Picasso.get().load(url).placeholder(android.R.drawable.ic_menu_gallery).error(android.R.drawable.ic_menu_report_image).into(preview);
        new AlertDialog.Builder(this)
                .setTitle(model.displayName())
                .setView(preview)
                .setPositiveButton(R.string.dialog_close, null)
                .show();
    }

    /** One row of the model list: name, key features (prefixed by the code when the
     *  debug menu is unlocked), the matched firmware version (or a "no firmware" state)
     *  and a thumbnail. Tap selects the model; long-press previews its image. */
    private class ModelAdapter extends RecyclerView.Adapter<ModelAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemFirmwareModelBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            FirmwareModel model = models.get(position);
            holder.binding.modelName.setText(model.name);
            // A null keyFeatures is treated as empty so that the code can still be shown alone.
            String features = model.keyFeatures == null ? "" : model.keyFeatures;
            // The model code is shown only once the debug menu has been unlocked
            // (see AppConfig#isDebugMenuUnlocked).
            if (AppConfig.get(FirmwarePickerActivity.this).isDebugMenuUnlocked() && !TextUtils.isEmpty(model.code)) {
                // For example, code "X1" with features "ANC" reads "X1 · ANC". With no features,
                // it reads just "X1".
                features = TextUtils.isEmpty(features) ? model.code : (model.code + " · " + features);
            }
            holder.binding.modelMeta.setText(features);

            if (model.firmware == null) {
                holder.binding.modelFirmware.setText(R.string.model_no_firmware);
                holder.binding.modelFirmware.setTextColor(
                        ContextCompat.getColor(FirmwarePickerActivity.this, R.color.state_warning));
            } else {
                holder.binding.modelFirmware.setText(getString(R.string.model_firmware_label, model.firmware.displayVersion));
                holder.binding.modelFirmware.setTextColor(
                        ContextCompat.getColor(FirmwarePickerActivity.this, R.color.brand_primary));
            }

            if (model.imageUrl != null && !model.imageUrl.isEmpty()) {
                Picasso.get()
                        .load(AppConfig.get(FirmwarePickerActivity.this).absoluteUrl(model.imageUrl))
                        .placeholder(android.R.drawable.ic_menu_gallery)
                        .error(android.R.drawable.ic_menu_report_image)
                        .fit().centerInside()
                        .into(holder.binding.modelImage);
            } else {
                // The image is cleared explicitly because rows are recycled. Otherwise a row
                // without an image would keep the thumbnail of the model it showed before, and its
                // pending image request is cancelled so it cannot put that thumbnail back later.
                Picasso.get().cancelRequest(holder.binding.modelImage);
                holder.binding.modelImage.setImageDrawable(null);
            }

            // Listeners are set again on every bind so that a recycled row acts on its current
            // model.
            holder.itemView.setOnClickListener(v -> onModelChosen(model));
            // Long-press a row to see its image at full size.
            holder.itemView.setOnLongClickListener(v -> {
                showImagePreview(model);
                // Returning true consumes the long-press, so a normal click is not fired as well.
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ItemFirmwareModelBinding binding;

            Holder(ItemFirmwareModelBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
