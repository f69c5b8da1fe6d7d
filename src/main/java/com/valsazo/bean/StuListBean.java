/*
 * List of student entries with current user id, vid, name, birth, teaching address and gender,
 * parsed by StudentSwitchFragment for its switch popup.
 */
package com.valsazo.bean;

import java.util.List;

//家长个人信息页切换学生用户对象
public class StuListBean extends BaseBean {
    public List<StuListData> data;

    public class StuListData {
        public String currentUserId;
        public String vid;
        public String vname;
        public String birth;
        public String teachingAddress;
        public String gender;
    }
}
