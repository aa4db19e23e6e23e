/*
 * Runs a fullscreen, title-less three-slide introduction built on the AppIntro library, with
 * localized Skip and Done labels. Pressing Skip or Done calls handleClick on a SplashActivity
 * instance held as an AppIntroCallback and then finishes the screen, so both exits take the same
 * path.
 */
package selnevik.vms.ui;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;

import selnevik.vms.ui.appintro.AppIntroCallback;
import selnevik.vms.ui.appintro.IntroFragment1;
import selnevik.vms.ui.appintro.IntroFragment2;
import selnevik.vms.ui.appintro.IntroFragment3;

import targeteveryone.teo.R;

public class MyAppIntro extends AppIntro {

    SplashActivity clickHandler = new SplashActivity();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The title feature must be requested before super.onCreate sets up the content view;
        // Android rejects requestWindowFeature once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        addSlide(new IntroFragment1());
        addSlide(new IntroFragment2());
        addSlide(new IntroFragment3());
        setSkipText(getResources().getText(R.string.skip));
        setDoneText(getResources().getText(R.string.done));
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Runs after the library's own skip handling and before finish is requested, so the
        // callback acts while this screen is still open.
        onClick(clickHandler);
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        onClick(clickHandler);
        finish();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }


    public void onClick(AppIntroCallback cb) {
        cb.handleClick();
    }
}
