/*
 * Shows the app's information screen: a version line, privacy and terms text whose links can be
 * tapped, a contact button that composes an email, and a website link on both the text and the
 * logo. The toolbar back arrow and the back key both close the screen.
 */
package com.zenredor.activity;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.R;
import com.zenredor.ZenreDorActivity;
import com.zenredor.ui.ViewToolbar;
import com.zenredor.utils.Constants;
import com.zenredor.utils.Utils;

public class InformationsActivity extends ZenreDorActivity {

    @BindView(R.id.toolbar)
    ViewToolbar mToolbar;
    @BindView(R.id.txt_version)
    TextView mVersion;
    @BindView(R.id.txt_privacy_terms)
    TextView mTxtPrivacyTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informations);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar.getToolbar());
        showToolbarBack(true);

        // The version is a fixed string inserted into a formatted resource, not read from the
        // package.
        String version = String.format(getString(R.string.version_x), "1.0.10");
        mVersion.setText(version);

        // Without a link movement method, links in this text are displayed but do not react to
        // taps.
        mTxtPrivacyTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.btn_contact)
    public void onContactPressed() {
        Utils.sendEmail(this, "info@company.example");
    }

    /**
     * Both the website text and the logo call this handler.
     */
    @OnClick({R.id.txt_website, R.id.img_logo})
    public void openWebsite() {
        Utils.openWebSite(this, Constants.URL_WEBSITE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
