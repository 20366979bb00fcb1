/*
 * Lets the user pick the source or target translation language, chosen by the "language_from"
 * intent extra. The list shows recent picks followed by all languages, with "Recent"/"All" sticky
 * headers and a search box. An AsyncTask loads the languages from ConfigLoader JSON and the
 * recents from preferences; refreshList then builds the shown list and marks the stored selection.
 * A pick from the list or from search results saves the language, updates the recents, and leaves
 * through onBackPressed, which writes the recents back. The updatingList and suppressSearch flags
 * stop programmatic query resets from starting a search.
 */
package com.renvora.speakandtranslator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.prefs.AppPreferences;
import app.ids.utils.ConfigLoader;
import app.ids.model.LanguageModel;
import app.ids.model.LanguageModelList;

import app.translator.adapter.LanguageListAdapter;
import app.translator.adapter.LanguageRecyclerAdapter;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renvora.helper.AdManager;
import com.renvora.helper.AppHelper;
import com.renvora.helper.DividerDecoration;
import com.renvora.helper.StickyHeaderDecoration;
import com.renvora.speakandtranslator.englishalltranslationlanguages.Global;
import com.renvora.speakandtranslator.englishalltranslationlanguages.R;
import com.renvora.speakandtranslator.englishalltranslationlanguages.databinding.LanguageSelectionBinding;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectionActivity extends BaseActivity implements SearchView.OnQueryTextListener, LanguageListAdapter.LanguageListListener {

    private LanguageSelectionBinding binding;
    private LanguageListAdapter searchAdapter;
    private LanguageRecyclerAdapter languageAdapter;
    /**
     * true edits the "from" language and false the "to" language. It is set from the intent extra
     * when extras exist; otherwise it stays true.
     */
    private boolean isFromMode = true;
    /**
     * Raised while refreshList runs, so the query reset it performs is ignored by
     * onQueryTextChange.
     */
    private boolean updatingList = false;
    /**
     * Set before a programmatic query reset after a search pick. The next onQueryTextChange
     * consumes and clears it. While it is set, a pending updateEmptyState leaves the views alone.
     */
    private boolean suppressSearch = false;
    private SearchView searchView = null;
    /**
     * Kept newest first. Each entry is a copy flagged as recent, so a language can appear both
     * here and in allLanguages.
     */
    private ArrayList<LanguageModel> recentFrom = new ArrayList<>();
    private ArrayList<LanguageModel> recentTo = new ArrayList<>();
    private ArrayList<LanguageModel> allLanguages = new ArrayList<>();
    /**
     * Read by both languageAdapter and the sticky-header callbacks. refreshList clears and refills
     * this same instance because the callbacks hold the reference captured in setupRecyclerView; a
     * new list would never reach them.
     */
    private ArrayList<LanguageModel> displayedLanguages = new ArrayList<>();

    /**
     * Rebuilds the shown rows as the current mode's recents followed by every language, marks the
     * stored selection, scrolls to the top, clears the search and shows the main list. It does
     * nothing until both adapters exist, that is, until loading finishes. Example: two "from"
     * recents and 100 languages give 102 rows, with headers at rows 0 and 2.
     */
    private void refreshList() {

        if (languageAdapter == null || searchAdapter == null) {
            return;
        }

        updatingList = true;
        int selectedId;

        if (isFromMode) {
            // Ids are stored as strings and parsed here; a non-numeric stored value makes parseInt
            // throw.
            selectedId = Integer.parseInt(AppPreferences.getInstance().getString("from_lang_id", "21"));
            languageAdapter.notifyItemRangeChanged(0, displayedLanguages.size());
            displayedLanguages.clear();
            displayedLanguages.addAll(recentFrom);
            displayedLanguages.addAll(allLanguages);
        } else {
            selectedId = Integer.parseInt(AppPreferences.getInstance().getString("to_lang_id", "26"));
            languageAdapter.notifyItemRangeRemoved(0, displayedLanguages.size());
            displayedLanguages.clear();
            displayedLanguages.addAll(recentTo);
            displayedLanguages.addAll(allLanguages);
        }

        languageAdapter.setLanguages(displayedLanguages, selectedId);
        searchAdapter.setSelectedLanguageId(selectedId);
        binding.dataRecycler.smoothScrollToPosition(0);

        if (searchView != null) {
            // Resetting the query calls onQueryTextChange, which sees updatingList and skips
            // filtering.
            searchView.setQuery("", false);
            searchView.clearFocus();
        }

        if (binding.recordsList.getVisibility() == View.VISIBLE) {
            binding.recordsList.setVisibility(View.GONE);
            binding.dataRecycler.setVisibility(View.VISIBLE);
        }

        updatingList = false;
    }

    /**
     * A header starts at row 0 and wherever a row's recent flag differs from the row above.
     * Example: rows 0–1 recent and row 2 not gives starts at 0 and 2, titled "Recent" and "All".
     * Rows past the end are never a start and are titled "All".
     */
    private StickyHeaderDecoration.SectionCallbacks createSectionCallbacks(List<LanguageModel> displayedLanguages) {
        return new StickyHeaderDecoration.SectionCallbacks() {
            @Override
            public boolean isSectionStart(int itemPosition) {
                boolean isStart = false;
                try {
                    if (displayedLanguages.size() > itemPosition) {
                        if (itemPosition == 0) {
                            return true;
                        } else {
                            final int currentItemViewType = displayedLanguages.get(itemPosition).isRecent() ? 0 : 1;
                            final int previousItemViewType = displayedLanguages.get(itemPosition - 1).isRecent() ? 0 : 1;
                            isStart = currentItemViewType != previousItemViewType;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return isStart;
            }

            @Override
            public CharSequence getHeaderTitle(int itemPosition) {
                String title = "All";
                try {
                    if (displayedLanguages.size() > itemPosition && displayedLanguages.get(itemPosition).isRecent()) {
                        title = "Recent";
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return title;
            }
        };
    }

    /**
     * Runs on the task's background thread and replaces allLanguages, recentFrom and recentTo. An
     * empty stored string leaves that recents list as it was. A parse exception escapes to
     * doInBackground, which records it.
     */
    private void loadLanguages() {

        String data = ConfigLoader.loadLanguageJson(context);
        allLanguages = AppHelper.getInstance().fromJson(data, LanguageModelList.class).getItems();

        data = AppPreferences.getInstance().getString("from_recent_data", "");
        if (!TextUtils.isEmpty(data)) {
            recentFrom = AppHelper.getInstance().fromJson(data, LanguageModelList.class).getItems();
            for (LanguageModel languageModel : recentFrom) {
                // The section callbacks use this flag to place these rows under "Recent".
                languageModel.setRecent(true);
            }
        }

        data = AppPreferences.getInstance().getString("to_recent_data", "");
        if (!TextUtils.isEmpty(data)) {
            recentTo = AppHelper.getInstance().fromJson(data, LanguageModelList.class).getItems();
            for (LanguageModel languageModel : recentTo) {
                languageModel.setRecent(true);
            }
        }
    }

    /**
     * Must run before loading completes, since onPostExecute and refreshList use languageAdapter.
     */
    private void setupRecyclerView() {

        DividerDecoration dividerDecoration = new DividerDecoration(context, R.drawable.divider);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        binding.dataRecycler.setLayoutManager(layoutManager);
        binding.dataRecycler.addItemDecoration(dividerDecoration);

        final int headerOffset = getResources().getDimensionPixelSize(R.dimen._50sdp);
        StickyHeaderDecoration stickyHeaderDecoration = new StickyHeaderDecoration(headerOffset, false,
                createSectionCallbacks(displayedLanguages));
        binding.dataRecycler.addItemDecoration(stickyHeaderDecoration);

        languageAdapter = new LanguageRecyclerAdapter(context, itemListener);
        binding.dataRecycler.setAdapter(languageAdapter);

    }

    /**
     * Assigned as a field initializer, so it is already set when setupRecyclerView hands it to the
     * adapter.
     */
    private LanguageRecyclerAdapter.LanguageRecyclerListener itemListener = (position, languageModel) -> onLanguageChosen(position, languageModel);

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Saves the chosen language for the current mode. A copy goes to the front of that mode's
     * recents unless one with the same id is already there; an existing entry keeps its place. The
     * list is capped at five: with [A,B,C,D,E], choosing F removes E and gives [F,A,B,C,D].
     */
    private void onLanguageChosen(int pos, LanguageModel languageModel) {

        final LanguageModel chosen = new LanguageModel();
        chosen.copyFrom(languageModel, true);

        if (isFromMode) {

            AppPreferences.getInstance().saveFromLanguage(String.valueOf(chosen.getId()), chosen.getLanguageCode(),
                    chosen.getCountryCode(), chosen.getFlag(), chosen.getLanguageName());

            boolean isAdded = false;
            for (LanguageModel recent : recentFrom) {
                if (recent.getId() == chosen.getId()) {
                    isAdded = true;
                    break;
                }
            }

            if (!isAdded) {
                if (recentFrom.size() > 4) {
                    recentFrom.remove(4);
                }
                recentFrom.add(0, chosen);
            }

        } else {

            AppPreferences.getInstance().saveToLanguage(String.valueOf(chosen.getId()), chosen.getLanguageCode(),
                    chosen.getCountryCode(), chosen.getFlag(), chosen.getLanguageName());

            boolean isAdded = false;
            for (LanguageModel recent : recentTo) {
                if (recent.getId() == chosen.getId()) {
                    isAdded = true;
                    break;
                }
            }

            if (!isAdded) {
                if (recentTo.size() > 4) {
                    recentTo.remove(4);
                }
                recentTo.add(0, chosen);
            }
        }

        // Leaving through onBackPressed writes the updated recents before the activity finishes.
        onBackPressed();
    }

    /**
     * Written under the key that loadLanguages reads, in the same Gson format.
     */
    private void saveRecentFrom() {
        final LanguageModelList languageModelList = new LanguageModelList();
        languageModelList.setItems(recentFrom);
        final String value = AppHelper.getInstance().toJson(languageModelList);
        AppPreferences.getInstance().putString("from_recent_data", value);
    }

    private void saveRecentTo() {
        final LanguageModelList languageModelList = new LanguageModelList();
        languageModelList.setItems(recentTo);
        final String value = AppHelper.getInstance().toJson(languageModelList);
        AppPreferences.getInstance().putString("to_recent_data", value);
    }

    /**
     * Waits 100 ms so the asynchronous filter has usually published its results before getCount is
     * read. The search list is shown only for a non-empty query that has matches; an empty query
     * or no match shows the full list.
     */
    public void updateEmptyState(final String query) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!suppressSearch) {
                    if (TextUtils.isEmpty(query) || searchAdapter.getCount() <= 0) {
                        binding.recordsList.setVisibility(View.GONE);
                        binding.dataRecycler.setVisibility(View.VISIBLE);
                    } else {
                        binding.recordsList.setVisibility(View.VISIBLE);
                        binding.dataRecycler.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }, 100);
    }

    public void loadLanguagesAsync() {
        new LoadLanguagesTask().execute("");
    }

    /**
     * Called from the search results. suppressSearch is set before setQuery, so the resulting
     * onQueryTextChange returns early instead of filtering again.
     */
    @Override
    public void onLanguageSelected(int pos, LanguageModel languageModel) {
        suppressSearch = true;
        searchView.setQuery("", false);
        searchView.clearFocus();
        binding.recordsList.setVisibility(View.GONE);
        binding.dataRecycler.setVisibility(View.VISIBLE);
        onLanguageChosen(pos, languageModel);

        searchView.clearFocus();
    }

    /**
     * onPreExecute shows the progress view, doInBackground calls loadLanguages, and onPostExecute
     * builds the search adapter over allLanguages and calls refreshList on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadLanguagesTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                loadLanguages();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // displayedLanguages is still empty here; refreshList below fills it and passes the
            // stored selection.
            languageAdapter.setLanguages(displayedLanguages, -1);
            searchAdapter = new LanguageListAdapter(context, allLanguages, LanguageSelectionActivity.this);
            binding.recordsList.setAdapter(searchAdapter);

            refreshList();

            binding.progressLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            binding.progressLayout.setVisibility(View.VISIBLE);
        }
    }

    // overriden methods

    @Override
    protected View createContentView() {
        binding = LanguageSelectionBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }
        binding.toolbar.setNavigationIcon(R.drawable.ic_back);
        binding.toolbar.setNavigationOnClickListener(view -> onBackClicked(view));

        // Ads are created only when "is_ad_removed" is false; otherwise the ad container is
        // hidden.
        if (!AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
            adHelper = new AdManager(context, binding.adPlaceholder);
        } else {
            binding.adsInnerLayout.setVisibility(View.GONE);
        }

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Language Selection Screen");
        ((Global) getApplication()).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);

        if (getIntent().getExtras() != null) {
            // getBoolean returns false when extras exist without this key, which selects the "to"
            // mode.
            isFromMode = getIntent().getExtras().getBoolean("language_from");
        }

        if (isFromMode) {
            binding.toolbar.setTitle(R.string.translate_from);
        } else {
            binding.toolbar.setTitle(R.string.translate_to);
        }

        setupRecyclerView();
        // setupRecyclerView must come first, so languageAdapter exists when the load finishes.
        loadLanguagesAsync();
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {

    }

    /**
     * Recents are saved on every exit path that goes through back, including after a language is
     * chosen. A list still empty was never loaded, so the stored one is kept.
     */
    @Override
    public void onBackPressed() {
        if (!recentFrom.isEmpty()) saveRecentFrom();
        if (!recentTo.isEmpty()) saveRecentTo();
        // Reports RESULT_OK whether or not a language was chosen.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // searchView stays null until the menu is created, which is why refreshList checks it.
        searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(this);
        return true;
    }

    /**
     * Restyles the search icon, close icon and text colours each time the menu is prepared, and
     * re-attaches this listener.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) item.getActionView();

        final ImageView searchIcon = searchView.findViewById(androidx.appcompat.R.id.search_button);
        searchIcon.setImageResource(R.drawable.ic_search);

        final ImageView searchCloseIcon = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        searchCloseIcon.setImageResource(R.drawable.ic_close_nav);

        final AutoCompleteTextView searchTextView = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
        searchTextView.setHintTextColor(ContextCompat.getColor(context, R.color.off_white));
        searchTextView.setHint(getString(R.string.action_search));
        searchView.setOnQueryTextListener(this);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to SearchView; filtering already happens as the
        // text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // A flagged change is consumed once: the flag is cleared and no filtering runs.
        if (updatingList || suppressSearch) {
            suppressSearch = false;
            return false;
        }

        // Until loading finishes, searchAdapter is null and typing has no effect.
        if (searchAdapter != null) {
            suppressSearch = false;
            searchAdapter.getFilter().filter(newText);
            updateEmptyState(newText);
        }
        return true;
    }
}
