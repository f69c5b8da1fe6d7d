/*
 * Response listing teachers for an audition, each with short name, sex, school and teaching age as
 * strings. Each entry also keeps a private checked flag, read and set through isChecked and
 * setChecked, for the selection made in the client.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * Teachers to choose from for an audition.
 */
public class AuditionCourseTeacherBean extends BaseBean {
    public List<AuditionCourseTeacherData> data;

    public static class AuditionCourseTeacherData {
        public String teacherId;
        public String shortFullName;
        public String sex;
        public String vschool;
        public String strTeachAge;
        private boolean checked;//client-side selection

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
