/*
 * Pages through full-screen images. The intent supplies a serialized attachment list under
 * "imgList" and a start index under "pos", which defaults to 0. One PhotoPreviewFragment is built
 * per attachment's vpath and paged by ShowImagePagerAdapter.
 */
package com.valsazo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.valsazo.R;
import com.valsazo.bean.CourseOneToOneEvaluateBean;
import com.valsazo.fragment.PhotoPreviewFragment;

import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Read directly by ShowImagePagerAdapter.
     */
    List<Fragment> fragments;
    private ViewPager viewPager;
    private int position;
    private ArrayList<CourseOneToOneEvaluateBean.AttachInfo> imageList;
    private void initViewPager() {
        // Built before setAdapter because the adapter takes its count and items from this list.
        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < imageList.size(); i++) {
            fragments.add(PhotoPreviewFragment.newInstance(imageList.get(i).vpath));
        }
        viewPager.setAdapter(new ShowImagePagerAdapter(this,getSupportFragmentManager()));
        // Jumps to the start image without the scroll animation; pos must lie within the list.
        viewPager.setCurrentItem(position,false);
        
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        imageList = (ArrayList<CourseOneToOneEvaluateBean.AttachInfo>) getIntent().getSerializableExtra("imgList");
        position = getIntent().getIntExtra("pos",0);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        initViewPager();
    }
}
