package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.StudentEditFragment;
import com.valsazo.fragment.StudentEditListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Adds or edits a student; "action" says which and what follows a save.
 */
public class MineAccountSettingEditStuActivity extends android.support.v7.app.AppCompatActivity implements StudentEditListener {

    @Override
    public void onStudentSaved() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        Intent in = getIntent();
        if (savedInstanceState == null) {
            StudentEditFragment fragment = StudentEditFragment.newInstance(in.getStringExtra("action"), in.getStringExtra("vid"),
                    in.getStringExtra("stuName"), in.getStringExtra("stuGender"), in.getStringExtra("stuBirth"),
                    in.getStringExtra("stuAddress"), in.getStringExtra("courseVid"), in.getStringExtra("vcode"));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, StudentEditFragment.class.getName())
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
