/*
 * Exercises the student manager opened from the account settings. A new member sees an empty list,
 * then adds two students through the editor fragment, moves the default through a confirm dialog
 * and edits a name, all read back as the window's visible text. Every helper reads the students
 * field, which openStudents or a direct build must set first. The editor is found under its class
 * name as fragment tag, and birthdays go through the latest DatePickerDialog, whose months count
 * from 0.
 */
package com.valsazo;

import static com.valsazo.AppTestSupport.visibleTexts;
import static com.valsazo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valsazo.activity.MineAccountSettingActivity;
import com.valsazo.activity.MineAccountSettingEditStuActivity;
import com.valsazo.fragment.StudentEditFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J49: the student list from the account settings, its editor and the editor's checks. */
@RunWith(RobolectricTestRunner.class)
public class StudentTest {

    /**
     * Set by openStudents or by a test directly; screen, editor, row and the fill and save helpers
     * all read it, so it must be set before any of them run.
     */
    private MineAccountSettingEditStuActivity students;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStart();
    }

    /** The student list, as the account settings' account row opens it. */
    private void openStudents(String phone) throws Exception {
        MineAccountSettingActivity account = Robolectric.buildActivity(MineAccountSettingActivity.class).setup().get();
        // The settings page shows the logged-in phone in its name field once the member's data has
        // loaded, so the account row is tapped only after that.
        waitFor(() -> ((TextView) account.findViewById(R.id.name)).getText().toString().equals(phone));
        account.findViewById(R.id.user_id_layout).performClick();
        students = AppTestSupport.startNext(account, MineAccountSettingEditStuActivity.class);
    }

    private String screen() {
        return visibleTexts(students.getWindow().getDecorView());
    }

    private View editor(int id) {
        // The editor fragment must already be added, which takes an add or edit tap followed by an
        // idle; otherwise findFragmentByTag gives null and getView throws.
        return students.getSupportFragmentManager().findFragmentByTag(StudentEditFragment.class.getName()).getView().findViewById(id);
    }

    private void pickBirth(int year, int month, int day) {
        editor(R.id.start_birth_time).performClick();
        AppTestSupport.idleFor(100);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so pickBirth(2015, 2, 5) later shows in the list
        // as 2015-03-05.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleFor(100);
    }

    private void save(String toast) throws Exception {
        // Clearing earlier toasts means the assertion sees only what this save raised, and it
        // fails if this save shows none.
        ShadowToast.reset();
        editor(R.id.save_button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private void fill(String name, int gender, String address) {
        ((EditText) editor(R.id.name_input)).setText(name);
        // gender is a view id, R.id.gender_boy or R.id.gender_girl, and the tap selects that
        // choice.
        editor(gender).performClick();
        ((EditText) editor(R.id.address_input)).setText(address);
    }

    private View row(int index, int id) {
        // getChildAt counts the rows on screen from the top, so index is a visible row and not an
        // adapter position.
        return ((ListView) students.findViewById(R.id.student_listview)).getChildAt(index).findViewById(id);
    }

    @Test
    public void studentsAreAddedEditedAndMadeDefault() throws Exception {
        String phone = AppTestSupport.newMember();
        AppTestSupport.login(phone, AppTestSupport.NEW_MEMBER_PASSWORD);
        openStudents(phone);
        // A newly made member has no students yet, so the empty-list text shows.
        waitFor(() -> screen().contains("抱歉！目前还没有学员可管理"));

        students.findViewById(R.id.add_student_button).performClick();
        AppTestSupport.idleFor(100);
        assertTrue(screen().contains("添加学员"));
        fill("小华", R.id.gender_boy, "北京市东城区东四1号");
        pickBirth(2015, 2, 5);
        editor(R.id.save_button).performClick();
        // A saved student shows its name and gender on consecutive lines, so waiting for them
        // means the list has reloaded after the save.
        waitFor(() -> screen().contains("小华\n男"));
        students.findViewById(R.id.add_student_button).performClick();
        AppTestSupport.idleFor(100);
        fill("小丽", R.id.gender_girl, "北京市西城区西单2号");
        pickBirth(2016, 7, 9);
        editor(R.id.save_button).performClick();
        waitFor(() -> screen().contains("小丽\n女"));
        // The first student is the default one.
        assertTrue(screen(), screen().contains("小华\n男\n2015-03-05\n北京市东城区东四1号\n默认学员"));
        // The second row offers to become default in place of the default label, and its month 7
        // shows as 08.
        assertTrue(screen(), screen().contains("小丽\n女\n2016-08-09\n北京市西城区西单2号\n设置为默认学员"));

        row(1, R.id.default_button).performClick();
        AppTestSupport.idleFor(100);
        // The confirm dialog is a DialogFragment under the tag digLog, and its ok button makes the
        // second student the default.
        DialogFragment confirm = (DialogFragment) students.getSupportFragmentManager().findFragmentByTag("digLog");
        confirm.getDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        waitFor(() -> screen().contains("小丽\n女\n2016-08-09\n北京市西城区西单2号\n默认学员"));
        // 小华's row recycled for the default 小丽 takes no tap on its default button.
        ListView list = (ListView) students.findViewById(R.id.student_listview);
        AppTestSupport.recycled(list, 0, 1).findViewById(R.id.default_button).performClick();
        AppTestSupport.idleFor(100);
        assertNull(students.getSupportFragmentManager().findFragmentByTag("digLog"));

        // Row 0 still holds the first student after the default moved, as the name check below
        // confirms, so its edit button opens that student in the editor.
        row(0, R.id.edit).performClick();
        AppTestSupport.idleFor(100);
        assertTrue(screen().contains("编辑学员"));
        assertEquals("小华", ((EditText) editor(R.id.name_input)).getText().toString());
        ((EditText) editor(R.id.name_input)).setText("小华华");
        editor(R.id.save_button).performClick();
        // Only the name changed; the other fields come back as stored, and the row now offers to
        // become default because the other student holds it.
        waitFor(() -> screen().contains("小华华\n男\n2015-03-05\n北京市东城区东四1号\n设置为默认学员"));
    }

    @Test
    public void theAccountRowOpensTheStudentsAlsoBeforeTheMembersPageIsIn() throws Exception {
        // Replies are held so the account row is tapped before the member data arrives; releasing
        // them before startNext shows that the early tap still opens the list.
        AppTestSupport.holdReplies();
        MineAccountSettingActivity account = Robolectric.buildActivity(MineAccountSettingActivity.class).setup().get();
        account.findViewById(R.id.user_id_layout).performClick();
        AppTestSupport.releaseReplies();
        AppTestSupport.startNext(account, MineAccountSettingEditStuActivity.class);
    }

    @Test
    public void theEditorChecksItsFieldsInOrder() throws Exception {
        // As the account row opens it; a visitor's list is refused, but its add button opens the editor.
        students = Robolectric.buildActivity(MineAccountSettingEditStuActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MineAccountSettingEditStuActivity.class).putExtra("action", "actionMineAccountSettingFragment")).setup().get();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        students.findViewById(R.id.add_student_button).performClick();
        AppTestSupport.idleFor(100);

        // Each save reports only the first field that fails. Filling one field at a time therefore
        // walks the checks in order: name, gender, birthday, a birthday that is not in the future,
        // then address.
        save("请输入学员姓名");
        ((EditText) editor(R.id.name_input)).setText("小华");
        save("请选择学员性别");
        editor(R.id.gender_boy).performClick();
        save("请添加学员生日");
        // A date in 2099 lies ahead of today and is rejected with its own toast; 2015-03-05 then
        // passes, leaving only the address to report.
        pickBirth(2099, 0, 1);
        save("输入的生日不对");
        pickBirth(2015, 2, 5);
        save("请输入学员授课地址");
    }
}
