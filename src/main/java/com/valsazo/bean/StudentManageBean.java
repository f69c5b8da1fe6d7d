/*
 * Response holder whose data is a list of entries holding a current user id, a vid and a gender.
 */
package com.valsazo.bean;

import java.util.List;

public class StudentManageBean  extends BaseBean{

    public List<StudentManageData> data;

    public class StudentManageData{
        public String currentUserId;
        public String vid;
        public String gender;
    }
}
