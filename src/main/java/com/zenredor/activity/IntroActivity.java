/*
 * Shows a three-slide onboarding carousel on top of AppIntro, picking the professional or the
 * customer set of slides from the "is_user_pro" intent extra. onCreate stores that flag in
 * mIsUserPRO before building the slides, and onDonePressed reads the same field to choose which
 * SharedPreferences flag to clear. Pressing done writes false under "firstStartPro" or
 * "firstStartUser" in the default preferences and closes the screen. With the skip button hidden,
 * the user has to page through all three slides to reach done, which is the step that writes the
 * flag.
 */
package com.zenredor.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;
import com.zenredor.R;

public class IntroActivity extends AppIntro {
    /**
     * Stays false when the intent has no extras or no "is_user_pro" key, so either case shows the
     * customer slides.
     */
    private boolean mIsUserPRO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            mIsUserPRO = bundle.getBoolean("is_user_pro", false);

        // PRO user
        if (mIsUserPRO) {
            // Each page gets a title, a description, an image and the same background color.
            // Slides appear in the order they are passed to addSlide below.
            SliderPage slidePro1 = new SliderPage();
            slidePro1.setTitle("Crea il tuo profilo gratis");
            slidePro1.setDescription("Vedi e ricevi le richieste di lavoro in tutta Italia");
            slidePro1.setImageDrawable(R.drawable.pro_step_1);
            slidePro1.setBgColor(ContextCompat.getColor(this, R.color.color_1));

            SliderPage slidePro2 = new SliderPage();
            slidePro2.setTitle("Invia la tua proposta");
            slidePro2.setDescription("Inzia a chattare e conosci il potenziale cliente");
            slidePro2.setImageDrawable(R.drawable.pro_step_2);
            slidePro2.setBgColor(ContextCompat.getColor(this, R.color.color_1));

            SliderPage slidePro3 = new SliderPage();
            slidePro3.setTitle("Ottieni il lavoro");
            slidePro3.setDescription("Adesso impressiona il cliente con un lavoro eccellente");
            slidePro3.setImageDrawable(R.drawable.pro_step_3);
            slidePro3.setBgColor(ContextCompat.getColor(this, R.color.color_1));

            addSlide(AppIntroFragment.newInstance(slidePro1));
            addSlide(AppIntroFragment.newInstance(slidePro2));
            addSlide(AppIntroFragment.newInstance(slidePro3));
        }
        // Normal user
        else {
            SliderPage slideUser1 = new SliderPage();
            slideUser1.setTitle("Pubblica la richiesta");
            slideUser1.setDescription("Indica di cosa hai bisogno in pochi e semplici step");
            slideUser1.setImageDrawable(R.drawable.customer_step_1);
            slideUser1.setBgColor(ContextCompat.getColor(this, R.color.color_1));

            SliderPage slideUser2 = new SliderPage();
            slideUser2.setTitle("Confronta le offerte");
            slideUser2.setDescription("Valuta le proposte degli esperti e chatta con loro");
            slideUser2.setImageDrawable(R.drawable.customer_step_2);
            slideUser2.setBgColor(ContextCompat.getColor(this, R.color.color_1));

            SliderPage slideUser3 = new SliderPage();
            slideUser3.setTitle("Scegli il professionista");
            slideUser3.setDescription("Assegna l'incarico solo se individui il professionista");
            slideUser3.setImageDrawable(R.drawable.customer_step_3);
            slideUser3.setBgColor(ContextCompat.getColor(this, R.color.color_1));

            addSlide(AppIntroFragment.newInstance(slideUser1));
            addSlide(AppIntroFragment.newInstance(slideUser2));
            addSlide(AppIntroFragment.newInstance(slideUser3));
        }

        // Without skip, done is the only button that writes the first-start flag.
        showSkipButton(false);
        setBarColor(ContextCompat.getColor(this, R.color.color_3));
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);

        // Each role has its own key. For example, finishing the PRO intro clears "firstStartPro"
        // and leaves "firstStartUser" as it was. apply() writes to disk asynchronously, so
        // finish() does not wait for it.
        String key = mIsUserPRO ? "firstStartPro" : "firstStartUser";
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, false);
        editor.apply();
        finish();
    }
}
