/*
 * Hosts a MallSubjectFragment built from the subject id and type extras, and answers its
 * OnSubjectInteractionListener callbacks. A chosen goods item opens MallGoodsDetailsActivity, and
 * a request to log in opens LoginActivity. Both extras are read on every create but used only when
 * the fragment is first added.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.MallSubjectFragment;
import com.valsazo.fragment.OnSubjectInteractionListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Subject page: "vid" is the subject, "subjectPromotionType" is "0" for a subject and "1" for a
 * promotion. Also opened from a push.
 */
public class MallSubjectActivity extends android.support.v7.app.AppCompatActivity implements OnSubjectInteractionListener {

    @Override
    public void onGoodsSelected(String vid) {
        Intent intent = new Intent(this, MallGoodsDetailsActivity.class);
        intent.putExtra("vid", vid);
        startActivity(intent);
    }

    /**
     * Only starts the login screen. Nothing here waits for its result, so this activity does not
     * refresh the subject page after login.
     */
    @Override
    public void onLoginRequired() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        String vid = getIntent().getStringExtra("vid");
        String type = getIntent().getStringExtra("subjectPromotionType");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MallSubjectFragment.newInstance(vid, type), MallSubjectFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
