/*
 * Controls a language-flag button and its card that live in the host activity's layout, not in the
 * fragment's own view. The button appears only when the host is one of the listed activity types
 * and the fragment is one of the three music fragments. In that case the flag image comes from a
 * stored URI and a tap opens the language selection screen. Any other fragment in those hosts
 * hides the button. onResume reloads the flag, so the picture follows the stored preference after
 * the user comes back.
 */
package selnevik.vms.ui.teo;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import selnevik.vms.ui.HomeScreenActivityTEO;
import selnevik.vms.util.LocaleHelper;
import selnevik.vms.util.PreferenceUtility;

import java.util.Objects;

import targeteveryone.teo.R;

/**
 * Fragment base class; subclasses decide by their type whether the shared language button is
 * shown.
 */
public class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";
    /**
     * Looked up in the host activity by id, so they are null when the host layout lacks them.
     * onResume relies on that null.
     */
    ImageView button_language_filter, moreOptionButton;
    CardView mCardView;
    SharedPreferences prefs = null;
    LocaleHelper localeManager = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instanceof is false for a null activity, so the later checks also rule out a missing
        // host even without their own null test.
        if ((getActivity() != null && getActivity() instanceof HomeScreenActivityTEO) ||
                (getActivity() != null &&
                        getActivity() instanceof SpeakerMaskActivity || getActivity() instanceof CategoryMaskActivity ||
                        getActivity() instanceof LaunchFromStoreDetailActivity ||
                        getActivity() instanceof MusicTrackPlayActivity)) {
            button_language_filter = getActivity().findViewById(R.id.filter_button_language);
            moreOptionButton = getActivity().findViewById(R.id.more_button);
            mCardView = getActivity().findViewById(R.id.filter_container);
            // If either view is missing, nothing is changed and onResume later skips the flag as
            // well.
            if (button_language_filter != null && mCardView != null) {
                if (this instanceof MusicHomeFragment || this instanceof MusicSpeakersFragment
                        || this instanceof MusicCategoriesFragment) {
                    String flag_uri = "";
                    flag_uri = PreferenceUtility.getPrefsForTOApp(getActivity(), "pref_key_language_flag");
                    // An empty stored URI leaves the button's current image in place; Glide is
                    // only asked to load a real URI.
                    if (!flag_uri.equalsIgnoreCase("")) {
                        Glide.with(getActivity()).load(flag_uri).centerCrop().placeholder(R.drawable.logo).priority(Priority.HIGH)
                                .into(button_language_filter);
                    }
                    button_language_filter.setVisibility(View.VISIBLE);
                    mCardView.setVisibility(View.VISIBLE);
                    button_language_filter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity());
                            final Intent intent = new Intent(getActivity(), LanguageSelectionActivity.class);
                            // The "start" extra tells the language screen which host it came from.
                            // Hosts not named here send no extra.
                            if (getActivity() instanceof HomeScreenActivityTEO) {
                                intent.putExtra("start", "home");
                            } else if (getActivity() instanceof CategoryMaskActivity) {
                                intent.putExtra("start", "category");
                            } else if (getActivity() instanceof SpeakerMaskActivity) {
                                intent.putExtra("start", "speaker");
                            }
                            startActivity(intent, options.toBundle());
                        }
                    });
                } else {
                    // Non-music fragments hide both views, since they belong to the host and can
                    // stay visible from an earlier fragment.
                    button_language_filter.setVisibility(View.GONE);
                    mCardView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Non-null only when onCreate found the button, so fragments in other hosts skip the
        // reload.
        if (button_language_filter != null) {
            if (this instanceof MusicHomeFragment
                    || this instanceof MusicSpeakersFragment
                    || this instanceof MusicCategoriesFragment) {
                String flag_uri = "";
                flag_uri = PreferenceUtility.getPrefsForTOApp(Objects.requireNonNull(getActivity()), "pref_key_language_flag");
                if (!flag_uri.equalsIgnoreCase("")) {
                    // Reloaded on each resume so a flag chosen on the language screen shows when
                    // the user comes back.
                    Glide.with(getActivity()).load(flag_uri).centerCrop().placeholder(R.drawable.logo).into(button_language_filter);
                }
            }
        }

    }
}
