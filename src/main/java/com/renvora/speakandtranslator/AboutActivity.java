/*
 * Shows the About screen through BaseActivity's hooks. createContentView inflates the view
 * binding. setupViews depends on that binding: it sets the toolbar title and back icon and logs a
 * view-item event to Firebase Analytics under "About Screen".
 */
package com.renvora.speakandtranslator;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvora.speakandtranslator.englishalltranslationlanguages.Global;
import com.renvora.speakandtranslator.englishalltranslationlanguages.R;
import com.renvora.speakandtranslator.englishalltranslationlanguages.databinding.AboutBinding;

public class AboutActivity extends BaseActivity {

    private AboutBinding binding;

    // methods

    private void onNavigateBack(View view) {
        onBackPressed();
    }

    // overriden methods

    @Override
    protected View createContentView() {
        binding = AboutBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            // This clears the title shown through the action bar, so the toolbar.setTitle call
            // must come after it or the clear would undo it.
            getSupportActionBar().setTitle(null);
        }
        binding.toolbar.setTitle(R.string.about_us);
        binding.toolbar.setNavigationIcon(R.drawable.ic_back);
        // The toolbar's back icon takes the same path as the system back press.
        binding.toolbar.setNavigationOnClickListener(this::onNavigateBack);

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "About Screen");
        ((Global) getApplication()).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {
    }
}
