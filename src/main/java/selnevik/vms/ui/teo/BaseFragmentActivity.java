/*
 * Reapplies the stored app language through PreferenceUtility at creation and again each time a
 * subclass returns to the foreground.
 */
package selnevik.vms.ui.teo;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import selnevik.vms.util.PreferenceUtility;

/**
 * Base Class for all Fragment based Activities
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtility.setAppLocalLanguage(BaseFragmentActivity.this, "", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceUtility.setAppLocalLanguage(BaseFragmentActivity.this, "", null);
    }
}
