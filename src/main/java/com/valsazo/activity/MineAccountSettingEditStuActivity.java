/*
 * Chooses its first page from the "action" extra: either a StudentManageFragment listing students,
 * or a StudentEditFragment prefilled from the intent's student, course and code extras. Picking a
 * student in the list pushes an editor over it on the back stack. A save then does one of two
 * things. If the list exists, it pops back to the list and reloads it. Otherwise it returns
 * RESULT_OK to the caller and closes.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valsazo.R;
import com.valsazo.fragment.StudentEditFragment;
import com.valsazo.fragment.StudentEditListener;
import com.valsazo.fragment.StudentManageFragment;
import com.valsazo.fragment.StudentManageListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Adds or edits a student; "action" says which and what follows a save. From the account settings
 * ("actionMineAccountSettingFragment") it shows the member's students, whose editor opens over them.
 */
public class MineAccountSettingEditStuActivity extends android.support.v7.app.AppCompatActivity implements StudentEditListener, StudentManageListener {

    /**
     * Looked up by tag; whether it exists is what tells a save that the editor sits over the list.
     */
    private StudentManageFragment studentList() {
        return (StudentManageFragment) getSupportFragmentManager().findFragmentByTag(StudentManageFragment.class.getName());
    }

    /**
     * Back to the student list, reloaded, when the editor was opened from it.
     */
    @Override
    public void onStudentSaved() {
        // studentList() is called again after the pop. The list was only hidden, so the same
        // instance is found and reloaded.
        if (studentList() != null) {
            getSupportFragmentManager().popBackStack();
            studentList().loadStudents();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Hides (not replaces) the list, so its view stays for the way back.
     */
    @Override
    public void onStudentSelected(String action, String vid, String name, String gender, String birth, String address) {
        // The two trailing nulls are the course id and code, which only the intent-started editor
        // in onCreate fills.
        StudentEditFragment fragment = StudentEditFragment.newInstance(action, vid, name, gender, birth, address, null, null);
        getSupportFragmentManager().beginTransaction()
                .hide(studentList())
                .add(R.id.container, fragment, StudentEditFragment.class.getName())
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        Intent in = getIntent();
        if (savedInstanceState == null) {
            // Comparing on the literal keeps a null action from throwing. Any other action, null
            // included, starts on the editor with the intent's extras.
            Fragment fragment = "actionMineAccountSettingFragment".equals(in.getStringExtra("action")) ? StudentManageFragment.newInstance()
                    : StudentEditFragment.newInstance(in.getStringExtra("action"), in.getStringExtra("vid"),
                    in.getStringExtra("stuName"), in.getStringExtra("stuGender"), in.getStringExtra("stuBirth"),
                    in.getStringExtra("stuAddress"), in.getStringExtra("courseVid"), in.getStringExtra("vcode"));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, fragment.getClass().getName())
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
